/*
 * Base for the app's fragments, mirroring BaseActivity with Dagger injection in onCreate, a single
 * tracked progress dialog and an id-keyed view cache. The lifecycle sets the order. onViewCreated
 * runs the subclass's initViews on the new view and then, if the context is a BaseActivity, calls
 * its onFragmentReady. onDestroyView empties the cache, so lookups after the view is recreated
 * reach the new hierarchy.
 */
package ir.norsaria.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import dagger.android.support.AndroidSupportInjection;

import ir.norsaria.app.util.UiUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment implements ProgressView {
    private BaseActivity host;
    private ProgressDialog progressDialog;
    private HashMap viewCache;

    public interface FragmentHost {
        void onFragmentReady();
    }

    private final void injectDependencies() {
        AndroidSupportInjection.inject((Fragment) this);
    }

    public abstract void initViews(View view);

    @Override
    public void hideProgress(String str) {
        Boolean bool;
        // Cancels only a dialog that exists and is showing; the string argument is not used.
        if (this.progressDialog != null) {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                bool = Boolean.valueOf(progressDialog.isShowing());
            } else {
                bool = null;
            }
            if (bool == null) {
                Intrinsics.throwNpe();
            }
            if (bool.booleanValue()) {
                progressDialog = this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        }
    }

    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View findViewById = (View) viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            // Before the view exists, or after it is destroyed, getView is null, so this returns
            // null and caches nothing.
            View view = getView();
            if (view != null) {
                findViewById = view.findViewById(id);
                viewCache.put(Integer.valueOf(id), findViewById);
            }
        }
        return findViewById;
    }

    @Override
    public void showProgress() {
        hideProgress(null);
        // getContext is null while the fragment is detached, so calling this then passes null to
        // createProgressDialog.
        this.progressDialog = UiUtils.UiHelper.createProgressDialog(getContext());
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectDependencies();
        // With false, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        initViews(view);
        // The host is stored and notified only when the context is a BaseActivity; any other host
        // gets no callback.
        if (getContext()instanceof BaseActivity) {
            this.host = (BaseActivity) getContext();
            BaseActivity baseActivity = this.host;
            if (baseActivity != null) {
                baseActivity.onFragmentReady();
            }
        }
    }
}
