/*
 * Wraps fragment transactions that place a fragment in a container and record the step on the back
 * stack under its tag, so Back undoes it.
 */
package ir.norsaria.app.util.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentUtils {

    public static final void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // commit() schedules the transaction rather than running it at once, and throws if called
        // after the host's state has been saved.
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public static final void addFragmentIfAbsent(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // The check uses the tag argument, so a fresh instance finds the fragment already added under it.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            // Uses add, not replace, so fragments already in the container stay.
            fragmentManager.beginTransaction().addToBackStack(tag).add(containerId, fragment, tag).addToBackStack(tag).commit();
        }

    }
}
