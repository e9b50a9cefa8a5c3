package ir.norsaria.app.network;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.auth.request.CaptchaField;
import ir.norsaria.app.auth.request.LoginRequest;
import ir.norsaria.app.auth.request.PasswordRegisterRequest;
import ir.norsaria.app.auth.request.ProfileRequest;
import ir.norsaria.app.auth.request.RateRequest;
import ir.norsaria.app.auth.request.RegisterRequest;
import ir.norsaria.app.auth.request.RegisterRequest2;
import ir.norsaria.app.auth.request.ServiceCaptchaRequest;
import ir.norsaria.app.address.GeoInfoResponse;
import ir.norsaria.app.auth.BaseLoginResponse;
import ir.norsaria.app.auth.IdResponse;
import ir.norsaria.app.auth.LoginResponse;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.poi.comment.CommentListResponse;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.poi.category.PoiListResponse;
import ir.norsaria.app.search.AddressResponse;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.trip.response.ErrorMessage;
import ir.norsaria.app.osm.model.OsmImageRequest;

/**
 * What comes back is given by each method's result type, not its name. For example, fetchReviews
 * yields BaseLoginResponse, fetchNotifications yields AppConfig and submitReviewH yields
 * NotificationResponse.
 */
public interface ApiService {

    /**
     * The overloads differ only by the extra String, so callers choose one by argument count.
     */
    b.b.b_2<CommentListResponse> fetchPhotos(String str);

    b.b.b_2<CommentListResponse> fetchPhotos(String str, String str2);

    b.b.b_2<GeoInfoResponse> fetchPlaceByName(String name);

    /**
     * fetchPlaceByIdWithFlag and fetchPlaceWithFlag share parameters and result type, so swapping
     * them still compiles.
     */
    b.b.b_2<PoiListResponse> fetchPlaceByIdWithFlag(String str, String str2, String str3, boolean z);

    /**
     * Coordinates are passed as strings here, whereas fetchPlaceDetails and fetchNearbyPlaces take
     * a LatLng.
     */
    b.b.b_2<AddressResponse> fetchPlaceByTriple(String type, String latitude, String longitude);

    b.b.b_2<SuggestionResponse> fetchSuggestions(String str);

    b.b.b_2<PoiListResponse> fetchPlaceDetails(LatLng location, String type, String id);

    b.b.b_2<BaseLoginResponse> fetchReviews();

    b.b.b_2<AppConfig> fetchNotifications();

    b.b.b_2<IdResponse> fetchSettings();

    /**
     * Same signature as fetchCategories apart from the name, so the compiler cannot catch a swap.
     */
    b.b.b_2<List<PoiCategory>> fetchCategoriesAgain();

    b.b.b_2<List<PoiCategory>> fetchCategories();

    b.b.b_2<PoiListResponse> fetchPlaceWithFlag(String str, String str2, String str3, boolean z);

    b.b.b_2<GeoInfoResponse> fetchNearbyPlaces(LatLng latLng);

    b.b.b_2<Bitmap> fetchImage(String str);

    b.b.b_2<IdResponse> fetchProfile();

    b.b.b_2<ErrorMessage> submitPoi(PoiSubmission poiSubmission);

    b.b.b_2<ErrorMessage> submitOsmImage(OsmImageRequest osmImageRequest);

    b.b.b_2<BaseLoginResponse> submitCaptcha(CaptchaField captchaField);

    b.b.b_2<BaseLoginResponse> submitReviewB(RegisterRequest registerRequest);

    b.b.b_2<BaseLoginResponse> submitReviewC(RateRequest rate);

    b.b.b_2<BaseLoginResponse> submitReviewC(RateRequest rate, String str);

    b.b.b_2<BaseLoginResponse> submitReviewD(RegisterRequest2 registerRequest2);

    b.b.b_2<LoginResponse> submitReviewE(ServiceCaptchaRequest serviceCaptchaRequest);

    b.b.b_2<BaseLoginResponse> submitReviewF(ProfileRequest profileRequest);

    b.b.b_2<BaseLoginResponse> submitReviewG(PasswordRegisterRequest passwordRegisterRequest);

    b.b.b_2<NotificationResponse> submitReviewH(LoginRequest loginRequest);
}
