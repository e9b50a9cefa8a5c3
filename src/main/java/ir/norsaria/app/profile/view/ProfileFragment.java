/*
 * Profile screen fragment that shows the stored user's name, image and mobile number. The
 * presenter field is assigned from outside before onCreateView, which attaches the fragment as its
 * view. onResume registers with the app bus, has the presenter load the profile (which calls back
 * into showProfile) and sets up the toolbar. onPause unregisters, and onDestroyView detaches the
 * presenter. Views are found through a per-id cache that is emptied when the view is destroyed.
 */
package ir.norsaria.app.profile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.norsaria.app.App;
import ir.norsaria.app.R;
import ir.norsaria.app.ui.base.BaseFragment;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.util.ui.ImageUtils;
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.presenter.ProfilePresenter;

import java.util.HashMap;

public final class ProfileFragment extends BaseFragment implements ProfileView {
    public static final Companion Companion = new Companion(null);
    /**
     * Must be assigned before onCreateView, onResume or onDestroyView runs, because each of them
     * throws an uninitialized-property exception when it is null.
     */
    public ProfilePresenter<ProfileView, ProfileRepository> presenter;

    @Override
    public void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }


    @Override
    public void showProfile(NotificationResponse loginResponse) {
        Intrinsics.checkParameterIsNotNull(loginResponse, "loginResponse");
        // findView returns null when there is no root view. The check below then fails naming the
        // id, instead of failing inside setText.
        TextView textView = (TextView) findView(R.id.profile_tv_username);
        Intrinsics.checkExpressionValueIsNotNull(textView, "profile_tv_username");
        textView.setText(loginResponse.getUsername());
        CircleImageView imageView = (CircleImageView) findView(R.id.profile_iv_image);
        // The image step is skipped when the view or the image path is absent.
        if (imageView != null && loginResponse.getImagePath() != null) {
            String imageUrl = loginResponse.getImagePath();
            if (imageUrl == null) {
                Intrinsics.throwNpe();
            }
            ImageUtils.loadImage((ImageView) imageView, imageUrl);
        }
        ((WidgetContactInfo) findView(R.id.profile_tv_mobile)).setTitle(loginResponse.getMobile());
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress(String str) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_profile, container, false);
        ProfilePresenter presenter2 = this.presenter;
        if (presenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        // Only the view reference is set here. Loading waits for onResume, when the layout
        // returned from this method can be reached through findView.
        presenter2.setView(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfilePresenter presenter2 = this.presenter;
        if (presenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        if (presenter2 != null) {
            // After this call the presenter's view and interactor are null, so a later loadProfile
            // on the same presenter does nothing.
            presenter2.detachView();
        }
        // The cached views belong to the destroyed layout. Clearing them keeps findView from
        // returning old views once a new layout is created.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.Companion.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so registration follows each pause and resume.
        App.Companion.getBus().register(this);
        ProfilePresenter presenter2 = this.presenter;
        if (presenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter2.loadProfile();
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar_profile);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar_profile");
        toolbar.setTitle(getString(R.string.MyProfile));
        ((Toolbar) findView(R.id.toolbar_profile)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Back navigation pops the back stack. When the fragment has no manager, the click
                // does nothing.
                FragmentManager fragmentManager = ProfileFragment.this.getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Maps a view id to the View found for it, created on the first lookup. The raw map stores
     * boxed Integer keys.
     */
    private HashMap viewCache2;

    @Override
    public View findView(int i) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        // Example: the first findView(R.id.toolbar_profile) misses, calls findViewById and caches
        // the result, and the second lookup in onResume gets the cached view. A cached null counts
        // as a miss and is looked up again.
        View view = (View) this.viewCache2.get(i);
        if (view == null) {
            View view2 = getView();
            // There is no root view before onCreateView has returned one or after it is destroyed,
            // so null is returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(i);
            this.viewCache2.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache2 != null) {
            this.viewCache2.clear();
        }
    }

}
