/*
 * Declares what a search bar view offers: switching its SearchBarMode, setting query text and
 * locations, showing or updating a RouteFromToModel with or without animation, hiding the route,
 * and changing title, visibility, focus and size.
 */
package com.norsaria.internalcomponent.searchbar.view;

import com.norsaria.internalcomponent.searchbar.model.LocationModel;
import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel;
import com.norsaria.internalcomponent.searchbar.state.SearchBarMode;

public interface SearchBarView {


    /**
     * The parameter named normal takes any SearchBarMode, not only NORMAL.
     */
    void setMode(SearchBarMode normal);

    void setQueryLocation(String title, LocationModel locationModel);

    void setRouteLocation(LocationModel locationModel);

    void setQuery(String title);

    void clearText();

    void setVisible(boolean b);

    void hideSearchBar();

    void showRoute(RouteFromToModel route);

    void updateRoute(RouteFromToModel route);

    void showRouteAnimated(RouteFromToModel route, boolean b);

    void updateRouteAnimated(RouteFromToModel route, boolean b);

    void hideRoute();

    void showTitle();

    void hideTitle();

    void focusSearch();

    void collapse();

    void expand();
}
