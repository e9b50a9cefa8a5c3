/*
 * Declares the calls a presenter makes to drive the place information screen: showing routes, POI
 * lists, details, comments, images, suggestions and titles, switching the search bar, and toggling
 * loading, FAB, route button and bottom sheet state. It also carries a static helper that supplies
 * a default for setLocationColor's second flag from a bit mask.
 */
package ir.norsaria.app.place_info.view;

import com.mapbox.mapboxsdk.geometry.LatLng;

import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel;
import com.norsaria.internalcomponent.searchbar.state.SearchBarState;

import ir.norsaria.app.address.GeoInfoResponse;
import ir.norsaria.app.address.PoiModel;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.poi.category.PoiListResponse;
import ir.norsaria.app.poi.comment.CommentListResponse;
import ir.norsaria.app.search.AddressResponse;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.trip.route.TripRoutesResponse;
import ir.norsaria.app.ui.base.ProgressView;

import java.util.List;

/*
 *  primary interface that managing communication between Presenter and View
 *  view implement all methods and manage mostly of ui
 * */
public interface PlaceInfoView extends ProgressView
{
    void setSearchState(RouteFromToModel step,boolean configurationChanged);
    void showRoute(TripRoutesResponse response, boolean showPins);
    void showPoiList(PoiListResponse poiListResponse);
    void showComments(CommentListResponse commentListResponse);
    void showPoiOnMap(GeoInfoResponse poiListResponse,LatLng latLng,boolean animationEnable);
    void showPoiDetail(PoiModel data,boolean animate,String name); //using to show single poi
    void showImages(AddressResponse responder);
    void showImages(AddressResponse responder, int pos);
    void showTitle(String title,boolean isMain);
    void showCategoryConfig(List<PoiCategory> result);
    void showActivity(SuggestionResponse suggestionResponse);
    void showSuggestions(SuggestionResponse suggestionResponse);

    void setSearchText(String text);
    void setSearchMode(SearchBarState state);

    void showRouteSearchTitle(String title,boolean isMain);

    void showAroundItems(List<PoiCategory> result);

    void setFabVisible(boolean visible);
    void setLocationColor(boolean result,boolean need_more_complex);
    void setProgressVisible(boolean visible);

    void hideAll();
    void setLoading(boolean loading);

    void clearSearch();
    void showError(String message);
    void setRouteEnabled(boolean enabled);
    /**
     * Static helper held in the interface that mimics a call with default arguments: one mask bit
     * decides whether the caller's flag or a default of true is used.
     */
    final class PlaceInfoViewDefaults {

        // Uses true for the second flag when bit 2 of the mask is set
        public static void setLocationColorWithDefaults(PlaceInfoView placeInfoView, boolean result, boolean animationEnable,int mask, Object marker){
            // Any non-null marker is rejected with an exception, so callers must pass null here.
            if (marker !=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fabLocationColorChange");
            }else {
                // The test is on the value 2; for example mask 3 gives 3 & 2 = 2 and forces true,
                // while mask 1 gives 0 and keeps the flag passed in.
                if ((mask & 2)!=0){
                    animationEnable = true;
                }
                // The resolved flag goes in as the second argument, need_more_complex, while
                // result passes through unchanged.
                placeInfoView.setLocationColor(result,animationEnable);
            }
        }

    }

    void showPageAt(int position);
    void showMessage(String message);
    /**
     * Moves the bottom sheet to the given state code (6 hidden, 5 collapsed, 7 search...).
     */
    void setBottomSheetState(int state);
}
