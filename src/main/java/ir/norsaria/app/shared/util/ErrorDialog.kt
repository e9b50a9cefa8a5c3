/*
 * Shows an error message in DialogHelper's alarm dialog and hands the callback on to it.
 */
package ir.norsaria.app.shared.util

import android.app.Activity
import ir.norsaria.app.listener.DialogCallback
import ir.norsaria.app.util.DialogHelper

/**
 * Tells the user about a failure in the app's alarm dialog, with the default warning title and a
 * single confirm button. Without an activity there is no window to show it in, so nothing happens.
 */
class ErrorDialog {

    fun show(message: String, activity: Activity?, callback: DialogCallback?) {
        if (activity == null) return
        // A new DialogHelper per call; null fills the title slot, and the callback is passed on as
        // given, null included.
        DialogHelper().showAlarmDialog(activity, null, message, callback)
    }
}
