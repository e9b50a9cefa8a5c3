/*
 * A base listener whose entry methods turn a connection failure or a numbered server error into a
 * narrower callback, so subclasses override only the narrow callbacks they need. All methods are
 * public and empty or forwarding by default. Overriding an entry method therefore replaces its
 * routing, and the narrow callback it used to call then never runs for that case.
 */
package ir.core.network.error;

/**
 * Receives what NetworkErrorHandler makes of a failed request. Every callback does nothing unless
 * overridden. The handler's own entries (onConnectionError and the server error codes) pass the
 * failure on to the callbacks the presenters override:
 * <ul>
 * <li>no connection: onNetworkError, onFailure and onAction;</li>
 * <li>codes 9111, 1018, 4029 (wrong captcha): onWrongCaptcha;</li>
 * <li>9102 (user not found): onUserNotFound; 4023, 4024 (wrong password): onWrongPassword;</li>
 * <li>4032, 4033 (wrong or expired code): onWrongCode; 4405 (already registered): onError;</li>
 * <li>9011, 9022 (invalid field): onFieldError; 1101, 5001: onMessage;</li>
 * <li>9003 (captcha required): nothing here, the captcha flag it carries reaches
 * onCaptchaRequired.</li>
 * </ul>
 * Other codes reach onError, and a captcha flag on any answer also reaches onCaptchaRequired.
 */
public abstract class NetworkErrorListener {

    /**
     * One connection failure fans out to three callbacks, always in the order network error,
     * failure, action. An override of onAction can rely on the other two having already run.
     */
    public void onConnectionError() {
        onNetworkError();
        onFailure();
        onAction();
    }

    public void onError(String message) {
    }

    public void onCaptchaRequired(String message) {
    }

    public void onErrorCode1018(String message) {
        onWrongCaptcha(message);
    }

    public void onErrorCode9102(String message) {
        onUserNotFound(message);
    }

    /**
     * Codes 9011 and 9022 both reach onFieldError, and 1101 and 5001 both reach onMessage, so a
     * subclass can't tell those codes apart there.
     */
    public void onErrorCode9011(String message) {
        onFieldError(message);
    }

    public void onErrorCode9022(String message) {
        onFieldError(message);
    }

    public void onErrorCode4024(String message) {
        onWrongPassword(message);
    }

    public void onErrorCode1101(String message) {
        onMessage(message);
    }

    public void onErrorCode4032(String message) {
        onWrongCode(message);
    }

    public void onErrorCode5001(String message) {
        onMessage(message);
    }

    /**
     * 4405 lands on the general onError, the same callback other messages use.
     */
    public void onErrorCode4405(String message) {
        onError(message);
    }

    /**
     * Unlike the other code entries, 9003 forwards nothing, so its message is dropped unless this
     * method itself is overridden.
     */
    public void onErrorCode9003(String message) {
    }

    public void onNetworkError() {
    }

    public void onFailure() {
    }

    public void onAction() {
    }

    public void onUserNotFound(String message) {
    }

    public void onWrongCaptcha(String message) {
    }

    public void onWrongCode(String message) {
    }

    public void onWrongPassword(String message) {
    }

    public void onFieldError(String message) {
    }

    public void onMessage(String message) {
    }
}
