/*
 * Checks LoginPresenter's local input rules, using two dynamic proxies in place of its view and
 * data source. The view proxy appends every call to calls, and last reads the newest entry, so
 * each assertion checks what the presenter reported for the input just given. The data-source
 * proxy throws on any call, so a rule that let input through to a request fails the test.
 */
package ir.norsaria.app.login.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import ir.norsaria.app.R;
import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.view.LoginView;
import ir.norsaria.app.util.SchedulerComposer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules the login presenter applies before it sends anything. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /**
     * Entries have the form "showMobileError <message>" or just "onMobileValid", in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private LoginPresenter<LoginView, LoginDataSource> presenter;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Records each view call as "name" or "name argument"; no request is expected to start.
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class},
                (proxy, method, args) -> {
                    // Only the first argument is recorded; args is null for a no-argument method,
                    // so the method name is stored alone.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        LoginDataSource dataSource = (LoginDataSource) Proxy.newProxyInstance(LoginDataSource.class.getClassLoader(),
                new Class<?>[]{LoginDataSource.class}, (proxy, method, args) -> {
                    // An AssertionError rather than a return value, so any request surfaces as a
                    // test failure naming the method.
                    throw new AssertionError("request " + method.getName());
                });
        presenter = new LoginPresenter<>(dataSource, new SchedulerComposer(), new CompositeDisposable());
        presenter.setView(view);
    }

    /**
     * Throws IndexOutOfBoundsException if the presenter made no view call.
     */
    private String last() {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void mobileStep() {
        // An empty number gets insert_mobile; a ten-digit number gets insert_true_mobile; an
        // eleven-digit one is accepted.
        presenter.showMessage("");
        assertEquals("showMobileError " + context.getString(R.string.insert_mobile), last());
        presenter.showMessage("0912345678");
        assertEquals("showMobileError " + context.getString(R.string.insert_true_mobile), last());
        presenter.showMessage("09123456789");
        assertEquals("onMobileValid", last());
    }

    /** Each password with the rule it breaks first; the last one breaks none. */
    private static final Object[][] PASSWORDS = {
            {"abc1", R.string.pass_number_char_error},
            {"abcde", R.string.pass_num_error},
            {"12345", R.string.pass_char_lower_case_error},
            {"abcd1", R.string.pass_char_upper_case_error},
            // passes every rule, so only the different repeat is reported
            {"abcd1E", R.string.pass_dont_equal_error},
    };

    @Test
    public void profilePasswordRules() {
        for (Object[] c : PASSWORDS) {
            // The repeat is always "other", so only the last entry, which breaks no rule, reaches
            // the mismatch check; the earlier entries show that the password rules are reported
            // before the repeat is compared.
            presenter.showProfile((String) c[0], "other", "", "", "", null);
            // The password is the assertion message, so a failure names the case that broke.
            assertEquals((String) c[0], "showProfilePasswordError " + context.getString((Integer) c[1]), last());
        }
    }

    @Test
    public void recoverPasswordRules() {
        for (Object[] c : PASSWORDS) {
            // The same table through the recovery path, with a fixed code "1234" and the same
            // mismatching repeat.
            presenter.showSmsCode("1234", (String) c[0], "other");
            assertEquals((String) c[0], "showRecoverPasswordError " + context.getString((Integer) c[1]), last());
        }
    }
}
