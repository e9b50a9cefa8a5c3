/*
 * Declares the data contract for the place screens on top of DataManager. It covers category
 * lists, coordinate and id lookups, searches, suggestions, photos, comments, and two write calls
 * that report back through ErrorMessage. Every method returns an RxJava Observable, so declaring a
 * call does no work; the caller subscribes and chooses the schedulers. PlaceInfoRepositoryImpl in
 * this package implements it by forwarding to the API layer.
 */
package ir.norsaria.app.place_info.interactor;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.Observable;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.poi.comment.CommentListResponse;
import ir.norsaria.app.trip.response.ErrorMessage;
import ir.norsaria.app.search.AddressResponse;
import ir.norsaria.app.address.GeoInfoResponse;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.poi.category.PoiListResponse;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.model.request.OsmImageRequest;

import java.util.List;

/**
 * Contract for place lookups, searches, comments and image uploads. Each method returns an Observable
 * over its response type.
 */
public interface PlaceInfoRepository extends DataManager{
    Observable<List<PoiCategory>> getCategories();
    Observable<GeoInfoResponse> getPlace(LatLng latLng);
    /**
     * count is a String rather than an int, so callers format the number themselves before
     * calling.
     */
    Observable<PoiListResponse> getAroundPlaces(LatLng latLng, String filter, String count);
    Observable<ErrorMessage> upsertOsmImage(OsmImageRequest requestUpsertOsmImage);
    Observable<ErrorMessage> insertComment(PoiSubmission requestCommentInsert);
    Observable<GeoInfoResponse> getPlaceById(String id);
    Observable<SuggestionResponse> searchSuggestions(String query,String coord);
    Observable<AddressResponse> getPhotos(String osmid, String max, String offset);
    Observable<PoiListResponse> searchPlaces(String query, String boundingBox, String type, boolean firstPage);
    Observable<List<PoiCategory>> getAllCategories();
    Observable<SuggestionResponse> searchLocation(String query);
    /**
     * Takes the same boundingBox, type and firstPage arguments as searchPlaces, but an act string
     * in place of the free-text query.
     */
    Observable<PoiListResponse> searchAround(String act, String boundingBox, String type, boolean firstPage);
    Observable<CommentListResponse> getComments(String osmid);
}
