package ir.norsaria.app.place_info.interactor;

import com.mapbox.mapboxsdk.geometry.LatLng;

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
 * Contract for place lookups, searches, comments and image uploads. Each method returns a b.b.b_2
 * over its response type.
 */
public interface PlaceInfoRepository extends DataManager{
    b.b.b_2<List<PoiCategory>> getCategories();
    b.b.b_2<GeoInfoResponse> getPlace(LatLng latLng);
    /**
     * count is a String, not a number, so callers supply it already formatted.
     */
    b.b.b_2<PoiListResponse> getAroundPlaces(LatLng latLng, String filter, String count);
    b.b.b_2<ErrorMessage> upsertOsmImage(OsmImageRequest requestUpsertOsmImage);
    b.b.b_2<ErrorMessage> insertComment(PoiSubmission requestCommentInsert);
    b.b.b_2<GeoInfoResponse> getPlaceById(String id);
    b.b.b_2<SuggestionResponse> searchSuggestions(String query,String coord);
    b.b.b_2<AddressResponse> getPhotos(String osmid, String max, String offset);
    /**
     * PlaceInfoRepositoryImpl passes firstPage and boundingBox through unchanged to the API layer.
     */
    b.b.b_2<PoiListResponse> searchPlaces(String query, String boundingBox, String type, boolean firstPage);
    b.b.b_2<List<PoiCategory>> getAllCategories();
    b.b.b_2<SuggestionResponse> searchLocation(String query);
    b.b.b_2<PoiListResponse> searchAround(String act, String boundingBox, String type, boolean firstPage);
    b.b.b_2<CommentListResponse> getComments(String osmid);
}
