/*
 * Enumerates five modes, stored in SearchBarStateValue and passed to SearchBarView.setMode.
 */
package com.norsaria.internalcomponent.searchbar.state;

public enum SearchBarMode {
    NORMAL, SEARCH, ROUTE, ROUTE_SEARCH, ROUTE_TWO;
}
