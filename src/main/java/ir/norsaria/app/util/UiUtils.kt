/*
 * Gathers app-wide UI helpers in a companion object that also holds process-wide state: a lazily
 * created PreferenceStore on the file "norsaria", two in-memory search lists and a last-location
 * string. The two lists are filled from the store by loadHistory and loadRecentHistory, then grown
 * by addToHistory and addToRecent, which write the whole list back. Both lists are persisted under
 * one preference key, so whichever saves last wins on the next load from the store. The remaining
 * helpers launch intents, show a custom toast or progress dialog, start a height animation and
 * trim TextView text.
 */
package ir.norsaria.app.util

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.network.cookie.PreferenceStore
import java.io.ByteArrayOutputStream

class UiUtils {
    companion object UiHelper {
        /**
         * Null until first needed; each history method creates it on demand, and setPrefsStore can
         * replace it.
         */
        private var prefsStore: PreferenceStore? = null
        /**
         * Cache filled by loadHistory and extended by addToHistory.
         */
        private var recentHistory: ArrayList<SuggestionModel>? = null
        /**
         * Cache filled by loadRecentHistory or setHistory and extended by addToRecent.
         */
        private var history: ArrayList<SuggestionModel>? = null
        /**
         * Held in memory only, not written to the preference store.
         */
        private var lastLocation: String? = null

        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager
            return try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        }

        fun getPrefsStore(): PreferenceStore? {
            return prefsStore
        }

        fun encodeBitmapToDataUri(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(format, quality, byteArrayOutputStream)
            // NO_WRAP keeps the Base64 text on one line, as a data URI needs.
            val base64String = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)
            // The mime type is the lowercase format name, e.g. PNG gives image/png and JPEG gives
            // image/jpeg.
            val mimeType = "image/${format.name.lowercase()}"
            val dataUri = "data:$mimeType;base64,$base64String"
            // Nothing is returned; the URI is read back through getLastLocation.
            setLastLocation(dataUri)
        }

        fun addToHistory(data: SuggestionModel) {
            val prefs = recentHistory
            // Does nothing until loadHistory has filled the cache.
            if (prefs != null) {
                // Duplicates are found with SuggestionModel equality and are not moved or
                // re-saved.
                if (!prefs.contains(data)) {
                    prefs.add(data)
                    // Caps the list at 10: adding an eleventh entry drops the oldest, index 0.
                    if (prefs.size > 10)
                        prefs.removeAt(0)
                    if (UiHelper.getPrefsStore() == null) {
                        // Created on first use with the file "norsaria", which every method here
                        // shares.
                        UiHelper.setPrefsStore(PreferenceStore(App.context!!, "norsaria"))
                    }
                    val prefsStore = UiHelper.getPrefsStore()
                    prefsStore?.saveSearchHistory(prefs)
                }
            }

        }

        fun addToRecent(data: SuggestionModel) {
            val prefs = getHistory()
            // Works on the cache from loadRecentHistory, so it does nothing before that or
            // setHistory has run.
            if (prefs != null) {
                if (!prefs.contains(data)) {
                    prefs.add(data)
                    if (prefs.size > 10)
                        prefs.removeAt(0)
                    if (UiHelper.getPrefsStore() == null) {
                        UiHelper.setPrefsStore(PreferenceStore(App.context!!, "norsaria"))
                    }
                    val prefsStore = UiHelper.getPrefsStore()
                    // Same key as saveSearchHistory, so this also overwrites what addToHistory
                    // stored.
                    prefsStore?.setSearchHistory(prefs)
                }
            }

        }

        fun setPrefsStore(store: PreferenceStore?) {
            prefsStore = store
        }

        fun loadHistory(): ArrayList<SuggestionModel> {
            val prefs = recentHistory
            if (prefs != null) {
                // After the first load the same list instance is returned, so callers see later
                // additions.
                return prefs
            }

            if (UiHelper.getPrefsStore() == null) {
                UiHelper.setPrefsStore(PreferenceStore(App.context!!, "norsaria"))
            }
            val prefsStore = UiHelper.getPrefsStore()
            // getSearchHistory returns an empty list when nothing is stored, so the cache is
            // non-null after this.
            recentHistory = prefsStore?.getSearchHistory()
            return recentHistory!!
        }

        fun loadRecentHistory(): ArrayList<SuggestionModel> {
            val prefs = getHistory()
            if (prefs != null) {
                return prefs
            }

            if (UiHelper.getPrefsStore() == null) {
                UiHelper.setPrefsStore(PreferenceStore(App.context!!, "norsaria"))
            }
            val prefsStore = UiHelper.getPrefsStore()
            // Reads the same stored list as loadHistory but caches it separately.
            UiHelper.setHistory(prefsStore?.getRecentSearches())
            return UiHelper.getHistory()!!
        }

        fun setLastLocation(location: String?) {
            lastLocation = location
        }

        fun getLastLocation(): String? {
            return getLastLocationValue()
        }

        fun getLastLocationValue(): String? {
            return lastLocation
        }

        fun isTablet(context: Context): Boolean {
            // Masks out the size bits of screenLayout; large and xlarge screens count as tablets.
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        fun openUrl(context: Context, url: String) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(i)
        }

        fun dialNumber(context: Context, number: String) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            context.startActivity(intent)
        }

        fun openTelegram(context: Context, linkTelegram: String) {
            // If either client is installed, the link is sent as a VIEW intent for the system to
            // route; otherwise openUrl opens it.
            val isTelegramInstalled: Boolean = isPackageInstalled(context, "org.telegram.messenger")
            val isMobogramInstalled = isPackageInstalled(context, "com.hanista.mobogram.two")

            if (isTelegramInstalled || isMobogramInstalled) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(linkTelegram))
                context.startActivity(intent)
            } else {
                openUrl(context, linkTelegram)
            }
        }

        fun showToast(msg: String) {
            val inflater = LayoutInflater.from(App.context)
            val layout = inflater.inflate(R.layout.custom_toast, null)
            (layout.findViewById<View>(R.id.tv_internet_message) as TextView).text = msg
            val toast = Toast(App.context)
            toast.view = layout
            // Shown at the bottom with a 60-pixel vertical offset.
            toast.setGravity(Gravity.BOTTOM, 0, 60)
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }

        fun playAnimation(view: View?, targetHeight: Int) {
            // Built even for a null view; the animation starts only when the view exists.
            val animation = HeightAnimation(view, targetHeight)
            view?.startAnimation(animation)

        }

        fun setHistory(data: ArrayList<SuggestionModel>?) {
            history = data
        }

        fun getHistory(): ArrayList<SuggestionModel>? {
            return history
        }

        fun createProgressDialog(context: Context?): ProgressDialog? {
            val dialog = object : ProgressDialog(context) {
                // The first show runs onCreate, which installs the stock layout; the custom one goes over it.
                override fun onCreate(savedInstanceState: android.os.Bundle?) {
                    super.onCreate(savedInstanceState)
                    setContentView(R.layout.progress_dialog)
                }
            }
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.progress_dialog)
            dialog.isIndeterminate = true
            // Neither back nor an outside tap dismisses it, so the caller must dismiss it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        fun ellipsizeText(maxLength: Int, textView: TextView) {
            // Text that wraps past one line is forced onto one line and cut: with maxLength 20, 25
            // characters become the first 17 plus "...", while 12 characters become the first 9
            // plus "...".
            if (textView.lineCount > 1) {
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.maxLines = 1
                textView.setLines(1)
                val textSubstring = textView.text.toString()
                textView.text = if (textView.text.length >= maxLength) {
                    "${textSubstring.substring(0, maxLength - 3)}..."
                } else {
                    "${textSubstring.substring(0, textView.text.length - 3)}..."
                }
            } else if (textView.text.length >= maxLength) {
                // A single line is cut only at maxLength or longer, so the result is exactly
                // maxLength characters.
                val textSubstring = textView.text.toString()
                textView.text = "${textSubstring.substring(0, maxLength - 3)}..."
            }
        }

        fun setTextWithoutLimit(view: TextView, text: String?) {
            // Undoes the one-line limit and ellipsis that ellipsizeText sets.
            view.maxLines = Integer.MAX_VALUE
            view.ellipsize = null

            view.text = text
        }
    }
}
