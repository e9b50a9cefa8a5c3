/*
 * Kinds of action recorded in TransitionInfo: back and close steps, plus moves toward specific
 * screens.
 */
package com.norsaria.internalcomponent.navigation.types;

public enum  ActionType
{
    ForceBack,
    Back,
    OnlyRemoveState,
    Close,
    CategoryList,
    Reverse,
    Search,
    Detail,
    Map,
    PoiList,
    Gallery,
    Comment,
    CommentInsert,
    Around,
    Photo,
    Route,
    RouteSearch,
    RouteReady,
    editPoi
}
