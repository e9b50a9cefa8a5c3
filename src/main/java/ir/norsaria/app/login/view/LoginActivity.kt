/*
 * Runs a multi-step login screen in which a bottom sheet holds panels for mobile entry, password
 * login, SMS code, captcha, profile registration and password recovery, and the activity slides
 * one panel out and the next in whenever the presenter calls a show or hide method of LoginView.
 * Clicks arrive in onClick, which reads the relevant inputs and passes them to the presenter,
 * often picking the call by presenter.currentStep(). The SMS and call countdowns are
 * self-reposting Handler runnables that share the countdown and running-flag fields with
 * showTimers and onDestroy, and they pick their views from the current step on every tick.
 * onCreate must attach the view and build the sheet before it asks the presenter for the first
 * step, and onReady later moves the splash and collapses the sheet. mobileNum must be set before
 * any panel that prints it is shown, and the event bus subscription lasts only from onResume to
 * onPause.
 */
package ir.norsaria.app.login.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.squareup.otto.Subscribe
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import de.hdodenhof.circleimageview.CircleImageView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.listener.AnimationCallback
import ir.norsaria.app.listener.DialogCallback
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.ui.base.BaseActivity
import ir.norsaria.app.util.DialogHelper
import ir.norsaria.app.util.DisplayUtils
import ir.norsaria.app.util.SlideAnimator
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.MapViewUtils
import ir.norsaria.app.login.data.LoginDataSource
import ir.norsaria.app.login.presenter.LoginContract
import ir.norsaria.app.login.presenter.LoginPresenter
import ir.norsaria.app.login.view.widget.ChistaLoginMobileInput
import ir.norsaria.app.login.view.widget.ChistaPinEntryEditText
import ir.norsaria.app.login.view.widget.LockableBottomSheetBehavior
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.widget.WidgetNamaInput
import java.io.IOException

/**
 * Acts only as the view layer. It keeps no references to views and looks each one up by id from
 * fragment_login every time it is used, so a method always works on whatever that layout inflated.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, LoginView {

    /**
     * Read once from the "isForceChangePass" intent extra in onCreate. When true, onCreate starts
     * with showCaptchaLogin instead of showLogin, an expanded sheet does not focus the mobile
     * field, and confirming a success dialog closes the activity.
     */
    private var forceChangePass = false
    /**
     * lateinit, so touching it before it is assigned throws UninitializedPropertyAccessException.
     * onCreate calls setView on it right after setContentView, so it has to be assigned before
     * onCreate runs.
     */
    lateinit var presenter: LoginContract<LoginView, LoginDataSource>
    /**
     * Written by the mobile submit (from the input widget) or by showRecoverMobile. Read by
     * showSms, showLogin, showRecoverCaptcha, showRecoverPassword and both recover-captcha submit
     * paths.
     */
    private lateinit var mobileNum: String
    /**
     * One flag serves both code fields. It is true while showSmsCodeError or showRecoverCodeError
     * has shown a non-empty message, and while it is true, the next edit in either pin field calls
     * that field's error method with "" to clear it.
     */
    private var codeError = false
    /**
     * True while a call countdown loop is posted. startCallTimer returns early while it is set, so
     * repeated starts never stack runnables, and clearing it ends the loop on its next tick.
     */
    var callTimerRunning = false
    /**
     * The same guard and stop signal for the SMS countdown loop.
     */
    var smsTimerRunning = false
    private var profileImagePath = ""
    /**
     * Seconds left, decremented once per tick before display. Starting from 60, the ticks show 59,
     * 58, … down to 00 and then stop, so a run shows about 59 seconds.
     */
    var smsCountdown = 60
    var callCountdown = 60
    /**
     * The value both countdowns reset to when a loop ends and when showTimers runs. It is also the
     * text that showTimers puts on the timers before the first tick.
     */
    var timerDuration = 60
    /**
     * Ties the crop request started by pickProfileImage to the matching branch in
     * onActivityResult.
     */
    private val cropRequestCode = 16
    lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * Assigned in setupBottomSheet. The onSlide callback casts it to LockableBottomSheetBehavior
     * outside any try, so the sheet in the layout has to use that behavior type.
     */
    lateinit var behavior: BottomSheetBehavior<*>
    // Last settled state of the bottom sheet
    private var sheetState = 0


    /**
     * Starts the cropper with a fixed aspect ratio and a 150 by 150 centre crop. The cropped image
     * comes back to onActivityResult under cropRequestCode.
     */
    private fun pickProfileImage() {
        startActivityForResult(CropImage.activity().setFixAspectRatio(true)
                .setScaleType(CropImageView.ScaleType.CENTER_CROP)
                .setRequestedSize(150, 150)
                .getIntent(this@LoginActivity), cropRequestCode)
    }

    /**
     * Swaps the call link for its timer layout and counts down once per second. On every tick the
     * views are looked up again from presenter.currentStep(): the SMS step uses the login_call
     * views and any other step uses the login_recover_call views. If the step changes mid-count,
     * later ticks and the final reset therefore land on the other panel.
     */
    private fun startCallTimer() {
        if (callTimerRunning) {
            return
        }
        callTimerRunning = true
        val tvCall: TextView
        val btnCall: RelativeLayout
        if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
            tvCall = findViewById(R.id.login_sms_tv_call)
            btnCall = findViewById(R.id.login_call_ll_timer)

        } else {
            tvCall = findViewById(R.id.login_recover_tv_call)
            btnCall = findViewById(R.id.login_recover_call_ll_timer)
        }
        MapViewUtils.hideView(tvCall)
        MapViewUtils.showView(btnCall)
        // Handler() takes the Looper of the calling thread, so the runnable and its findViewById
        // calls run on whichever thread called startCallTimer. That thread needs a Looper, and it
        // has to be the UI thread for the view updates.
        val handler = Handler()
        handler.post(object : Runnable {
            override fun run() {
                // Decrements before formatting, so the first text shown is timerDuration minus
                // one.
                callCountdown--
                var str = "" + callCountdown
                // Pads single digits to two characters: 9 becomes "09" and 0 becomes "00", while
                // 10 stays "10".
                if (str.length == 1)
                    str = "0$str"
                val tvTimer: TextView
                // Keeps ticking only while time remains and the flag is still set, so onDestroy
                // clearing callTimerRunning ends the loop at the next post.
                if (callCountdown > 0 && callTimerRunning) {
                    if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
                        tvTimer = findViewById(R.id.login_call_tv_timer)
                    } else {
                        tvTimer = findViewById(R.id.login_recover_call_tv_timer)
                    }
                    tvTimer.text = str
                    handler.postDelayed(this, 1000)
                } else {
                    // Resets for the next start, then shows the call link again and hides the
                    // timer layout.
                    callTimerRunning = false
                    callCountdown = timerDuration
                    if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
                        val tvCallBtn: TextView = findViewById(R.id.login_sms_tv_call)
                        MapViewUtils.showView(tvCallBtn)
                        val llTimer: RelativeLayout = findViewById(R.id.login_call_ll_timer)
                        MapViewUtils.hideView(llTimer)
                        tvTimer = findViewById(R.id.login_call_tv_timer)
                    } else {
                        val tvCallBtn: TextView = findViewById(R.id.login_recover_tv_call)
                        MapViewUtils.showView(tvCallBtn)
                        val llTimer: RelativeLayout = findViewById(R.id.login_recover_call_ll_timer)
                        MapViewUtils.hideView(llTimer)
                        tvTimer = findViewById(R.id.login_recover_call_tv_timer)
                    }
                    // Writes the last formatted value, which is "00" when the count ran out or the
                    // current value when the flag was cleared early.
                    tvTimer.text = str
                }
            }
        })
    }

    /**
     * Counts the SMS resend timer down once per second while hiding the code link that onClick
     * routes to presenter.setLoading. When the count ends it shows that link again. The same step
     * check as in startCallTimer picks between the login_sms and login_sms_recover views on every
     * tick.
     */
    private fun startSmsTimer() {

        if (smsTimerRunning) {
            return
        }
        smsTimerRunning = true

        val llTimer: RelativeLayout
        val tvCode: TextView
        if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
            llTimer = findViewById(R.id.login_sms_ll_timer)
            tvCode = findViewById(R.id.login_sms_tv_code)
        } else {
            llTimer = findViewById(R.id.login_sms_recover_ll_timer)
            tvCode = findViewById(R.id.login_sms_recover_tv_code)
        }
        MapViewUtils.showView(llTimer)
        MapViewUtils.hideView(tvCode)

        val handler = Handler()
        handler.post(object : Runnable {
            override fun run() {
                // Unlike the call timer, the text is written before the stop check, so the final
                // tick always shows "00" before the loop ends.
                smsCountdown--
                var str = "" + smsCountdown
                if (str.length == 1)
                    str = "0$str"

                if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
                    findViewById<TextView>(R.id.login_sms_tv_timer).text=str

                } else {
                    findViewById<TextView>(R.id.login_sms_recover_tv_timer).text=str
                }
                // With smsCountdown at 1, this tick decrements to 0, shows "00" and stops. At 2 it
                // shows "01" and posts one more tick.
                if (smsCountdown > 0 && smsTimerRunning) {
                    handler.postDelayed(this, 1000)
                } else {
                    smsTimerRunning = false
                    // Reset to full length so the next startSmsTimer or showTimers begins from
                    // timerDuration.
                    smsCountdown = timerDuration

                    if (presenter.currentStep() == LoginPresenter.LoginStep.SMS) {
                        val llTimer: RelativeLayout = findViewById(R.id.login_sms_ll_timer)
                        MapViewUtils.hideView(llTimer)
                        val tvCode: TextView = findViewById(R.id.login_sms_tv_code)
                        MapViewUtils.showView(tvCode)
                    } else {
                        val llTimer: RelativeLayout = findViewById(R.id.login_sms_recover_ll_timer)
                        MapViewUtils.hideView(llTimer)
                        val tvCode: TextView = findViewById(R.id.login_sms_recover_tv_code)
                        MapViewUtils.showView(tvCode)
                    }


                }

            }
        })

    }

    /**
     * The sheet's peek height comes from a dimen that onReady also uses, so the splash is
     * centred over exactly the space the collapsed sheet leaves.
     */
    private fun setupBottomSheet() {

        coordinatorLayout = findViewById(R.id.coordinatorlayout)
        val sheet = coordinatorLayout.findViewById<NestedScrollView>(R.id.bottom_sheet)
        behavior = BottomSheetBehavior.from(sheet)
        // Read from the same dimen as onReady, which centres the splash over the height this peek
        // leaves free.
        val peek = this.resources.getDimensionPixelSize(R.dimen.login_ui_bottom_sheet_middle).toFloat()
        behavior.peekHeight = peek.toInt()

        // Notifies the presenter of the expanded and collapsed states and locks the behavior
        // during drags. States other than dragging, expanded and collapsed are ignored.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Sets isLocked on every slide reported while the user is dragging. This cast has
                // no try around it.
                if (behavior.state == BottomSheetBehavior.STATE_DRAGGING) {
                    (behavior as LockableBottomSheetBehavior<*>).isLocked = true
                }

            }

            override fun onStateChanged(bottomSheet: View, status: Int) {
                when (status) {
                    // The same lock as in onSlide, but a failed cast is swallowed here.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        try {
                            (behavior as LockableBottomSheetBehavior<*>).isLocked = true
                        } catch (e: Exception) {
                        }
                    }
                    // Records the state and, unless in forced password-change mode, tells the
                    // presenter, focuses the mobile field and asks for the soft keyboard. An
                    // exception anywhere in this block is swallowed, so the steps after the
                    // failing one are skipped silently.
                    BottomSheetBehavior.STATE_EXPANDED -> try {
                        sheetState = BottomSheetBehavior.STATE_EXPANDED
                        if (!forceChangePass) {
                            presenter.onSheetExpanded()
                            findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).editText.requestFocus()
                            val editText = findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).editText
                            showKeyboard(editText)
                        }
                    } catch (e: Exception) {
                    }

                    // Every move to collapsed, including the ones from onReady, hideMobile and
                    // collapseSheet, ends in presenter.showStart. Exceptions from it are
                    // swallowed.
                    BottomSheetBehavior.STATE_COLLAPSED -> try {
                        sheetState = BottomSheetBehavior.STATE_COLLAPSED
                        presenter.showStart()
                    } catch (e: Exception) {
                    }
                    else -> {
                    }
                }
            }
        })
        // The sheet starts hidden. hideMobile and onReady later move it to collapsed.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Routes every listed view to onClick. A new branch in onClick's when only fires if its view
     * is also registered here.
     */
    private fun setupClickListeners() {
        findViewById<View>(R.id.login_view_btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.login_enter_mobile_iv_back).setOnClickListener(this)
        findViewById<View>(R.id.login_enter_mobile_iv_close).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_mobile).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_sms).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_profile).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_captcha).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_password).setOnClickListener(this)
        findViewById<View>(R.id.login_captcha_tv_refresh).setOnClickListener(this)
        findViewById<View>(R.id.login_recover_captcha_tv_refresh).setOnClickListener(this)
        findViewById<View>(R.id.login_sms_tv_call).setOnClickListener(this)
        findViewById<View>(R.id.login_sms_tv_code).setOnClickListener(this)
        findViewById<View>(R.id.login_recover_tv_call).setOnClickListener(this)
        findViewById<View>(R.id.login_sms_recover_tv_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_forget_pass).setOnClickListener(this)
        findViewById<View>(R.id.tv_wrong_number).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_recover_captcha).setOnClickListener(this)
        findViewById<View>(R.id.login_view_btn_recover_password).setOnClickListener(this)
        findViewById<View>(R.id.login_profile_iv_image).setOnClickListener(this)
    }


    /**
     * An empty title hides the title view and drops the toolbar card's elevation to 0. A non-empty
     * title shows the title with the elevation from login_toolbar_elevation.
     */
    private fun setToolbarTitle(text:String) {

        findViewById<TextView>(R.id.login_tv_title).text = text
        if(TextUtils.isEmpty(text)){
            findViewById<CardView>(R.id.login_toolbar).cardElevation=0f
            MapViewUtils.hideView(findViewById<View>(R.id.login_tv_title))
        }else{
            findViewById<CardView>(R.id.login_toolbar).cardElevation= resources.getDimensionPixelSize(R.dimen.login_toolbar_elevation).toFloat()
            MapViewUtils.showView(findViewById<View>(R.id.login_tv_title))


        }


    }

    /**
     * Shows the recovery password panel before the captcha panel slides out left, so that panel is
     * already visible behind the slide. When the slide ends, the captcha panel is hidden, focus
     * goes to the mobile widget and the close icon is shown.
     */
    override fun hideRecoverPasswordCaptcha() {
        setToolbarTitle(resources.getString(R.string.forget_pass))
        MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_recover_password))

        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_captcha),activity, object :AnimationCallback{
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_captcha))
                findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).requestFocus()
                MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_close))

            }

        })

    }

    /**
     * The title is built from mobileNum. That lateinit value must already be set, by a mobile
     * submit or by showRecoverMobile; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("SetTextI18n")
    override fun showSms() {
        // Clears any code left from an earlier visit and resets the call link colour.
        findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText("")
        findViewById<TextView>(R.id.login_sms_tv_call).
                setTextColor(resources.getColor(R.color.colorLightBlue))
        findViewById<TextView>(R.id.login_sms_tv_title).text =
                getString(R.string.sms_title_one) + " " +
                        mobileNum + " " +
                        getString(R.string.sms_title_two)

        // The mobile panel slides out left and is hidden when its slide ends, while the SMS panel
        // is made visible at the start of its slide in from the right.
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
        SlideAnimator.slideInRight(findViewById(R.id.login_view_rl_sms), activity, object : AnimationCallback {

            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_sms))
            }

            override fun onAnimationEnd() {
                // showTimers first resets smsCountdown to timerDuration, so a loop that is still
                // running just continues from the full value. If no loop is running, startSmsTimer
                // starts one from that value.
                showTimers()
                startSmsTimer()
                findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).requestFocus()
            }
        })
    }

    /**
     * Prepares a blank registration form, hides the back icon, shows the close icon, and slides
     * from the SMS panel to the profile panel.
     */
    override fun showProfile() {


        setToolbarTitle(getString(R.string.register))
        // resetProgress here only hides the soft keyboard.
        resetProgress()
        findViewById<WidgetNamaInput>(R.id.et_login_profile_password).clearText()
        findViewById<WidgetNamaInput>(R.id.et_login_profile_repeat_password).clearText()
        findViewById<WidgetNamaInput>(R.id.et_login_profile_name).clearText()
        findViewById<WidgetNamaInput>(R.id.et_login_profile_family).clearText()
        findViewById<WidgetNamaInput>(R.id.et_login_profile_email).clearText()
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        // Clears the path of any earlier image, so a profile submit sends "" until a new image is
        // picked and cropped.
        profileImagePath = ""
        findViewById<CircleImageView>(R.id.login_profile_iv_image).setImageResource(R.drawable.img_profile)

        // Turns off scrollbar fading and turns it back on 500 ms later, so the sheet's scrollbar
        // stays on screen for that moment while the new panel arrives.
        findViewById<NestedScrollView>(R.id.bottom_sheet).setScrollbarFadingEnabled(false)
        Handler().postDelayed({
            findViewById<NestedScrollView>(R.id.bottom_sheet).setScrollbarFadingEnabled(true)
        }, 500)



        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_sms), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_sms))
            }
        })

        SlideAnimator.slideInRight(findViewById(R.id.login_view_rl_profile), activity, object : AnimationCallback{
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_profile))


            }

            override fun onAnimationEnd() {

            }

        })


    }


    /**
     * Also reads mobileNum, so the same precondition applies. The recovery mobile field is filled
     * from it; that field is disabled in onCreate, so its text comes only from here and
     * showRecoverMobile.
     */
    @SuppressLint("SetTextI18n")
    override fun showRecoverCaptcha() {
        // Moves from the password panel to the recovery captcha panel, with the back icon shown.
        // The recovery mobile field is filled from mobileNum and the recovery captcha input is
        // cleared.
        setToolbarTitle(resources.getString(R.string.forget_pass))
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        // Plain concatenation of the mobile label and the number, with no separator added.
        findViewById<TextView>(R.id.recover_captcha_title).text = getString(R.string.mobile) + mobileNum
        findViewById<WidgetNamaInput>(R.id.edt_mobile_input_recover).editText.setText(mobileNum)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).clearInput()
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_password))
            }
        })
        SlideAnimator.slideInRight(findViewById(R.id.login_view_rl_recover_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_recover_captcha))
            }

            override fun onAnimationEnd() {
                findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).requestFocus()
            }
        })
    }

    /**
     * Moves backward: the recovery captcha slides out to the right and the password panel slides
     * in from the left. The password panel's visibility is set only when its slide ends.
     */
    override fun hideRecoverCaptcha() {
        setToolbarTitle("")
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_recover_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_recover_captcha))
            }
        })
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_password))
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun showRecoverPassword() {

        // Clears both new-password fields and the recovery code before the panel appears, so a
        // second visit starts empty.
        setToolbarTitle(resources.getString(R.string.forget_pass))
        findViewById<WidgetNamaInput>(R.id.edt_new_pass).clearText()
        findViewById<WidgetNamaInput>(R.id.edt_confirm_new_pass).clearText()
        findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input).setText("")
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        // Shows mobileNum between the two title strings.
        findViewById<TextView>(R.id.tv_enter_code_text).text =getString(R.string.recover_pass_title_one)+" "+mobileNum+" "+getString(R.string.recover_pass_title_two)

        // The same 500 ms scrollbar display as in showProfile.
        findViewById<NestedScrollView>(R.id.bottom_sheet).setScrollbarFadingEnabled(false)
        Handler().postDelayed({
            findViewById<NestedScrollView>(R.id.bottom_sheet).setScrollbarFadingEnabled(true)
        }, 500)

        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_recover_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_recover_captcha))
            }
        })

        // The recovery password panel becomes visible as its slide starts, and the timers are set
        // up once it has arrived.
        SlideAnimator.slideInRight(findViewById(R.id.login_view_rl_recover_password), activity, object:AnimationCallback{
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_recover_password))
            }

            // The same timer start as in showSms. Here the current step selects the
            // recover_* timer views.
            override fun onAnimationEnd() {
                showTimers()
                startSmsTimer()
            }

        })

    }

    /**
     * Returns from recovery to the password panel with the back icon shown and the close icon
     * hidden. The recovery code and the toolbar title are cleared.
     */
    override fun hideRecoverPassword() {
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input).setText("")
        setToolbarTitle("")

        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_recover_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_recover_password))

            }
        })
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }
            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_password))
            }
        })

    }

    /**
     * Moves forward from the mobile panel to the password panel after clearing the password field
     * and labelling the number in tv_password_mobile.
     */
    @SuppressLint("SetTextI18n")
    override fun showLogin() {
        findViewById<WidgetNamaInput>(R.id.et_login_password).clearText()
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        findViewById<TextView>(R.id.tv_password_mobile).text = getString(R.string.mobile) + mobileNum
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
        SlideAnimator.slideInRight(findViewById(R.id.login_view_rl_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_password))
            }

            override fun onAnimationEnd() {
            }
        })
    }

    /**
     * Shows the mobile panel before the captcha panel slides out left, so the mobile panel is
     * visible behind the slide. When the slide ends, focus returns to the mobile widget and the
     * back icon reappears.
     */
    override fun hideMobileCaptcha() {
        MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_mobile))
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_captcha))
                findViewById<View>(R.id.login_widget_enter_mobile).requestFocus()
                MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
            }
        })
    }

    /**
     * The same return as hideMobileCaptcha, but back to the SMS panel and its code input.
     */
    override fun hideSmsCaptcha() {
        MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_sms))
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_captcha))
                findViewById<View>(R.id.login_sms_code_input).requestFocus()
                MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
            }
        })
    }


    /**
     * Resets both countdowns to timerDuration and writes that full value, for example "60", onto
     * the timers before any tick. For the current step it shows the SMS timer layout and hides the
     * resend code link, and on the call side it shows login_sms_tv_call and hides
     * login_call_ll_timer. It does not change the running flags.
     */
    override fun showTimers() {
        smsCountdown = timerDuration
        val tvTimer: TextView
        val tvCode: TextView
        if (presenter.currentStep() == LoginPresenter.LoginStep.SMS){
            tvTimer = findViewById(R.id.login_sms_tv_timer)
            tvTimer.text=timerDuration.toString()
            MapViewUtils.showView(findViewById<View>(R.id.login_sms_ll_timer))
            tvCode = findViewById(R.id.login_sms_tv_code)

        }else{
            tvTimer = findViewById(R.id.login_sms_recover_tv_timer)
            tvTimer.text=timerDuration.toString()
            MapViewUtils.showView(findViewById<View>(R.id.login_sms_recover_ll_timer))
            tvCode = findViewById(R.id.login_sms_recover_tv_code)

        }
        MapViewUtils.hideView(tvCode)
        callCountdown = timerDuration
        findViewById<TextView>(R.id.login_call_tv_timer).text=timerDuration.toString()
        MapViewUtils.showView(findViewById<View>(R.id.login_sms_tv_call))
        MapViewUtils.hideView(findViewById<View>(R.id.login_call_ll_timer))

    }

    /**
     * Starts the SMS countdown. This does nothing while a countdown is already running.
     */
    override fun onCodeSent() {
        startSmsTimer()
    }

    /**
     * Starts the call countdown. This does nothing while a call countdown is already running, so
     * it restarts only after a loop has ended.
     */
    override fun restartCallTimer() {
        startCallTimer()
    }

    override fun clearCaptcha() {
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).clearInput()
    }

    override fun clearRecoverCaptcha() {
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).clearInput()

    }

     /**
      * Its only effect is to hide the soft keyboard through DisplayUtils.toggleKeyboard(false,
      * this).
      */
     override fun resetProgress() {
         DisplayUtils.toggleKeyboard(false, this)
     }

    override fun showConnectionError() {
        UiUtils.showToast(getString(R.string.not_connected_to_internet))
    }

    override fun onFragmentReady() {

    }

    override fun close() {
        finish()
    }

    /**
     * Sets the image of the shared captcha panel, the one whose input onClick reads for all four
     * CAPTCHA_* steps.
     */
    override fun setCaptchaImage(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.login_captcha_iv_captcha).setImageBitmap(bitmap)

    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-explicit request. The EditText normally has to
     * hold focus, which is why the expanded-state callback requests focus first.
     */
    fun showKeyboard(editText: EditText) {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun setButtonText(str: String) {
        findViewById<Button>(R.id.login_view_btn_submit).text = str

    }

    /**
     * An Otto subscriber, so it receives TaggedPlace events from App.bus only while registered,
     * between onResume and onPause. Only the LOGIN_MOBILE place triggers the presenter's mobile
     * operation, and a null place or any other place is ignored.
     */
    @Subscribe
    fun answerAvailable(event: TaggedPlace) {
        if (event.place == null) return
        when (event.place) {
            PlaceInfoEvent.LOGIN_MOBILE -> presenter.handleAction(LoginPresenter.LoginOperation.mobile)
            else -> {
            }
        }
    }


    /**
     * Sets the image of the recovery captcha panel, kept apart from the shared captcha image.
     */
    override fun setRecoverCaptchaImage(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.login_recover_captcha_iv_captcha).setImageBitmap(bitmap)
    }

    /**
     * Enters recovery directly without a slide. It expands the sheet, stores the number, hides the
     * mobile panel and shows the recovery captcha panel at once. Expanding fires the
     * STATE_EXPANDED callback, which, unless in forced password-change mode, also calls
     * presenter.onSheetExpanded and focuses the mobile field.
     */
    @SuppressLint("SetTextI18n")
    override fun showRecoverMobile(mobNum: String) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        mobileNum = mobNum
        MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_mobile))
        setToolbarTitle(resources.getString(R.string.forget_pass))
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        findViewById<TextView>(R.id.recover_captcha_title).text = getString(R.string.mobile) + mobileNum
        findViewById<WidgetNamaInput>(R.id.edt_mobile_input_recover).editText.setText(mobileNum)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).clearInput()
        MapViewUtils.showView(findViewById<View>(R.id.login_view_btn_submit))
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_recover_captcha))

    }

    override fun setSmsCode(smsCode: String) {
        findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText(smsCode)
    }

    override fun setRecoverSmsCode(smsCode: String) {
        findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input).setText(smsCode)
    }

    /**
     * An empty message hides the error and clears codeError. Any other text shows it and sets the
     * flag. The text is written in both cases, so a hidden error view holds "".
     */
    override fun showSmsCodeError(strMessage: String) {
        if (TextUtils.isEmpty(strMessage)) {
            codeError = false
            MapViewUtils.hideView(findViewById<View>(R.id.login_sms_code_input_error))
        } else {
            codeError = true
            MapViewUtils.showView(findViewById<View>(R.id.login_sms_code_input_error))
        }
        findViewById<TextView>(R.id.login_sms_code_input_error).text = strMessage
    }

    /**
     * Works like showSmsCodeError for the recovery code, but clears with makeInvisible rather than
     * hideView. It shares the same codeError flag.
     */
    override fun showRecoverCodeError(error: String) {
        if (TextUtils.isEmpty(error)) {
            codeError = false
            MapViewUtils.makeInvisible(findViewById<View>(R.id.login_recover_sms_code_input_error))
        } else {
            codeError = true
            MapViewUtils.showView(findViewById<View>(R.id.login_recover_sms_code_input_error))
        }
        findViewById<TextView>(R.id.login_recover_sms_code_input_error).text = error
    }

    override fun showMobileError(strMessage: String) {
        findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).setError(strMessage)
    }

    override fun showCaptchaError(strMessage: String) {
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).setError(strMessage)

    }

    override fun showRecoverPasswordError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.edt_new_pass).setError(strMessage)
    }

    override fun showRecoverRepeatPasswordError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.edt_confirm_new_pass).setError(strMessage)
    }

    /**
     * Asks for RECEIVE_SMS and calls presenter.showLoginMobile whether it is granted or denied, so
     * the flow goes on either way. When a rationale is due, the request just continues without any
     * extra UI.
     */
    override fun onMobileValid() {
        Dexter.withActivity(this).withPermission(Manifest.permission.RECEIVE_SMS).withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                presenter.showLoginMobile()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                presenter.showLoginMobile()
            }

            override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
                token?.continuePermissionRequest()
            }

        }).check()
    }


    override fun showEmailError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.et_login_profile_email).setError(strMessage)
    }

    /**
     * Moves the splash so its centre sits halfway down the space above the collapsed sheet. For
     * example, with a 1920 px screen height and a 600 px peek, y is 660, and a 200 px splash gets
     * its top set to 560. After the 1000 ms move the sheet collapses, which leads through the
     * sheet callback to presenter.showStart.
     */
    override fun onReady() {

        val peek = this.resources.getDimensionPixelSize(R.dimen.login_ui_bottom_sheet_middle).toFloat()
        val y = (DisplayUtils.getScreenSize(this).y.toFloat() - peek) / 2
        // The splash height is read when onReady runs. If rl_splash has not been laid out yet, the
        // height is 0 and the top lands at y itself.
        val animX = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_splash), "y",
                y - findViewById<RelativeLayout>(R.id.rl_splash).height / 2)
        val animSet = AnimatorSet()
        // The set's duration overrides that of its single child, so the move lasts 1000 ms.
        animSet.duration = 1000
        animSet.playTogether(animX )
        animX.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Changing the state to collapsed fires onStateChanged, which records sheetState
                // and calls presenter.showStart.
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))


            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        animSet.start()

    }

    override fun showProfilePasswordError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.et_login_profile_password).setError(strMessage)
    }

    /**
     * The presenter's captcha flag follows the progress bar: it is set when the bar is shown and
     * cleared in hideLoading.
     */
    override fun showLoading() {
        presenter.setCaptchaVisible(true)
        MapViewUtils.showView(findViewById<View>(R.id.login_progress_bar))

    }

    override fun showProfileRepeatPasswordError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.et_login_profile_repeat_password).setError(strMessage)
    }

    override fun hideLoading() {
        presenter.setCaptchaVisible(false)
        MapViewUtils.makeInvisible(findViewById<View>(R.id.login_progress_bar))


    }

    override fun showLoginPasswordError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.et_login_password).setError(strMessage)
    }

    /**
     * Collapsing triggers the same sheet callback, so presenter.showStart follows.
     */
    override fun collapseSheet() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED

    }

    override fun showRecoverMobileError(strMessage: String) {
        findViewById<WidgetNamaInput>(R.id.edt_mobile_input_recover).setError(strMessage)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha)
    }

    /**
     * Handles only the crop result. On RESULT_OK the cropped bitmap is loaded from its uri, passed
     * to UiUtils.encodeBitmapToDataUri as JPEG at quality 50, shown in the profile image, and
     * whatever UiUtils.getLastLocationValue then returns is stored as profileImagePath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cropRequestCode) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                try {
                    val bitmap = MediaStore.Images.Media
                            .getBitmap(contentResolver, resultUri)

                    UiUtils.encodeBitmapToDataUri(bitmap, Bitmap.CompressFormat.JPEG, 50)
                    // The !! throws NullPointerException if that value is null, and the
                    // IOException catch below does not cover it.
                    profileImagePath = UiUtils.getLastLocationValue()!!
                    findViewById<CircleImageView>(R.id.login_profile_iv_image).setImageBitmap(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Back is handled entirely by the presenter. super is never called, so the activity finishes
     * only when the presenter asks for close.
     */
    override fun onBackPressed() {
        presenter.goBack()
    }


    /**
     * Dispatches every view registered in setupClickListeners. The shared submit button branches
     * on the presenter's step, while each per-panel button always makes one fixed presenter call.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {

            // The submit button acts on the current login step
            R.id.login_view_btn_submit -> {
                when (presenter.currentStep()) {
                    LoginPresenter.LoginStep.MOBILE -> {
                        // The number is captured here, before presenter.showMessage, so that later
                        // panels such as showSms and showLogin can print it.
                        mobileNum = findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).text
                        presenter.showMessage(mobileNum)
                    }
                    // The same three values as the recovery password button, read from the
                    // recovery code, new password and confirmation fields.
                    LoginPresenter.LoginStep.RECOVER_PASSWORD -> {
                        val code = findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input).text.toString()
                        val password = findViewById<WidgetNamaInput>(R.id.edt_new_pass).editText.text.toString()
                        val confirmPassword = findViewById<WidgetNamaInput>(R.id.edt_confirm_new_pass).editText.text.toString()
                        presenter.showSmsCode(code, password, confirmPassword)
                    }
                    LoginPresenter.LoginStep.SMS -> {
                        // In the SMS step the entered code is passed to
                        // presenter.showPasswordError.
                        presenter.showPasswordError(findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).text.toString())
                    }
                    LoginPresenter.LoginStep.PROFILE -> {
                        val password = findViewById<WidgetNamaInput>(R.id.et_login_profile_password).editText.text.toString()
                        val repeatPassword = findViewById<WidgetNamaInput>(R.id.et_login_profile_repeat_password).editText.text.toString()
                        val name = findViewById<WidgetNamaInput>(R.id.et_login_profile_name).editText.text.toString()
                        val family= findViewById<WidgetNamaInput>(R.id.et_login_profile_family).editText.text.toString()
                        val email = findViewById<WidgetNamaInput>(R.id.et_login_profile_email).editText.text.toString()

                        presenter.showProfile(password, repeatPassword, name, family, email, profileImagePath)
                    }
                    LoginPresenter.LoginStep.LOGIN -> presenter.login(findViewById<WidgetNamaInput>(R.id.et_login_password).editText.text.toString())
                    // All four captcha steps read the one shared captcha input, because they share
                    // one captcha panel.
                    LoginPresenter.LoginStep.CAPTCHA_MOBILE,
                    LoginPresenter.LoginStep.CAPTCHA_LOGIN,
                    LoginPresenter.LoginStep.CAPTCHA_SMS,
                    LoginPresenter.LoginStep.CAPTCHA_RECOVER_PASSWORD -> presenter.submitCaptcha(findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).text)
                    // Sends the stored mobileNum with the recovery captcha text, so mobileNum has
                    // to be set by then.
                    LoginPresenter.LoginStep.RECOVER_CAPTCHA -> presenter.showCaptcha(mobileNum, findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).text)
                    else -> {
                    }
                }

            }
            // The back and close icons both go through presenter.goBack, the same as the system
            // back key.
            R.id.login_enter_mobile_iv_back -> {
                presenter.goBack()
            }
            R.id.login_enter_mobile_iv_close -> {
                presenter.goBack()
            }

            // Repeats the MOBILE branch of the submit button. Each per-panel button below matches
            // a submit branch, so a change to one path has to be made in its twin as well.
            R.id.login_view_btn_mobile -> {
                mobileNum = findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).text
                presenter.showMessage(mobileNum)
            }

            R.id.login_view_btn_sms -> presenter.showPasswordError(findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).text.toString())

            R.id.login_view_btn_profile -> {
                val password = findViewById<WidgetNamaInput>(R.id.et_login_profile_password).editText.text.toString()
                val repeatPassword = findViewById<WidgetNamaInput>(R.id.et_login_profile_repeat_password).editText.text.toString()
                val name = findViewById<WidgetNamaInput>(R.id.et_login_profile_name).editText.text.toString()
                val family= findViewById<WidgetNamaInput>(R.id.et_login_profile_family).editText.text.toString()
                val email = findViewById<WidgetNamaInput>(R.id.et_login_profile_email).editText.text.toString()

                presenter.showProfile(password, repeatPassword, name, family, email,profileImagePath)
            }
            R.id.login_view_btn_captcha -> presenter.submitCaptcha(findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).text)

            R.id.login_view_btn_password -> presenter.login(findViewById<WidgetNamaInput>(R.id.et_login_password).editText.text.toString())

            R.id.login_captcha_tv_refresh, R.id.login_recover_captcha_tv_refresh -> presenter.refreshCaptcha()

            R.id.login_sms_tv_call, R.id.login_recover_tv_call -> {
                presenter.requestCodeCall()

            }
            // The two code links differ only in the flag passed to presenter.setLoading: false
            // from the SMS panel and true from the recovery panel.
            R.id.login_sms_tv_code -> {
                presenter.setLoading(false)
            }

            R.id.login_sms_recover_tv_code -> {
                presenter.setLoading(true)

            }
            // Both links go through presenter.handleAction with a LoginOperation rather than
            // calling a view method directly.
            R.id.tv_forget_pass -> presenter.handleAction(LoginPresenter.LoginOperation.recoverCaptcha)
            R.id.tv_wrong_number -> presenter.handleAction(LoginPresenter.LoginOperation.back)
            R.id.login_view_btn_recover_captcha -> {
                presenter.showCaptcha(mobileNum, findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).text)
            }

            R.id.login_view_btn_recover_password -> {

                val code = findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input)
                        .text.toString()
                val password = findViewById<WidgetNamaInput>(R.id.edt_new_pass).editText.text.toString()
                val confirmPassword = findViewById<WidgetNamaInput>(R.id.edt_confirm_new_pass)
                        .editText.text.toString()
                presenter.showSmsCode(code, password, confirmPassword)
            }
            R.id.login_profile_iv_image -> pickProfileImage()
        }
    }

    /**
     * The order matters: setContentView comes before any findViewById, setView before the sheet
     * callbacks can reach the presenter, and the click wiring before the presenter's first
     * showLogin or showCaptchaLogin call into this view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_login)
        // Defaults to false when the extra is absent.
        forceChangePass = intent.getBooleanExtra("isForceChangePass", false)

            presenter.setView(this)

        setupBottomSheet()
        // Both captcha inputs get the same setup: centred, limited to 5 characters, a blank hint
        // made visible, then reset.
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).setGravity(Gravity.CENTER_HORIZONTAL)
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).setHint("           ")
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).setMaxInput(5)
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).setHintVisible(true)
        findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).reset()

        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).setGravity(Gravity.CENTER_HORIZONTAL)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).setHint("           ")
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).setMaxInput(5)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).setHintVisible(true)
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).reset()

        // The SMS and captcha panels start hidden. The starting visibility of the other panels
        // comes from the layout.
        MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_sms))
        MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_captcha))
        // Clear a shown code error as soon as the code is edited
        val pinChangeListener = object: ChistaPinEntryEditText.OnPinChangeListener{
            override fun onPinChanged(str: CharSequence?) {
                if (codeError) {
                    showSmsCodeError("")
                }
            }
           }
       // The recovery listener below mirrors this one but clears showRecoverCodeError. Both test
       // the same codeError flag.
       findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setOnPinChangeListener(pinChangeListener)
        val recoverPinChangeListener = object: ChistaPinEntryEditText.OnPinChangeListener{
            override fun onPinChanged(str: CharSequence?) {
                if (codeError) {
                    showRecoverCodeError("")
                }
            }
        }
        findViewById<ChistaPinEntryEditText>(R.id.login_recover_sms_code_input).setOnPinChangeListener(recoverPinChangeListener)






        setupClickListeners()

        // The recovery mobile field is read-only, so its text comes only from showRecoverCaptcha
        // and showRecoverMobile.
        findViewById<WidgetNamaInput>(R.id.edt_mobile_input_recover).editText.setEnabled(false)

        if (forceChangePass) {
            presenter.showCaptchaLogin()

        } else {

            presenter.showLogin()


        }
    }

    override fun onDestroy() {
        // The countdowns stop on their next tick.
        callTimerRunning = false
        smsTimerRunning = false
        // The presenter is told SMS is no longer visible, and the view is detached, before
        // super.onDestroy runs.
        this.presenter.setSmsVisible(false)
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so answerAvailable gets bus events only while
        // the activity is resumed.
        App.bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    /**
     * Undoes hideMobile: the mobile hint shows again, the shadow is hidden and the submit button
     * reappears, with the back icon shown.
     */
    override fun showMobile() {
        findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).setHintVisible(true)
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_fl_shadow))
        MapViewUtils.showView(findViewById<View>(R.id.login_view_btn_submit))
    }

    override fun showRecoverCaptchaError(strMessage: String) {
        findViewById<ChistaLoginMobileInput>(R.id.login_recover_captcha_et_captcha).setError(strMessage)
    }

    /**
     * Hides the keyboard at once, then after 100 ms shows the splash logo and shadow, clears the
     * mobile input and the SMS code, hides submit and collapses the sheet. The collapse fires
     * presenter.showStart through the sheet callback.
     */
    override fun hideMobile() {
        this.resetProgress()
        val handler = Handler()
        handler.postDelayed({
            MapViewUtils.showView(findViewById<View>(R.id.ic_splash_logo))
            MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_fl_shadow))
            findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).setHintVisible(false)
            findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).clearInput()
            findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText("")
            MapViewUtils.hideView(findViewById<View>(R.id.login_view_btn_submit))
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED

        }, 100)
    }

    /**
     * Shows the message in an alarm dialog titled with the error string, passing no callback.
     */
    override fun showError(strMessage: String) {
        DialogHelper().showAlarmDialog(this, getString(R.string.error), strMessage, null)
    }

    /**
     * Moves backward from the SMS panel to the mobile panel after clearing the entered code. The
     * mobile panel's visibility is set only when its slide ends.
     */
    override fun hideSms() {
        findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText("")
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_sms), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_sms))
            }
        })
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
    }

    /**
     * Shows the message in a dialog. Confirming closes the activity only in forced password-change
     * mode, and cancelling does nothing.
     */
    override fun showSuccess(strMessage: String) {
        DialogHelper().showMessageDialog(strMessage, this, object : DialogCallback {
            override fun onConfirm() {
                if (forceChangePass) {
                    close()
                }
            }

            override fun onCancel() {

            }
        })
    }


    /**
     * After a successful recovery it moves back from the recovery password panel to the mobile
     * panel, clearing the SMS code and the mobile input, showing back, hiding close and clearing
     * the title.
     */
    override fun showPasswordChanged() {
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        setToolbarTitle("")
        findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText("")
        findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).clearInput()

        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_recover_password),activity,
                object : AnimationCallback{
                    override fun onAnimationStart() {

                    }

                    override fun onAnimationEnd() {
                        MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_recover_password))
               }
        })

        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
    }


    /**
     * Leaves registration for the mobile panel, clearing the title, the SMS code and the mobile
     * input, and showing back instead of close.
     */
    override fun hideProfile() {
        setToolbarTitle("")
        findViewById<ChistaPinEntryEditText>(R.id.login_sms_code_input).setText("")
        findViewById<ChistaLoginMobileInput>(R.id.login_widget_enter_mobile).clearInput()
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_profile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_profile))
            }
        })
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
    }

    /**
     * Moves backward from the password panel to the mobile panel with the back icon shown. The
     * password field is not cleared here, and showLogin clears it instead.
     */
    override fun hideLogin() {
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_password), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_password))
            }
        })
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_mobile), activity, object : AnimationCallback {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_mobile))
            }
        })
    }

    /**
     * Captcha transitions run the other way from forward steps: the source panel slides out right
     * with no callback, and the captcha panel slides in from the left. The source panel is hidden
     * only when the captcha slide ends, and the back icon is hidden while the captcha is up.
     */
    override fun showSmsCaptcha() {
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_sms), activity, null)
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_captcha))
            }

            override fun onAnimationEnd() {
                findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).requestFocus()
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_sms))

            }
        })
    }

    /**
     * The same captcha transition as showSmsCaptcha, starting from the mobile panel.
     */
    override fun showMobileCaptcha() {
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_mobile), activity, null)
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_captcha))
            }

            override fun onAnimationEnd() {
                findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).requestFocus()
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_mobile))

            }
        })
    }

    /**
     * The same captcha transition, starting from the password panel.
     */
    override fun showLoginCaptcha() {
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_password), activity, null)
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_captcha))
            }

            override fun onAnimationEnd() {
                findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).requestFocus()
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_password))

            }
        })
    }

    /**
     * Shows the password panel before the captcha panel slides out left. When the slide ends, the
     * captcha panel is hidden, the mobile widget gets focus and the back icon is shown.
     */
    override fun hideLoginCaptcha() {
        MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
        MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_password))
        SlideAnimator.slideOutLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_captcha))
                findViewById<View>(R.id.login_widget_enter_mobile).requestFocus()
                MapViewUtils.showView(findViewById<View>(R.id.login_enter_mobile_iv_back))
            }
        })
    }

    /**
     * Unlike the other captcha transitions, the recovery password panel is hidden as soon as the
     * captcha slide starts, not when it ends. The toolbar title is cleared and the close icon
     * hidden first.
     */
    override fun showRecoverPasswordCaptcha() {
        setToolbarTitle("")
        MapViewUtils.hideView(findViewById<View>(R.id.login_enter_mobile_iv_close))
        SlideAnimator.slideOutRight(findViewById(R.id.login_view_rl_recover_password), activity, null)
        SlideAnimator.slideInLeft(findViewById(R.id.login_view_rl_captcha), activity, object : AnimationCallback {
            override fun onAnimationStart() {
                MapViewUtils.showView(findViewById<View>(R.id.login_view_rl_captcha))
                MapViewUtils.hideView(findViewById<View>(R.id.login_view_rl_recover_password))
            }

            override fun onAnimationEnd() {
                findViewById<ChistaLoginMobileInput>(R.id.login_captcha_et_captcha).requestFocus()

            }
        })
    }

}
