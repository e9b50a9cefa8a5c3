/*
 * Holds an address record whose fields Gson fills from JSON keys, and builds display strings from
 * it. Every setter is private and no method changes a field, so an instance only changes through
 * deserialization. fullAddress takes localAddress, removes a local name from it, and puts
 * buildRegionPrefix in front. addressSummary builds a shorter region line by itself, with labels
 * for province and district. equals, hashCode and toString cover the same thirteen serialized
 * fields.
 */
package ir.norsaria.app.address

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressInfo {

    @Expose
    @SerializedName("coord")
    private var coord: Coordinate? = null

    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("ostan")
    var ostan: String? = null
        private set

    @Expose
    @SerializedName("shahrestan")
    var shahrestan: String? = null
        private set

    @Expose
    @SerializedName("bakhsh")
    var bakhsh: String? = null
        private set

    @Expose
    @SerializedName("city")
    var city: String? = null
        private set

    @Expose
    @SerializedName("gasht")
    var gasht: String? = null
        private set

    @Expose
    @SerializedName("local_address")
    var localAddress: String? = null
        private set

    @Expose
    @SerializedName("verbose_local_address")
    var verboseLocalAddress: String? = null
        private set

    @Expose
    @SerializedName("type")
    private var type: String? = null

    @Expose
    @SerializedName("localities")
    private var localities = ArrayList<String>()

    @Expose
    @SerializedName("simple_route")
    private var simpleRoute = ArrayList<String>()

    @Expose
    @SerializedName("village")
    var village: String? = null
        private set

    private fun buildRegionPrefix(): String {
        // Build: province with city or county, then district and village, ending in "، "
        var prefix = ""
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ostan)) {
            // When city equals ostan, only one is kept. For example, ostan "Tehran" with city
            // "Tehran" gives "Tehran", while city "Karaj" gives "Tehran، Karaj".
            prefix = if (city != ostan) "$ostan، $city" else city!!
        } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(ostan)) {
            prefix = city!!
        } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(ostan)) {
            prefix = if (!TextUtils.isEmpty(shahrestan)) "$ostan، $shahrestan" else ostan!!
        }

        // bakhsh is added only when neither a city nor a village is present.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(village) && !TextUtils.isEmpty(bakhsh)) prefix += "، $bakhsh"
        if (!TextUtils.isEmpty(shahrestan) && !TextUtils.isEmpty(village)) prefix += "، $village"

        val summary = prefix.trim { it <= ' ' }
        // The trailing "، " lets fullAddress concatenate the prefix directly. An empty prefix
        // returns "", so no leading separator appears.
        return if (summary != "") {
            "$summary، "
        } else {
            ""
        }
    }

    /* ==========================================================
     *   FULL ADDRESS (region prefix + local address)
     * ========================================================== */
    val fullAddress: String
        get() {
            // The local address as it is, unless a local name is stripped from it below.
            var address = localAddress ?: ""
            // computing of address without local name with simple_route
            if (simpleRoute.size > 0 && !TextUtils.isEmpty(simpleRoute[0]) &&
                localities.contains(simpleRoute[0])
            ) {
                // replace removes every occurrence of the first route entry, and then a trailing
                // "،" left behind is stripped.
                address = address.replace(simpleRoute[0], "")
                address = address.trim()
                if (!TextUtils.isEmpty(address)) {
                    // Only one trailing separator character is removed. For example, "Main St، "
                    // trims to "Main St،" and then becomes "Main St".
                    if (address.substring(address.length - 1) == "،") address =
                        address.substring(0, address.length - 1).trim { it <= ' ' }
                }
            }
            // computing of address without local name with name
            if (!TextUtils.isEmpty(name) && localAddress?.contains(name!!) == true) {
                // This restarts from localAddress rather than from address, so when both blocks
                // run only the name removal is kept.
                address = localAddress!!.replace(name!!, "")
                address = address.trim()
                if (!TextUtils.isEmpty(address)) {
                    if (address.substring(address.length - 1) == "،") address =
                        address.substring(0, address.length - 1).trim { it <= ' ' }
                }
            }

            // For example, prefix "Tehran، " joined with an empty address gives "Tehran،", which
            // the steps below reduce to "Tehran".
            address = buildRegionPrefix() + address
            address = address.trim { it <= ' ' }
            if (address.length != 0) {
                if (address.substring(address.length - 1) == "،") address =
                    address.substring(0, address.length - 1).trim { it <= ' ' }
            }
            return address
        }

    /* ==========================================================
     *   ADDRESS SUMMARY
     * ========================================================== */
    val addressSummary: String
        get() {
            var summary = ""
            // Presence is tested with null checks rather than TextUtils.isEmpty, so an empty
            // string counts as present here, unlike in buildRegionPrefix. For example, city ""
            // with ostan "X" gives "X، ".
            summary = if (city != null && ostan != null) {
                if (city != ostan) "$ostan، $city" else city!!
            } else if (city != null && ostan == null) {
                city!!
            } else if (city == null && ostan != null) {
                // When shahrestan is present, equal province and county names collapse to one.
                // When it is absent and type is "OSTAN", the province is labelled with "استان".
                if (shahrestan != null) {
                    if (ostan != shahrestan) "$ostan، $shahrestan" else ostan!!
                } else if (type == "OSTAN") {
                    "استان $ostan"
                } else {
                    ostan!!
                }
            } else {
                ""
            }

            // bakhsh is appended with its "بخش" label only when neither a city nor a village
            // exists.
            if (city == null && village == null && bakhsh != null) summary += "، بخش $bakhsh"
            // village is appended only when shahrestan is present and the record's type is not
            // "VILLAGE".
            return if (shahrestan != null && village != null && type != "VILLAGE")
                "$summary، $village" else summary
        }

    /**
     * Two instances are equal when all thirteen fields match, including the private ones. The
     * lists are compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressInfo) return false

        return coord == other.coord &&
                name == other.name &&
                ostan == other.ostan &&
                shahrestan == other.shahrestan &&
                bakhsh == other.bakhsh &&
                city == other.city &&
                gasht == other.gasht &&
                localAddress == other.localAddress &&
                verboseLocalAddress == other.verboseLocalAddress &&
                type == other.type &&
                localities == other.localities &&
                simpleRoute == other.simpleRoute &&
                village == other.village
    }

    override fun hashCode(): Int {
        // Each step uses the same fields as equals and multiplies by 31, with null counting as 0.
        // As a result, objects that are equal get equal hashes.
        var result = coord?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (ostan?.hashCode() ?: 0)
        result = 31 * result + (shahrestan?.hashCode() ?: 0)
        result = 31 * result + (bakhsh?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (gasht?.hashCode() ?: 0)
        result = 31 * result + (localAddress?.hashCode() ?: 0)
        result = 31 * result + (verboseLocalAddress?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + localities.hashCode()
        result = 31 * result + simpleRoute.hashCode()
        result = 31 * result + (village?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The verbose field is printed under the key "verboselocalAddress" with a lowercase l.
        return "AddressInfo(coord=$coord, name=$name, ostan=$ostan, shahrestan=$shahrestan, bakhsh=$bakhsh, " +
                "city=$city, gasht=$gasht, localAddress=$localAddress, verboselocalAddress=$verboseLocalAddress, " +
                "type=$type, localities=$localities, simpleRoute=$simpleRoute, village=$village)"
    }
}
