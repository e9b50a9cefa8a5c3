/*
 * States used as both ends of a TransitionInfo and as each ScreenData's state.
 */
package com.norsaria.internalcomponent.navigation.types;

public enum ScreenState
{
    NORMAL,
    MAP_ONLY,
    POI_DETAIL,
    SEARCH_STATE,
    POI_LIST_STATE,
    POI_LIST_MAP_STATE,
    CATEGORY_STATE,
    GALLERY_STATE,
    PHOTO_VIEW_STATE,
    COMMENT_STATE,
    AROUND_STATE,
    ROUTE_STATE,
    ROUTE_SEARCH_STATE,
    ROUTE_SEARCH_MAP_STATE,
    ROUTE_READY,
    EDIT_POI_STATE
}
