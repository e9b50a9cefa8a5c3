/*
 * Enumerates ten states, each of which a SearchBarStateModel pairs with a SearchBarStateValue.
 */
package com.norsaria.internalcomponent.searchbar.state;

public enum SearchBarState {
    NORMAL_STATE,

    SEARCH_STATE,
    TITLE_STATE,
    PHOTO_STATE,
    HIDE_STATE,
    ROUTE_STATE,
    ROUTE_READY_STATE,
    ROUTE_SEARCH_STATE,
    ROUTE_SEARCH__MAP_STATE,

    DRIVING_STATE

}
