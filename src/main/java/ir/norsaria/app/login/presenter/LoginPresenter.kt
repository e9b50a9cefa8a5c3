/*
 * Runs a multi-step sign-in, registration and password-recovery flow as a state machine whose
 * position is currentStep. Public entry points check input locally, then call the data source
 * through RxJava chains that are composed with the scheduler provider and added to the shared
 * composite disposable. Success handlers advance the flow through handleAction. Failures go
 * through NetworkErrorHandler and end as view errors or as a switch to a captcha step. Ids,
 * captcha values and the session token are filled by earlier requests and sent with later ones, so
 * the calls must run in order: showLoginMobile, then checkMobile, then requestSms. The isLoading
 * flag blocks handleAction and most requests while a call is in flight.
 */
package ir.norsaria.app.login.presenter

import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import ir.core.network.error.NetworkErrorListener as ErrorCallback
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.network.error.NetworkErrorHandler
import ir.norsaria.app.auth.request.CaptchaField
import ir.norsaria.app.auth.request.LoginRequest
import ir.norsaria.app.auth.request.PasswordRegisterRequest
import ir.norsaria.app.auth.request.ProfileRequest
import ir.norsaria.app.auth.request.RateRequest
import ir.norsaria.app.auth.request.RegisterRequest
import ir.norsaria.app.auth.request.RegisterRequest2
import ir.norsaria.app.auth.request.ServiceCaptchaRequest
import ir.norsaria.app.auth.NotificationResponse
import ir.norsaria.app.auth.BaseLoginResponse
import ir.norsaria.app.auth.IdResponse
import ir.norsaria.app.auth.LoginResponse
import ir.norsaria.app.base.presenter.BasePresenter
import ir.norsaria.app.receiver.SmsReceiver
import ir.norsaria.app.util.SchedulerComposer
import ir.norsaria.app.util.Validators
import ir.norsaria.app.login.data.LoginDataSource
import ir.norsaria.app.login.view.LoginView
import java.security.SecureRandom

/**
 * Both view and interactor are used as nullable here, so every view call is a safe call and each
 * request returns early when there is no interactor.
 */
class LoginPresenter<V: LoginView, I: LoginDataSource>
(interactor: I, schedulerProvider: SchedulerComposer, disposable: CompositeDisposable): BasePresenter<V, I>(interactor, schedulerProvider, disposable), LoginContract<V, I> {
    /**
     * The step the flow is on. It starts at START and only handleAction assigns it.
     * onSheetExpanded, the SMS listener and refreshCaptcha read it to decide what to show.
     */
    var currentStep = LoginStep.START
        private set
    /**
     * Set from the getUser response in checkMobile and sent with every later request. It stays 0
     * until that response arrives.
     */
    private var transactionId = 0
    /**
     * Set from the getCaptcha response in showLoginMobile. It is sent alongside transactionId in
     * the ProfileRequest, PasswordRegisterRequest, RateRequest, LoginRequest and RegisterRequest2
     * bodies.
     */
    private var verificationId = 0
    /**
     * Only showMessage assigns this. requestSms, setLoading, showProfile, showPasswordError and
     * the non-recovery path of requestCodeCall read it, so they throw
     * UninitializedPropertyAccessException if showMessage has not run first.
     */
    private lateinit var mobileNumber: String
    /**
     * Holds captchaRand, set by refreshCaptcha, and captchaText, set by submitCaptcha or
     * showCaptcha. A successful requestSms replaces the whole object, which clears both values
     * until the next captcha is fetched.
     */
    private var credentials: CaptchaField = CaptchaField()
    /**
     * The number showCaptcha validated and sent. showSmsCode reuses it, so the code is checked
     * against the same number that asked for recovery.
     */
    private var recoveryMobile: String = ""
    /**
     * Set to mobileNumber when checkUserExists succeeds and cleared when it fails. login passes it
     * as the first LoginRequest argument.
     */
    private var sessionToken: String = ""
    private var lastRequestedMobile: String = ""
    /**
     * Only showCaptchaLogin assigns this, from the saved login response. While isRecovering is
     * true it replaces mobileNumber in showCaptcha and requestCodeCall.
     */
    private lateinit var changePassMobile: String
    /**
     * The key of the captcha image shown last. The sms operation clears it, and the wrong-captcha
     * branch of requestSms shows its message only while it is empty.
     */
    var captchaKey = ""
        private set
    /**
     * True while a guarded request is in flight. Both callbacks of a guarded request reset it
     * before calling handleAction, because handleAction does nothing while it is true.
     */
    private var isLoading = false
    /**
     * Only showCaptchaLogin sets this, and the shown code never clears it. When true, the flow
     * uses changePassMobile, and going back from the recover steps closes the view.
     */
    private var isRecovering = false

    /**
     * Throws NullPointerException when App.context is null, so every message lookup needs the
     * application context.
     */
    private fun appString(id: Int): String {
        return App.context?.getString(id)
                ?: throw NullPointerException()
    }

    /**
     * Resolves the string resource through appString and sets it as the view's button text, so it
     * has the same App.context requirement.
     */
    private fun showButton(id: Int) {
        view?.setButtonText(appString(id))
    }

    /**
     * Stores the number even when it is invalid, then reports the first matching case: empty gives
     * insert_mobile, valid gives onMobileValid, anything else gives insert_true_mobile. No request
     * is sent from here.
     */
    override fun showMessage(mobileNumber: String) {
        this.mobileNumber = mobileNumber
        when {
            TextUtils.isEmpty(mobileNumber) -> view?.showMobileError(appString(R.string.insert_mobile))
            Validators.isValidPhone(mobileNumber) -> view?.onMobileValid()
            else -> view?.showMobileError(appString(R.string.insert_true_mobile))
        }
    }

    override fun showStart() {}

    /**
     * Starts recovery. It validates the number and the captcha text, showing errors on the recover
     * panel, then calls forgetPassword. On success the flow moves to RECOVER_PASSWORD. For
     * example, with isRecovering false and an empty mobileNumber, the first branch shows
     * insert_mobile and nothing is sent.
     */
    override fun showCaptcha(mobileNumber: String, captchaStr: String) {
        if (isLoading) return
        // While recovering, the mobileNumber argument is ignored in favour of the number taken
        // from the saved login response.
        val mob = if (isRecovering) changePassMobile else mobileNumber
        when {
            TextUtils.isEmpty(mob) -> {
                view?.showRecoverMobileError(appString(R.string.insert_mobile))
                return
            }
            !Validators.isValidPhone(mob) -> {
                view?.showRecoverMobileError(appString(R.string.insert_true_mobile))
                return
            }
            TextUtils.isEmpty(captchaStr) -> {
                view?.showRecoverCaptchaError(appString(R.string.insert_captcha))
                return
            }
        }
        // The typed text goes into credentials before the request so that ProfileRequest carries
        // it next to captchaRand from the last refreshCaptcha.
        credentials.captchaText = captchaStr
        recoveryMobile = mob
        isLoading = true
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.forgetPassword(ProfileRequest(mob, credentials.captchaRand, credentials.captchaText, transactionId, verificationId))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        // isLoading is cleared before handleAction, which would otherwise return
                        // early and leave the step unchanged.
                        isLoading = false
                        // recoverPassword sets RECOVER_PASSWORD and shows the password panel,
                        // where showSmsCode takes over.
                        handleAction(LoginOperation.recoverPassword)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }

                            // The recover captcha is cleared and a new image is requested, so the
                            // next attempt sends a new captchaRand. refreshCaptcha can run because
                            // isLoading was already cleared above.
                            override fun onUserNotFound(message: String?) {
                                super.onUserNotFound(message)
                                view?.showError(message!!)
                                view?.clearRecoverCaptcha()
                                refreshCaptcha()
                            }

                            override fun onWrongCaptcha(message: String?) {
                                super.onWrongCaptcha(message)
                                view?.clearRecoverCaptcha()
                                refreshCaptcha()
                                view?.showRecoverCaptchaError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Checks the recovery code and the new password in a fixed order, and only the first failing
     * check shows an error. The code must be exactly 4 characters. The password must be at least 5
     * characters and contain a digit, a lower-case letter and an upper-case letter, and it must
     * equal the repeat. For example, "abc12" fails the upper-case check, and "Abc12" against
     * "Abc13" fails the equality check.
     */
    override fun showSmsCode(strSms: String, password: String, repeatPassword: String) {
        if (isLoading) return
        when {
            strSms.length != 4 -> {
                view?.showRecoverCodeError(appString(R.string.insert_activation_code))
                return
            }
            TextUtils.isEmpty(password) -> {
                view?.showRecoverPasswordError(appString(R.string.insert_pass))
                return
            }
            TextUtils.isEmpty(repeatPassword) -> {
                view?.showRecoverRepeatPasswordError(appString(R.string.insert_repeat_pass))
                return
            }
            password.length < 5 -> {
                view?.showRecoverPasswordError(appString(R.string.pass_number_char_error))
                return
            }
            // Regex.matches must cover the whole string, hence the .* on each side. "Abc12" passes
            // because the pattern finds "12" inside it.
            !Regex(".*\\d+.*").matches(password) -> {
                view?.showRecoverPasswordError(appString(R.string.pass_num_error))
                return
            }
            !Regex(".*[a-z]+.*").matches(password) -> {
                view?.showRecoverPasswordError(appString(R.string.pass_char_lower_case_error))
                return
            }
            !Regex(".*[A-Z]+.*").matches(password) -> {
                view?.showRecoverPasswordError(appString(R.string.pass_char_upper_case_error))
                return
            }
            password != repeatPassword -> {
                view?.showRecoverPasswordError(appString(R.string.pass_dont_equal_error))
                return
            }
        }
        isLoading = true
        view?.showLoading()
        val dataSource = interactor ?: return
        // Sends recoveryMobile, the number stored by showCaptcha, together with the captcha values
        // from that step.
        compositeDisposable.add(dataSource.verifyForgetPassword(PasswordRegisterRequest(recoveryMobile, strSms, password, repeatPassword,
                credentials.captchaRand, credentials.captchaText, transactionId, verificationId))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        isLoading = false
                        view?.showSuccess(appString(R.string.change_pass_done))
                        // During a recovery started by showCaptchaLogin only the success message
                        // appears. Otherwise the flow returns to MOBILE and the view shows that
                        // the password changed.
                        if (!isRecovering)
                            handleAction(LoginOperation.recoverPasswordConfirm)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            // Clears the captcha input and opens the captcha overlay for the
                            // current step, for example RECOVER_PASSWORD becomes
                            // CAPTCHA_RECOVER_PASSWORD.
                            override fun onCaptchaRequired(message: String?) {
                                super.onCaptchaRequired(message)
                                view?.clearCaptcha()
                                handleAction(LoginOperation.captcha)
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }

                            override fun onWrongCode(message: String?) {
                                super.onWrongCode(message)
                                view?.showRecoverCodeError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Completes registration. It applies the same password rules as showSmsCode, and it accepts an
     * empty email but rejects a non-empty invalid one. gender may be null. The request carries
     * mobileNumber from showMessage. On success it shows register_done and goes back, which from
     * PROFILE lands on MOBILE.
     */
    override fun showProfile(password: String, repeatPassword: String, firstName: String, lastName: String, email: String, gender: String?) {
        if (isLoading) return
        when {
            TextUtils.isEmpty(password) -> {
                view?.showProfilePasswordError(appString(R.string.insert_pass))
                return
            }
            TextUtils.isEmpty(repeatPassword) -> {
                view?.showProfileRepeatPasswordError(appString(R.string.insert_repeat_pass))
                return
            }
            password.length < 5 -> {
                view?.showProfilePasswordError(appString(R.string.pass_number_char_error))
                return
            }
            !Regex(".*\\d+.*").matches(password) -> {
                view?.showProfilePasswordError(appString(R.string.pass_num_error))
                return
            }
            !Regex(".*[a-z]+.*").matches(password) -> {
                view?.showProfilePasswordError(appString(R.string.pass_char_lower_case_error))
                return
            }
            !Regex(".*[A-Z]+.*").matches(password) -> {
                view?.showProfilePasswordError(appString(R.string.pass_char_upper_case_error))
                return
            }
            password != repeatPassword -> {
                view?.showProfilePasswordError(appString(R.string.pass_dont_equal_error))
                return
            }
            // An empty email skips the format check, so email is optional.
            !TextUtils.isEmpty(email) && !Validators.isValidEmail(email) -> {
                view?.showEmailError(appString(R.string.email_dont_true_error))
                return
            }
        }
        isLoading = true
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.verifyCaptchaSetPassword(RegisterRequest(mobileNumber, firstName, lastName, email, gender, password, repeatPassword))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        isLoading = false
                        view?.showSuccess(appString(R.string.register_done))
                        handleAction(LoginOperation.back)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * First link of the chain. It stores the getCaptcha id as verificationId, then calls
     * checkMobile. It neither checks nor sets isLoading, so it can run while recoverCaptcha is
     * still inside handleAction.
     */
    override fun showLoginMobile() {
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.getCaptcha()
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<IdResponse> {
                    override fun accept(response: IdResponse) {
                        // Stored before checkMobile so that every later request carries it.
                        verificationId = response.id!!
                        view?.hideLoading()
                        checkMobile()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Second link. It stores the getUser id as transactionId. While recovering it opens the
     * captcha for the current step; otherwise it asks the server about the entered number through
     * requestSms.
     */
    private fun checkMobile() {
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.getUser()
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<IdResponse> {
                    override fun accept(response: IdResponse) {
                        transactionId = response.id!!
                        view?.hideLoading()
                        // In the recovery path currentStep is still RECOVER_CAPTCHA from
                        // recoverCaptcha, so this only updates the button and fetches a fresh
                        // captcha image.
                        if (isRecovering)
                            handleAction(LoginOperation.captcha)
                        else
                            requestSms()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * The no-argument Handler posts onReady to the calling thread's looper after 1000 ms. The SMS
     * listener is switched on at once.
     */
    override fun showLogin() {
        Handler().postDelayed({ view?.onReady() }, 1000)
        setSmsVisible(true)
    }

    /**
     * Guarded by isLoading, and it leaves currentStep unchanged.
     */
    override fun requestCodeCall() {
        if (isLoading) return
        isLoading = true
        view?.showLoading()
        val mob = if (isRecovering) changePassMobile else mobileNumber
        val dataSource = interactor ?: return
        // The request uses the recovery mobile when recovering and the entered number otherwise.
        // Success restarts the call timer.
        compositeDisposable.add(dataSource.requestCodeCall(RateRequest(mob, transactionId, verificationId))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        view?.restartCallTimer()
                        isLoading = false
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Entry for changing the password of the saved login. If getLoginResponse gives nothing,
     * changePassMobile stays uninitialized and the recovery path that reads it throws. The SMS
     * listener is enabled before the flow moves to RECOVER_CAPTCHA.
     */
    override fun showCaptchaLogin() {
        isRecovering = true
        interactor?.getLoginResponse()?.let {
            changePassMobile = it.mobile!!
        }
        setSmsVisible(true)
        handleAction(LoginOperation.recoverCaptcha)
    }

    /**
     * The sheet is kept collapsed only while the flow is on the MOBILE step.
     */
    override fun onSheetExpanded() {
        if (currentStep == LoginStep.MOBILE)
            view?.collapseSheet()
    }

    /**
     * Asks checkUserExists about mobileNumber with the current captcha values and the fixed value
     * 2002. When info.pass is true the flow goes to the password login. When it is false a code is
     * sent through setLoading(false). When info is missing nothing follows. This method does not
     * set isLoading, so those follow-up calls are not blocked.
     */
    private fun requestSms() {
        if (isLoading) return
        lastRequestedMobile = mobileNumber
        view?.showLoading()
        val request = ServiceCaptchaRequest(mobileNumber, 2002, credentials.captchaRand, credentials.captchaText)
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.checkUserExists(request)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<LoginResponse> {
                    override fun accept(response: LoginResponse) {
                        view?.hideLoading()
                        // login later sends this value, so the password is checked for the number
                        // that was just confirmed.
                        sessionToken = mobileNumber
                        // A new empty CaptchaField drops both captcha values, so a captcha that
                        // has been used is not sent again.
                        credentials = CaptchaField("", "")
                        when {
                            response.info?.pass == true -> {
                                handleAction(LoginOperation.login)
                            }
                            response.info?.pass == false -> {
                                setLoading(false)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        sessionToken = ""
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onCaptchaRequired(message: String?) {
                                super.onCaptchaRequired(message)
                                view?.clearCaptcha()
                                handleAction(LoginOperation.captcha)
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }

                            // An unknown number is treated like pass == false. A code is sent, and
                            // from the SMS step showPasswordError and then showProfile complete
                            // the registration.
                            override fun onUserNotFound(message: String?) {
                                super.onUserNotFound(message)
                                setLoading(false)
                            }

                            override fun onWrongCaptcha(message: String?) {
                                super.onWrongCaptcha(message)
                                // The server message is shown only when no captcha key is active,
                                // for example right after the sms operation cleared it. The
                                // captcha step opens in either case.
                                if (TextUtils.isEmpty(captchaKey))
                                    view?.showCaptchaError(message!!)
                                handleAction(LoginOperation.captcha)
                            }
                        })
                    }
                }))
    }

    /**
     * Sends the activation code through sendCodeWithRecoverCode, with "5032" when the flag is true
     * and "0" when it is false. In the shown code it is called only with false. On success it
     * tells the view the code was sent and runs the sms operation.
     */
    override fun setLoading(isPassword: Boolean) {
        if (isLoading) return
        isLoading = true
        view?.showLoading()
        val result = if (isPassword) "5032" else "0"
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.sendCodeWithRecoverCode(RateRequest(mobileNumber, transactionId, verificationId), result)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        isLoading = false
                        view?.onCodeSent()
                        handleAction(LoginOperation.sms)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Applies one operation to currentStep and updates the view. It is ignored while isLoading is
     * true, which is why request callbacks clear that flag before calling here. Each branch sets
     * the new step first, so nested calls and later image callbacks see it.
     */
    override fun handleAction(operation: LoginOperation) {
        if (isLoading) return
        when (operation) {
            // Each step goes back to its predecessor: SMS, PROFILE and LOGIN return to MOBILE, and
            // MOBILE returns to START. The recover steps close the view while recovering and
            // return to LOGIN otherwise. START resets progress and closes. Captcha overlay steps
            // fall into else and stay put.
            LoginOperation.back -> when (currentStep) {
                LoginStep.MOBILE -> {
                    currentStep = LoginStep.START
                    view?.hideMobile()
                }
                LoginStep.SMS -> {
                    currentStep = LoginStep.MOBILE
                    view?.hideSms()
                    showButton(R.string.submit)
                }
                LoginStep.PROFILE -> {
                    currentStep = LoginStep.MOBILE
                    view?.hideProfile()
                    showButton(R.string.submit)
                }
                LoginStep.LOGIN -> {
                    currentStep = LoginStep.MOBILE
                    view?.hideLogin()
                    showButton(R.string.submit)
                }
                LoginStep.RECOVER_CAPTCHA -> {
                    if (isRecovering)
                        view?.close()
                    else {
                        currentStep = LoginStep.LOGIN
                        view?.hideRecoverCaptcha()
                        showButton(R.string.login)
                    }
                }
                LoginStep.RECOVER_PASSWORD -> {
                    if (isRecovering)
                        view?.close()
                    else {
                        currentStep = LoginStep.LOGIN
                        view?.hideRecoverPassword()
                        showButton(R.string.login)
                    }
                }
                LoginStep.START -> {
                    view?.resetProgress()
                    view?.close()
                }
                else -> {}
            }
            LoginOperation.mobile -> {
                currentStep = LoginStep.MOBILE
                view?.showMobile()
            }
            LoginOperation.recoverPasswordConfirm -> {
                currentStep = LoginStep.MOBILE
                view?.showPasswordChanged()
                showButton(R.string.submit)
            }
            LoginOperation.sms -> {
                // When the code is requested again on SMS or RECOVER_PASSWORD, only the timers
                // restart and the step is kept.
                if (currentStep == LoginStep.SMS || currentStep == LoginStep.RECOVER_PASSWORD)
                    view?.showTimers()
                else {
                    currentStep = LoginStep.SMS
                    view?.showSms()
                    showButton(R.string.next)
                }
                view?.showSmsCodeError("")
                view?.showRecoverCodeError("")
                // Clearing the key lets the next wrong-captcha reply in requestSms show its
                // message.
                captchaKey = ""
            }
            LoginOperation.profile -> {
                currentStep = LoginStep.PROFILE
                view?.showProfile()
                showButton(R.string.submit)
            }
            LoginOperation.login -> {
                currentStep = LoginStep.LOGIN
                view?.showLogin()
                showButton(R.string.login)
            }
            // Inverse of the captcha operation: each overlay returns to the step it covered, with
            // that step's button text. Any other step returns without a change.
            LoginOperation.captchaConfirm -> when (currentStep) {
                LoginStep.CAPTCHA_MOBILE -> {
                    currentStep = LoginStep.MOBILE
                    view?.hideMobileCaptcha()
                    showButton(R.string.submit)
                }
                LoginStep.CAPTCHA_SMS -> {
                    currentStep = LoginStep.SMS
                    view?.hideSmsCaptcha()
                    showButton(R.string.next)
                }
                LoginStep.CAPTCHA_LOGIN -> {
                    currentStep = LoginStep.LOGIN
                    view?.hideLoginCaptcha()
                    showButton(R.string.login)
                }
                LoginStep.CAPTCHA_RECOVER_PASSWORD -> {
                    currentStep = LoginStep.RECOVER_PASSWORD
                    view?.hideRecoverPasswordCaptcha()
                    showButton(R.string.submit)
                }
                else -> return
            }
            // Opens the captcha overlay that matches the current step. RECOVER_CAPTCHA keeps its
            // step, and START, PROFILE and the overlay steps change nothing. refreshCaptcha runs
            // in every case, because it follows the when block.
            LoginOperation.captcha -> {
                when (currentStep) {
                    LoginStep.MOBILE -> {
                        currentStep = LoginStep.CAPTCHA_MOBILE
                        view?.showMobileCaptcha()
                        showButton(R.string.submit)
                    }
                    LoginStep.SMS -> {
                        currentStep = LoginStep.CAPTCHA_SMS
                        view?.showSmsCaptcha()
                        showButton(R.string.submit)
                    }
                    LoginStep.LOGIN -> {
                        currentStep = LoginStep.CAPTCHA_LOGIN
                        view?.showLoginCaptcha()
                        showButton(R.string.submit)
                    }
                    LoginStep.RECOVER_PASSWORD -> {
                        currentStep = LoginStep.CAPTCHA_RECOVER_PASSWORD
                        view?.showRecoverPasswordCaptcha()
                        showButton(R.string.submit)
                    }
                    // While recovering, the recover captcha panel is not shown from here; only the
                    // button text changes.
                    LoginStep.RECOVER_CAPTCHA -> {
                        if (!isRecovering)
                            view?.showRecoverCaptcha()
                        showButton(R.string.next)
                    }
                    else -> {}
                }
                refreshCaptcha()
            }
            // currentStep is set first so that the captcha operation below takes the
            // RECOVER_CAPTCHA branch and the image goes to the recover panel. While recovering,
            // the number is pre-filled and the id chain starts. Its network callbacks arrive
            // later, while the captcha call below runs at once.
            LoginOperation.recoverCaptcha -> {
                currentStep = LoginStep.RECOVER_CAPTCHA
                if (isRecovering) {
                    view?.showRecoverMobile(changePassMobile)
                    showLoginMobile()
                }
                handleAction(LoginOperation.captcha)
            }
            LoginOperation.recoverPassword -> {
                currentStep = LoginStep.RECOVER_PASSWORD
                view?.showRecoverPassword()
                showButton(R.string.submit)
            }
            // accept causes no transition.
            LoginOperation.accept -> {}
        }
    }

    /**
     * Requires exactly 5 characters, stores them as captchaText and sends the whole credentials
     * object. On success the captcha overlay closes through captchaConfirm. isLoading is not set
     * here. Errors clear the field, fetch a new image and show the message.
     */
    override fun submitCaptcha(strCaptcha: String) {
        if (isLoading) return
        if (strCaptcha.length != 5) {
            view?.showCaptchaError(appString(R.string.insert_captcha))
            return
        }
        credentials.captchaText = strCaptcha
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.verifyCaptcha(credentials)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        handleAction(LoginOperation.captchaConfirm)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onCaptchaRequired(message: String?) {
                                super.onCaptchaRequired(message)
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.clearCaptcha()
                                refreshCaptcha()
                                view?.showCaptchaError(message!!)
                            }

                            override fun onWrongCaptcha(message: String?) {
                                super.onWrongCaptcha(message)
                                view?.clearCaptcha()
                                refreshCaptcha()
                                view?.showCaptchaError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Sends sessionToken from requestSms with the password, the captcha values and both ids. On
     * success the view closes before the interactor saves the response and marks the user logged
     * in.
     */
    override fun login(password: String) {
        if (isLoading) return
        if (TextUtils.isEmpty(password)) {
            view?.showLoginPasswordError(appString(R.string.insert_pass))
            return
        }
        isLoading = true
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.loginUser(LoginRequest(sessionToken, password, credentials.captchaRand, credentials.captchaText, transactionId, verificationId))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<NotificationResponse> {
                    override fun accept(response: NotificationResponse) {
                        view?.hideLoading()
                        isLoading = false
                        view?.close()
                        interactor?.let {
                            it.saveLoginResponse(response)
                            it.setLoggedIn(true)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onCaptchaRequired(message: String?) {
                                super.onCaptchaRequired(message)
                                view?.clearCaptcha()
                                handleAction(LoginOperation.captcha)
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }

                            override fun onWrongPassword(message: String?) {
                                super.onWrongPassword(message)
                                view?.showLoginPasswordError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Verifies a 4-character registration code for mobileNumber. On success the flow moves to
     * PROFILE, where showProfile submits the account details. The SMS listener also calls this
     * with the code it extracts.
     */
    override fun showPasswordError(strSms: String) {
        if (isLoading) return
        if (strSms.length != 4) {
            view?.showSmsCodeError(appString(R.string.insert_activation_code))
            return
        }
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.verifyCode(RegisterRequest2(mobileNumber, strSms, credentials.captchaRand, credentials.captchaText, transactionId, verificationId))
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<BaseLoginResponse> {
                    override fun accept(response: BaseLoginResponse) {
                        view?.hideLoading()
                        isLoading = false
                        handleAction(LoginOperation.profile)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        isLoading = false
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onCaptchaRequired(message: String?) {
                                super.onCaptchaRequired(message)
                                view?.clearCaptcha()
                                handleAction(LoginOperation.captcha)
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }

                            override fun onWrongCode(message: String?) {
                                super.onWrongCode(message)
                                view?.showSmsCodeError(message!!)
                            }
                        })
                    }
                }))
    }

    /**
     * Passing false clears the receiver's listener with null.
     */
    override fun setSmsVisible(enabled: Boolean) {
        // Fills in the first four digits of an incoming activation SMS
        SmsReceiver.setListener(if (enabled) {
            object : SmsReceiver.SmsListener {
                override fun onSmsReceived(messageText: String?) {
                    // Only messages that contain the msg_contains_text resource are handled.
                    if (messageText!!.contains(appString(R.string.msg_contains_text))) {
                        // All non-digit runs are removed before the cut. For example, "code 12 34
                        // 56" becomes "123456", which gives "1234".
                        val regEx = "\\D+".toRegex()
                        val substring = messageText.replace(regEx, "").substring(0, 4)
                        // On SMS the code is filled in and submitted at once. On RECOVER_PASSWORD
                        // it is only filled in. Any other step ignores it.
                        when (currentStep) {
                            LoginStep.SMS -> {
                                view?.setSmsCode(substring)
                                showPasswordError(substring)
                            }
                            LoginStep.RECOVER_PASSWORD -> view?.setRecoverSmsCode(substring)
                            else -> return
                        }
                    }
                }
            }
        } else null)
    }

    /**
     * Sets isLoading directly, so the view can block or release every guarded call and
     * handleAction.
     */
    override fun setCaptchaVisible(loading: Boolean) {
        isLoading = loading
    }

    /**
     * Returns the same value as the currentStep property.
     */
    override fun currentStep(): LoginStep = currentStep

    /**
     * Requests a new captcha image and routes it to the recover panel or
     * the normal panel by currentStep. It checks isLoading but never sets it, so it is not blocked
     * by requests that leave the flag clear.
     */
    override fun refreshCaptcha() {
        if (isLoading) return
        // The key is the literal prefix followed by 1000 plus nextInt(10000), so the number ranges
        // from 1000 to 10999. For example, nextInt returning 42 gives the suffix 1042.
        captchaKey = "nexora${1000 + SecureRandom().nextInt(10000)}"
        // captchaRand matches the requested image, so a later request sends the key of the image
        // the user saw.
        credentials.captchaRand = captchaKey
        view?.showLoading()
        val dataSource = interactor ?: return
        compositeDisposable.add(dataSource.getCaptchaImage(captchaKey)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(bitmap: Bitmap) {
                        view?.hideLoading()
                        // The step at the time the image arrives decides which panel receives it.
                        if (currentStep == LoginStep.RECOVER_CAPTCHA)
                            view?.setRecoverCaptchaImage(bitmap)
                        else
                            view?.setCaptchaImage(bitmap)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        view?.hideLoading()
                        System.out.println(err)
                        NetworkErrorHandler(err, object : ErrorCallback() {
                            override fun onConnectionError() {
                                view?.showConnectionError()
                            }

                            override fun onError(message: String?) {
                                super.onError(message)
                                view?.showError(message!!)
                            }
                        })
                    }

                }))
    }

    /**
     * Same as the back operation, including the isLoading guard.
     */
    override fun goBack() {
        handleAction(LoginOperation.back)
    }

    /**
     * Each CAPTCHA_ step overlays the step with the same suffix, and captchaConfirm returns to
     * that step. RECOVER_CAPTCHA and RECOVER_PASSWORD form the recovery path.
     */
    enum class LoginStep {
        START,
        MOBILE,
        SMS,
        PROFILE,
        LOGIN,
        CAPTCHA_MOBILE,
        CAPTCHA_SMS,
        CAPTCHA_LOGIN,
        CAPTCHA_RECOVER_PASSWORD,
        RECOVER_CAPTCHA,
        RECOVER_PASSWORD
    }

    /**
     * Inputs to handleAction. Request callbacks and public methods pick them, and accept has no
     * effect.
     */
    enum class LoginOperation {
        back,
        accept,
        mobile,
        sms,
        profile,
        login,
        captcha,
        captchaConfirm,
        recoverPasswordConfirm,
        recoverCaptcha,
        recoverPassword
    }
}
