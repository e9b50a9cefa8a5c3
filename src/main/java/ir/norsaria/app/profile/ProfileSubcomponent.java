/*
 * Declares the Dagger injector for ProfileFragment: an interface extending AndroidInjector, with
 * an empty builder nested inside it that targets the same fragment type.
 */
package ir.norsaria.app.profile;

import dagger.android.AndroidInjector;

import ir.norsaria.app.profile.view.ProfileFragment;

public abstract class ProfileSubcomponent {

    /**
     * Injector for ProfileFragment, created through the inherited AndroidInjector.Builder base.
     */
    public interface ProfileComponent extends AndroidInjector<ProfileFragment> {
        public abstract class ProfileComponentBuilder extends AndroidInjector.Builder<ProfileFragment> {

        }
    }

}
