/*
 * Implements PlaceInfoRepository as a thin pass-through. Each method makes exactly one call on
 * getApiHelper(), inherited from AppDataManager, passes its arguments in the same order, and
 * returns that Observable with no added operators. Subscription, threading and error handling are
 * all left to the caller, and nothing is cached between calls.
 */
package ir.norsaria.app.place_info.interactor;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.Observable;

import ir.norsaria.app.data.manager.AppDataManager;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.poi.comment.CommentListResponse;
import ir.norsaria.app.trip.response.ErrorMessage;
import ir.norsaria.app.search.AddressResponse;
import ir.norsaria.app.address.GeoInfoResponse;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.poi.category.PoiListResponse;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.model.request.OsmImageRequest;

import java.util.List;

public final class PlaceInfoRepositoryImpl extends AppDataManager implements PlaceInfoRepository {
    public PlaceInfoRepositoryImpl(ApiService apiHelper, CookieStorage preferenceHelper) {
        // AppDataManager takes the cookie storage first and the API service second, the reverse of
        // this constructor's parameter order.
        super(preferenceHelper, apiHelper);
    }

    @Override
    public Observable<List<PoiCategory>> getCategories() {
        return getApiHelper().fetchCategories();
    }

    @Override
    public Observable<GeoInfoResponse> getPlace(LatLng latLng) {
        // The repository method name and the API method name differ here, as in most methods
        // below. Match a repository method to its API call by the forwarding line, not by the
        // name.
        return getApiHelper().fetchNearbyPlaces(latLng);
    }

    @Override
    public Observable<PoiListResponse> getAroundPlaces(LatLng latLng, String filter, String count) {
        return getApiHelper().fetchPlaceDetails(latLng, filter, count);
    }

    @Override
    public Observable<ErrorMessage> upsertOsmImage(OsmImageRequest requestUpsertOsmImage) {
        return getApiHelper().upsertOsmImage(requestUpsertOsmImage);
    }

    @Override
    public Observable<ErrorMessage> insertComment(PoiSubmission requestCommentInsert) {
        return getApiHelper().insertComment(requestCommentInsert);
    }

    @Override
    public Observable<GeoInfoResponse> getPlaceById(String id) {
        return getApiHelper().fetchPlaceById(id);
    }

    @Override
    public Observable<SuggestionResponse> searchSuggestions(String query, String coord) {
        // coord is forwarded as a plain string, so any formatting of the coordinate must happen
        // before this call.
        return getApiHelper().fetchPlaceByPair(query, coord);
    }

    /**
     * Forwards to fetchOsmImages. max and offset stay strings, so any number formatting is up
     * to the caller.
     */
    @Override
    public Observable<AddressResponse> getPhotos(String osmid, String max, String offset) {
        return getApiHelper().fetchOsmImages(osmid, max, offset);
    }

    @Override
    public Observable<PoiListResponse> searchPlaces(String query, String boundingBox, String type, boolean firstPage) {
        return getApiHelper().fetchPlaceWithFlag(query, boundingBox, type, firstPage);
    }

    @Override
    public Observable<List<PoiCategory>> getAllCategories() {
        // Returns the same type as getCategories but goes through a different API call,
        // fetchCategoriesAgain instead of fetchCategories.
        return getApiHelper().fetchCategoriesAgain();
    }

    @Override
    public Observable<SuggestionResponse> searchLocation(String query) {
        return getApiHelper().fetchPlaceByName(query);
    }

    @Override
    public Observable<PoiListResponse> searchAround(String act, String boundingBox, String type, boolean firstPage) {
        // act and firstPage pass straight to fetchPlaceByIdWithFlag, while searchPlaces uses
        // fetchPlaceWithFlag.
        return getApiHelper().fetchPlaceByIdWithFlag(act, boundingBox, type, firstPage);
    }

    /**
     * The result type is CommentListResponse, and the call goes through fetchComments.
     */
    @Override
    public Observable<CommentListResponse> getComments(String osmid) {
        return getApiHelper().fetchComments(osmid);
    }
}
