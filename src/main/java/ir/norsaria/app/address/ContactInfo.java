/*
 * Holds the contact block of a place as read from JSON: a list of telephone strings plus website
 * and telegram strings. Gson fills the fields from the keys shown. There is no constructor or
 * setter, so the getters only expose what parsing put there. equals, hashCode and toString cover
 * all three fields, so two blocks with the same values compare equal.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ContactInfo {
    @Expose
    @SerializedName("telephone")
    private ArrayList<String> telephone;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("telegram")
    private String telegram;

    /**
     * Returns the stored list itself, so changing it from outside also changes equals and
     * hashCode.
     */
    public final ArrayList<String> getTelephone() {
        return this.telephone;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final String getTelegram() {
        return this.telegram;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ContactInfo) {
                ContactInfo other = (ContactInfo) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.telephone, other.telephone) && kotlin.jvm.internal.Intrinsics.areEqual(this.website, other.website) && kotlin.jvm.internal.Intrinsics.areEqual(this.telegram, other.telegram)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList phones = this.telephone;
        // Each null field counts as 0, so a block with all three fields null hashes to 0. The
        // order telephone, website, telegram matches equals.
        int result = (phones != null ? phones.hashCode() : 0) * 31;
        String text = this.website;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.telegram;
        return result + (text != null ? text.hashCode() : 0);
    }


    public String toString() {
        return "ContactInfo(telephone=" + this.telephone + ", website=" + this.website + ", telegram=" + this.telegram + ")";
    }
}
