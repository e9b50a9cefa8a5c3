/*
 * Sorts a network failure into one callback on a NetworkErrorListener, doing all the work from the
 * constructor, so creating the object is the whole call. I/O exceptions, throwables that are not
 * ANError, host-resolution failures and ANErrors with codes 500, 502 or 5001 all become
 * onConnectionError. Any other ANError has its error body parsed with Gson as a BaseLoginResponse,
 * whose errorCode picks a specific listener method or falls back to a toast plus onError. A
 * captcha flag then adds onCaptchaRequired, and a body that fails to parse ends in
 * onConnectionError.
 */
package ir.norsaria.app.network.error

import com.google.gson.Gson
import ir.core.network.error.NetworkErrorListener
import com.androidnetworking.error.ANError
import ir.norsaria.app.auth.BaseLoginResponse
import ir.norsaria.app.util.ui.MapViewUtils
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.UnknownHostException

class NetworkErrorHandler(e: Throwable, listener: NetworkErrorListener) {

    init {
        handle(e, listener)
    }

    private fun handle(e: Throwable, listener: NetworkErrorListener) {
        var e = e
        // ConnectException and UnknownHostException both extend IOException, so any IOException
        // takes this branch.
        if (e is ConnectException || e is UnknownHostException || e is IOException) {
            listener.onConnectionError()
        } else if (e !is ANError || e.message != null && e.message!!.contains("Unable to resolve host")) {
            listener.onConnectionError()
        } else {
            // Any other throwable is an ANError: a different type (a parse or runtime failure) is
            // reported above as a connection error, as an unreadable error body is below.
            // && binds tighter than ||, so the "connectionError" test applies only when the code is 0.
            if (e.errorCode == 502 || e.errorCode == 500 || e.errorCode == 5001 || e.errorCode == 0 && e.errorDetail == "connectionError") {
                listener.onConnectionError()
            } else {
                try {
                    val errorBody = e.errorBody
                    // When the body is missing or is not JSON of this shape, Gson throws or
                    // returns null and the cast throws, and either way control goes to the catch
                    // below.
                    val baseLoginResponse = Gson().fromJson<Any>(errorBody, BaseLoginResponse::class.java as Type) as BaseLoginResponse
                    when (baseLoginResponse.errorCode) {
                        // Several server codes share one callback: 9111, 1018 and 4029 all go to
                        // onErrorCode1018.
                        9111, 1018, 4029 -> listener.onErrorCode1018(baseLoginResponse.message)
                        9102 -> listener.onErrorCode9102(baseLoginResponse.message)
                        9011 -> listener.onErrorCode9011(baseLoginResponse.message)
                        9022 -> listener.onErrorCode9022(baseLoginResponse.message)
                        4023, 4024 -> listener.onErrorCode4024(baseLoginResponse.message)
                        1101 -> listener.onErrorCode1101(baseLoginResponse.message)
                        4032, 4033 -> listener.onErrorCode4032(baseLoginResponse.message)
                        5001 -> listener.onErrorCode5001(baseLoginResponse.message)
                        4405 -> listener.onErrorCode4405(baseLoginResponse.message)
                        9003 -> listener.onErrorCode9003(baseLoginResponse.message)
                        else -> {
                            MapViewUtils.showToast(baseLoginResponse.message)
                            listener.onError(baseLoginResponse.message)
                        }
                    }
                    // captcha is checked after the code dispatch, so one response can fire both
                    // its code callback and onCaptchaRequired, and a null flag counts as false.
                    if (baseLoginResponse.captcha != null && baseLoginResponse.captcha!!) {
                        listener.onCaptchaRequired(baseLoginResponse.message)
                    }
                } catch (ex: Exception) {
                    // An exception thrown by a listener callback inside the try is caught here too
                    // and reported as a connection error.
                    listener.onConnectionError()
                }

            }
        }
    }
}
