/*
 * Abstract base whose six callbacks all have empty bodies, so a subclass overrides only the ones
 * it needs and the rest do nothing.
 */
package com.norsaria.internalcomponent.navigation;

import com.norsaria.internalcomponent.item.IconConfig;
import com.norsaria.internalcomponent.navigation.types.ActionTarget;

public abstract class NavigationListener{
    public void onTargetSelected(ActionTarget target) { }

    public void onBack() { }

    public void onConfigChanged(IconConfig config) { }

    public void onQueryChanged(String query) { }

    public void onConfigShown(IconConfig config) { }

    public void onConfigHidden(IconConfig config) { }
}
