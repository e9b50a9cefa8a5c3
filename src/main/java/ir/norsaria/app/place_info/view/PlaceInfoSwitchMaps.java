/*
 * Holds lookup tables that turn enum constants into small case numbers: each array is indexed by a
 * constant's ordinal and holds the case number given to it, or 0 for constants not listed. All
 * four tables are filled once, in the static initializer, when the class loads.
 */
package ir.norsaria.app.place_info.view;

import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.norsaria.internalcomponent.searchbar.state.SearchBarMode;

import ir.norsaria.app.place_info.event.PlaceInfoEvent;

// Ordinal lookup tables used when switching over these enums
public final class PlaceInfoSwitchMaps {
    /**
     * Sized from the enum itself so every ordinal is a valid index; only ROUTE_READY maps to 1 and
     * every other screen state reads 0.
     */
    public static final int[] COMPONENT_EVENT_ROUTE = new int[ScreenState.values().length];
    public static final int[] SEARCH_BAR_MODE;
    public static final int[] COMPONENT_EVENT_SEARCH;
    public static final int[] PLACE_INFO_ACTION;

    static {
        COMPONENT_EVENT_ROUTE[ScreenState.ROUTE_READY.ordinal()] = 1;
        // Gives the four listed search bar modes the cases 1 to 4; any other mode the enum may
        // have reads 0.
        SEARCH_BAR_MODE = new int[SearchBarMode.values().length];
        SEARCH_BAR_MODE[SearchBarMode.NORMAL.ordinal()] = 1;
        SEARCH_BAR_MODE[SearchBarMode.SEARCH.ordinal()] = 2;
        SEARCH_BAR_MODE[SearchBarMode.ROUTE_SEARCH.ordinal()] = 3;
        SEARCH_BAR_MODE[SearchBarMode.ROUTE.ordinal()] = 4;
        // Indexed by the same ScreenState ordinals as COMPONENT_EVENT_ROUTE, but here only
        // SEARCH_STATE maps to 1.
        COMPONENT_EVENT_SEARCH = new int[ScreenState.values().length];
        COMPONENT_EVENT_SEARCH[ScreenState.SEARCH_STATE.ordinal()] = 1;
        // Numbers 22 events from 1 to 22 in the order written; an event that is in the enum but
        // not listed here reads 0, the unmatched case.
        PLACE_INFO_ACTION = new int[PlaceInfoEvent.values().length];
        PLACE_INFO_ACTION[PlaceInfoEvent.CANCEL_ALL_API.ordinal()] = 1;
        PLACE_INFO_ACTION[PlaceInfoEvent.ALL_ITEMS_AROUND_HERE_CLECKED.ordinal()] = 2;
        PLACE_INFO_ACTION[PlaceInfoEvent.AROUND_HERE_CLICKED.ordinal()] = 3;
        PLACE_INFO_ACTION[PlaceInfoEvent.AROUND_CLICKED.ordinal()] = 4;
        PLACE_INFO_ACTION[PlaceInfoEvent.POI_CLICKED.ordinal()] = 5;
        PLACE_INFO_ACTION[PlaceInfoEvent.SET_SEARCH_VIEW_TITLE.ordinal()] = 6;
        PLACE_INFO_ACTION[PlaceInfoEvent.SUGGEST_ROUTE_CLICKED.ordinal()] = 7;
        PLACE_INFO_ACTION[PlaceInfoEvent.MAP_ROUTE_CLICKED.ordinal()] = 8;
        PLACE_INFO_ACTION[PlaceInfoEvent.GPS_ROUTE_CLICKED.ordinal()] = 9;
        PLACE_INFO_ACTION[PlaceInfoEvent.ADDRESS_CLICKED.ordinal()] = 10;
        PLACE_INFO_ACTION[PlaceInfoEvent.SUGGEST_CLICKED.ordinal()] = 11;
        PLACE_INFO_ACTION[PlaceInfoEvent.ACTIVITY_CLICKED.ordinal()] = 12;
        PLACE_INFO_ACTION[PlaceInfoEvent.MAP_LIST_CLICKED.ordinal()] = 13;
        PLACE_INFO_ACTION[PlaceInfoEvent.ALL_ITEMS_COMMENT_CLECKED.ordinal()] = 14;
        PLACE_INFO_ACTION[PlaceInfoEvent.INSERT_COMMENT_CLICKED.ordinal()] = 15;
        PLACE_INFO_ACTION[PlaceInfoEvent.LAST_SEARCH_CLICKED.ordinal()] = 16;
        PLACE_INFO_ACTION[PlaceInfoEvent.NEW_POI_CLICKED.ordinal()] = 17;
        PLACE_INFO_ACTION[PlaceInfoEvent.EDIT_POI_CLICKED.ordinal()] = 18;
        PLACE_INFO_ACTION[PlaceInfoEvent.COMMENT_UPSERT_CLICKED.ordinal()] = 19;
        PLACE_INFO_ACTION[PlaceInfoEvent.DRIVING_MODE_CLICKED.ordinal()] = 20;
        PLACE_INFO_ACTION[PlaceInfoEvent.ROUTE_CLICKED.ordinal()] = 21;
        PLACE_INFO_ACTION[PlaceInfoEvent.ROUTE_RESULT_CLICKED.ordinal()] = 22;
    }
}
