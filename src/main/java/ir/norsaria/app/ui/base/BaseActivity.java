/*
 * Base for the app's activities: it runs Dagger injection on creation, wraps the base context with
 * Calligraphy, tracks a single progress dialog and caches view lookups by id. It is abstract and
 * implements FragmentHost without defining onFragmentReady, so concrete subclasses supply that
 * callback, which BaseFragment invokes once its views are set up.
 */
package ir.norsaria.app.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dagger.android.AndroidInjection;

import ir.norsaria.app.util.UiUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.FragmentHost, ProgressView {
    private ProgressDialog progressDialog;
    private HashMap viewCache;

    private final void injectDependencies() {
        AndroidInjection.inject((Activity) this);
    }

    public final Activity getActivity() {
        return this;
    }

    @Override
    public void hideProgress(String str) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "newBase");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void showProgress() {
        // Cancelling the old dialog first means only one dialog is tracked, because the field is
        // overwritten next.
        hideProgress(null);
        progressDialog = UiUtils.UiHelper.createProgressDialog(this);
    }

    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        // A missing id stores null, so later calls for that id search the layout again instead of
        // using the cache.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so injected fields are ready when fragments
        // restored during that call attach.
        injectDependencies();
        super.onCreate(bundle);
    }
}
