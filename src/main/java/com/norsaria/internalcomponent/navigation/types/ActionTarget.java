/*
 * The two target kinds passed to onTargetSelected and stored in ScreenData.
 */
package com.norsaria.internalcomponent.navigation.types;

public enum  ActionTarget
{
    PLACE_INFO,
    EDIT_POI
}
