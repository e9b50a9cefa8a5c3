/*
 * Runs LoginActivity against the stub server by filling its views and clicking the one shared
 * submit button, then waits on the presenter's currentStep as it moves between LoginStep values.
 * Each test starts with the "sampleapp" preferences cleared and RECEIVE_SMS granted, so no stored
 * login carries over and the SMS broadcast can reach the screen. Values the screen never shows,
 * such as the SMS code and captcha text, are read back from the stub server, then entered as they
 * are or changed on purpose to give a wrong answer. Successful flows end by checking that the
 * activity finishes and that PreferenceStore holds a valid session cookie.
 */
package ir.norsaria.app.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.norsaria.app.Host;
import ir.norsaria.app.R;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.presenter.LoginPresenter.LoginStep;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.login.view.widget.ChistaLoginMobileInput;
import ir.norsaria.app.place_info.view.widget.WidgetNamaInput;
import ir.norsaria.stub.server.ApiServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login, register, captcha, SMS code and forgot password through LoginActivity (jobs J28-J35). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity activity;

    @Before
    public void start() {
        server = Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored login is gone before the activity is built
        // and reads it.
        app.getSharedPreferences("sampleapp", Context.MODE_PRIVATE).edit().clear().commit();
        // Granted before the activity is built, so the SMS receive path is available when
        // receiveSms broadcasts.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three seconds of virtual time let start-up work on the main looper finish before a test
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void stop() {
        Host.stopServer(server);
    }

    private LoginStep step() {
        return activity.getPresenter().currentStep();
    }

    /**
     * Every step uses this button; what a click does depends on the presenter's current step.
     */
    private void submit() {
        activity.findViewById(R.id.login_view_btn_submit).performClick();
    }

    /**
     * Input widgets wrap an EditText, so text goes into the inner field; any other id must name a
     * TextView or the cast throws.
     */
    private void type(int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof WidgetNamaInput) ((WidgetNamaInput) view).getEditText().setText(text);
        else if (view instanceof ChistaLoginMobileInput) ((ChistaLoginMobileInput) view).getEditText().setText(text);
        else ((TextView) view).setText(text);
    }

    /** The mobile step: tap the hint, type the number, submit. */
    private void enterMobile(String mobile) {
        // Tapping the hint is what moves the presenter into the MOBILE step, as asserted next.
        activity.findViewById(R.id.login_widget_enter_mobile).findViewById(R.id.tv_hint).performClick();
        assertEquals(LoginStep.MOBILE, step());
        type(R.id.login_widget_enter_mobile, mobile);
        submit();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the error text inside the input widget with the given id; it is empty while that field
     * has no error.
     */
    private String error(int id) {
        return text(activity.findViewById(id), R.id.widget_nama_input_tv_error);
    }

    /** Mobile step, then the password step; the screen closes once the server accepts it. */
    private void logIn(String mobile, String password) {
        enterMobile(mobile);
        Host.waitFor(() -> step() == LoginStep.LOGIN);
        type(R.id.et_login_password, password);
        submit();
        Host.waitFor(activity::isFinishing);
        // The same preference name that start clears, so this store sees only what this login
        // wrote.
        PreferenceStore store = new PreferenceStore(activity, "sampleapp");
        assertTrue(store.isValid());
        // The cookies' string form is the failure message.
        assertTrue(store.getCookies().toString(), store.getCookies().toString().contains("SESSION="));
    }

    /** An SMS as the system delivers it: one GSM deliver PDU with UCS-2 text. */
    private void receiveSms(String body) {
        // Only the bytes for the message text are derived from the argument; every other byte in
        // the PDU is fixed.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(4);
        pdu.write(0x81);
        pdu.write(0x21);
        pdu.write(0x43);
        pdu.write(0);
        pdu.write(0x08);
        for (int i = 0; i < 7; i++) pdu.write(0x11);
        // UTF-16BE takes two bytes per character here, e.g. "1234" becomes 8 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte is the byte count; write keeps only its low 8 bits, so a body over 127
        // characters would give a wrong length.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" holds an array with one PDU, and "format" names the 3GPP encoding for it.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        // Idling runs the broadcast receiver before the caller reads the code input.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void existingUserLogsInWithPassword() {
        enterMobile("09120000001");
        Host.waitFor(() -> step() == LoginStep.LOGIN);
        type(R.id.et_login_password, "wrong1");
        submit();
        // A rejected password leaves the activity open with an error on the password field.
        Host.waitFor(() -> !error(R.id.et_login_password).isEmpty());
        assertFalse(activity.isFinishing());
        type(R.id.et_login_password, "secret1");
        submit();
        Host.waitFor(activity::isFinishing);
        JsonObject sent = JsonParser.parseString(server.lastBody("/api/v1/user/login")).getAsJsonObject();
        // The login body must carry uxId 21 and roleId 3 as numbers.
        assertEquals(21, sent.get("uxId").getAsInt());
        assertEquals(3, sent.get("roleId").getAsInt());
        PreferenceStore store = new PreferenceStore(activity, "sampleapp");
        assertTrue(store.isValid());
        assertTrue(store.getCookies().toString(), store.getCookies().toString().contains("SESSION="));
    }

    @Test
    public void newUserRegistersWithSmsCodeAndLogsIn() {
        String mobile = "09120000002";
        // "0912" is too short, so the mobile widget's own error view shows insert_true_mobile.
        enterMobile("0912");
        assertEquals(activity.getString(R.string.insert_true_mobile),
                text(activity.findViewById(R.id.login_widget_enter_mobile), R.id.tv_error));
        // The sheet pulled up on the mobile step goes back down.
        activity.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // The expanded sheet is given ten settle rounds to return to collapsed.
        Host.settle(10);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.getBehavior().getState());
        type(R.id.login_widget_enter_mobile, mobile);
        submit();
        Host.waitFor(() -> step() == LoginStep.SMS);
        // The stub server records the code it generated for this number.
        String code = server.lastCode(mobile);
        assertEquals(4, code.length());
        // Advances 61 seconds of virtual time, after which the code view must be visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_sms_tv_code).getVisibility());

        activity.findViewById(R.id.login_sms_tv_call).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.login_call_ll_timer).getVisibility() == View.VISIBLE);
        // Asking for a call keeps the same code on the server.
        assertEquals(code, server.lastCode(mobile));

        // Picks a wrong code that surely differs from the real one: "2222" when the real code is
        // "1111", otherwise "1111".
        type(R.id.login_sms_code_input, code.equals("1111") ? "2222" : "1111");
        submit();
        Host.waitFor(() -> activity.findViewById(R.id.login_sms_code_input_error).getVisibility() == View.VISIBLE);
        // A wrong code keeps the SMS step and shows its error view.
        assertEquals(LoginStep.SMS, step());

        // An SMS with the msg_contains_text prefix fills the code input and moves to PROFILE with
        // no submit.
        receiveSms(activity.getString(R.string.msg_contains_text) + ": " + code);
        assertEquals(code, text(activity.getWindow().getDecorView(), R.id.login_sms_code_input));
        Host.waitFor(() -> step() == LoginStep.PROFILE);

        type(R.id.et_login_profile_password, "abc1");
        type(R.id.et_login_profile_repeat_password, "abc1");
        submit();
        // Checked with no wait, because the password rule is applied locally before any request.
        assertEquals(activity.getString(R.string.pass_number_char_error), error(R.id.et_login_profile_password));
        type(R.id.et_login_profile_name, "مریم");
        type(R.id.et_login_profile_password, "Secret2");
        type(R.id.et_login_profile_repeat_password, "Secret2");
        submit();
        // A saved profile sends the screen back to the MOBILE step, so the new user then logs in
        // with the chosen password.
        Host.waitFor(() -> step() == LoginStep.MOBILE);
        logIn(mobile, "Secret2");
    }

    @Test
    public void captchaDemandedIsShownCheckedAndRefreshed() {
        // From now on the stub demands a captcha.
        server.requireCaptcha(true);
        enterMobile("09120000001");
        Host.waitFor(() -> step() == LoginStep.CAPTCHA_MOBILE);
        Host.settle(10);
        // In the captcha step the mobile panel is hidden.
        assertFalse(activity.findViewById(R.id.login_view_rl_mobile).isShown());
        LoginPresenter<?, ?> presenter = (LoginPresenter<?, ?>) activity.getPresenter();
        ImageView image = activity.findViewById(R.id.login_captcha_iv_captcha);
        Host.waitFor(() -> image.getDrawable() != null);
        String first = presenter.getCaptchaKey();
        String answer = server.captchaText(first);
        // The same trick as the SMS code: a five-character answer that surely differs from the
        // real text.
        type(R.id.login_captcha_et_captcha, answer.equals("11111") ? "22222" : "11111");
        submit();
        // A wrong answer makes the presenter fetch a new captcha, seen as a change of key.
        Host.waitFor(() -> !presenter.getCaptchaKey().equals(first));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_captcha_et_captcha).findViewById(R.id.tv_error).getVisibility());
        assertEquals(LoginStep.CAPTCHA_MOBILE, step());

        Host.waitFor(() -> activity.findViewById(R.id.login_progress_bar).getVisibility() != View.VISIBLE);
        // The current drawable is kept so that a replaced image can be detected by identity.
        Object shown = image.getDrawable();
        activity.findViewById(R.id.login_captcha_tv_refresh).performClick();
        // The key is read right after the refresh click, and its text is the answer typed below.
        String key = presenter.getCaptchaKey();
        Host.waitFor(() -> image.getDrawable() != shown);
        type(R.id.login_captcha_et_captcha, server.captchaText(key));
        submit();
        Host.waitFor(() -> step() == LoginStep.MOBILE);
        // Once the captcha is accepted, the mobile number is still entered, so a second submit
        // moves on to the password step.
        submit();
        Host.waitFor(() -> step() == LoginStep.LOGIN);
    }

    /** Wrong passwords until the server asks for a captcha: only the captcha panel shows; solved, the password step is back. */
    @Test
    public void wrongPasswordsLeadToTheCaptchaAloneOnScreen() {
        enterMobile("09120000001");
        Host.waitFor(() -> step() == LoginStep.LOGIN);
        // Up to five wrong tries, ending early once the step leaves LOGIN.
        for (int i = 0; i < 5 && step() == LoginStep.LOGIN; i++) {
            type(R.id.et_login_password, "wrong1");
            submit();
            Host.settle(10);
        }
        assertEquals(LoginStep.CAPTCHA_LOGIN, step());
        Host.settle(10);
        assertTrue(activity.findViewById(R.id.login_view_rl_captcha).isShown());
        // In CAPTCHA_LOGIN only the captcha panel shows; the password panel is hidden.
        assertFalse(activity.findViewById(R.id.login_view_rl_password).isShown());
        ImageView image = activity.findViewById(R.id.login_captcha_iv_captcha);
        Host.waitFor(() -> image.getDrawable() != null);
        type(R.id.login_captcha_et_captcha, server.captchaText(((LoginPresenter<?, ?>) activity.getPresenter()).getCaptchaKey()));
        submit();
        Host.waitFor(() -> step() == LoginStep.LOGIN);
        Host.settle(10);
        assertFalse(activity.findViewById(R.id.login_view_rl_captcha).isShown());
        assertTrue(activity.findViewById(R.id.login_view_rl_password).isShown());
    }

    @Test
    public void forgottenPasswordIsResetWithCaptchaAndCode() {
        String mobile = "09120000001";
        enterMobile(mobile);
        Host.waitFor(() -> step() == LoginStep.LOGIN);
        activity.findViewById(R.id.tv_forget_pass).performClick();
        // The forgot-password link switches steps at once, with no request to wait for.
        assertEquals(LoginStep.RECOVER_CAPTCHA, step());
        ImageView image = activity.findViewById(R.id.login_recover_captcha_iv_captcha);
        Host.waitFor(() -> image.getDrawable() != null);
        String key = ((LoginPresenter<?, ?>) activity.getPresenter()).getCaptchaKey();
        type(R.id.login_recover_captcha_et_captcha, server.captchaText(key));
        submit();
        Host.waitFor(() -> step() == LoginStep.RECOVER_PASSWORD);

        // The reset code is the one the server last generated for this number.
        type(R.id.login_recover_sms_code_input, server.lastCode(mobile));
        type(R.id.edt_new_pass, "Newpass1");
        type(R.id.edt_confirm_new_pass, "Newpass2");
        submit();
        // Mismatched new passwords are caught locally, so the error is read with no wait.
        assertEquals(activity.getString(R.string.pass_dont_equal_error), error(R.id.edt_new_pass));
        type(R.id.edt_confirm_new_pass, "Newpass1");
        submit();
        Host.waitFor(() -> step() == LoginStep.MOBILE);
        // The reset password is then accepted by a normal login.
        logIn(mobile, "Newpass1");
    }
}
