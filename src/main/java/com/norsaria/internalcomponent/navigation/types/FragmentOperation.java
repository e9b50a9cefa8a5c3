/*
 * Steps a ScreenData can carry for its fragment, read through getOperation.
 */
package com.norsaria.internalcomponent.navigation.types;

public enum FragmentOperation
{
    COMMIT_FRAGMENT,
    REMOVE_FRAGMENT,
    ANIMATE_START,
    GET_DATA,
    SHOW_RESULT,
    ANIMATE_TO_RESULT
}
