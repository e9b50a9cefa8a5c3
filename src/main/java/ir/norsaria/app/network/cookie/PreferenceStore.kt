/*
 * Persists login state, cookies, a JSON-encoded search history, a last-location string, a user id
 * and a JSON-encoded profile in one private SharedPreferences file named by the caller. Each
 * setter writes through the KTX edit block, which applies the change asynchronously. Each getter
 * reads straight from the file, so the object caches nothing. Search history goes through two
 * pairs of methods that share one key, so both pairs read and write the same stored list.
 */
package ir.norsaria.app.network.cookie

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.norsaria.app.auth.NotificationResponse
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.util.AppConstants

/**
 * Implements CookieStorage over SharedPreferences; two stores built with the same file name see
 * the same data.
 */
@Suppress("unused")
class PreferenceStore(context: Context, private val prefFileName: String) : CookieStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    override fun saveCookies(cookie: HashSet<String>) {
        prefs.edit {
            putStringSet(PREF_KEY_COOKIE, cookie)
        }
    }

    fun getCookies(): HashSet<String> {
        return prefs.getStringSet(PREF_KEY_COOKIE, HashSet<String>()) as HashSet<String>
    }

    fun saveSearchHistory(history: ArrayList<SuggestionModel>) {
        val value = Gson().toJson(history)
        prefs.edit {
            putString(PREF_KEY_HISTORY_SEARCH, value)
        }
    }

    fun getSearchHistory(): ArrayList<SuggestionModel> {
        val historyType = object : TypeToken<ArrayList<SuggestionModel>>() {}.type
        val json = prefs.getString(PREF_KEY_HISTORY_SEARCH, "")
        // An absent key reads as "", which Gson turns into null, so a never-saved history comes
        // back as an empty list.
        return Gson().fromJson(json, historyType) ?: ArrayList()
    }

    fun setSearchHistory(history: ArrayList<SuggestionModel>) {
        val value = Gson().toJson(history)
        prefs.edit {
            putString(PREF_KEY_HISTORY_SEARCH, value)
        }
    }

    fun setLastLocation(lastLocation: String?) {
        prefs.edit {
            putString(PREF_KEY_LAST_LOCATION, lastLocation)
        }
    }

    /**
     * Reads the same key as getSearchHistory, so its result always matches it.
     */
    fun getRecentSearches(): ArrayList<SuggestionModel> {
        val historyType = object : TypeToken<ArrayList<SuggestionModel>>() {}.type
        val json = prefs.getString(PREF_KEY_HISTORY_SEARCH, "")
        return Gson().fromJson(json, historyType) ?: ArrayList()
    }

    fun getLastLocation(): String {
        return prefs.getString(PREF_KEY_LAST_LOCATION, "")
    }

    override fun isValid(): Boolean {
        return prefs.getBoolean(PREF_KEY_IS_LOGIN, false)
    }

    override fun getCookieString(): String {
        // Keeps only the name=value part of each stored cookie: {"a=1; Path=/", "b=2"} becomes
        // "a=1; b=2", in set iteration order.
        return getCookies().joinToString("; ") { it.substringBefore(';') }
    }

    override fun getSession(): NotificationResponse? {
        val profileString = prefs.getString(PREF_KEY_USER_PROFILE, "")
        val gson = Gson()
        // An empty or missing profile parses to null.
        return gson.fromJson(profileString, NotificationResponse::class.java)

    }

    override fun setCookieSession(profile: NotificationResponse?) {
        prefs.edit {
            // Null is stored as an empty string so that getSession returns null afterwards.
            putString(PREF_KEY_USER_PROFILE, if (profile == null) "" else Gson().toJson(profile))
        }
    }

    override fun getUserId(): Long? {
        // Returns null when the stored long is missing or equals AppConstants.INSTANCE.getInvalidId().
        val userId = prefs.getLong(PREF_KEY_CURRENT_USER_ID, AppConstants.INSTANCE.getInvalidId())
        return if (userId == AppConstants.INSTANCE.getInvalidId()) null else userId
    }

    override fun setPersistent(isPersistent: Boolean) {
        prefs.edit {
            // This flag is what isValid reports.
            putBoolean(PREF_KEY_IS_LOGIN, isPersistent)
        }
    }

    companion object {
        private const val PREF_KEY_IS_LOGIN = "PREF_KEY_IS_LOGIN"
        private const val PREF_KEY_COOKIE = "PREF_KEY_COOKIE"
        private const val PREF_KEY_HISTORY_SEARCH = "PREF_KEY_HISTORY_SEARCH"
        private const val PREF_KEY_LAST_LOCATION = "PREF_KEY_LAST_LOCATION"
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_USER_PROFILE = "PREF_KEY_USER_PROFILE"

    }
}
