/*
 * Declares the app's backend calls, each returning an RxJava Observable. They cover place lookup
 * and search, category lists, comments and images, app config and settings, and the account flows
 * of captcha, verification codes, password reset and login. The interface fixes only arguments and
 * result types; how each call reaches the server is left to its implementation.
 */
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
import ir.norsaria.app.model.request.OsmImageRequest;

import io.reactivex.Observable;

/**
 * What comes back is given by each method's result type. For example, logout
 * yields BaseLoginResponse, fetchAppConfig yields AppConfig and login yields
 * NotificationResponse.
 */
public interface ApiService {

    Observable<CommentListResponse> fetchComments(String osmId);

    Observable<GeoInfoResponse> fetchPlaceById(String id);

    /**
     * fetchPlaceByIdWithFlag and fetchPlaceWithFlag share one shape, three strings plus a boolean,
     * and both yield PoiListResponse; only the first string's name differs.
     */
    Observable<PoiListResponse> fetchPlaceByIdWithFlag(String act, String bbox, String type, boolean verboseResponse);

    /**
     * fetchOsmImages yields AddressResponse, with max and offset passed as strings rather than
     * numbers.
     */
    Observable<AddressResponse> fetchOsmImages(String osmId, String max, String offset);

    Observable<SuggestionResponse> fetchPlaceByName(String query);

    Observable<SuggestionResponse> fetchPlaceByPair(String query, String coord);

    /**
     * The position comes as a LatLng, while filter and count stay strings for the caller to
     * format.
     */
    Observable<PoiListResponse> fetchPlaceDetails(LatLng latLng, String filter, String count);

    Observable<BaseLoginResponse> logout();

    Observable<AppConfig> fetchAppConfig();

    Observable<IdResponse> fetchSettings();

    /**
     * fetchCategoriesAgain and fetchCategories have identical signatures; each yields the list of
     * PoiCategory directly rather than a wrapper response.
     */
    Observable<List<PoiCategory>> fetchCategoriesAgain();

    Observable<List<PoiCategory>> fetchCategories();

    Observable<PoiListResponse> fetchPlaceWithFlag(String query, String bbox, String type, boolean verboseResponse);

    Observable<GeoInfoResponse> fetchNearbyPlaces(LatLng latLng);

    /**
     * Unlike the other calls, fetchImage yields a decoded Bitmap, looked up by a string key.
     */
    Observable<Bitmap> fetchImage(String key);

    Observable<IdResponse> fetchProfile();

    Observable<ErrorMessage> insertComment(PoiSubmission poiSubmission);

    Observable<ErrorMessage> upsertOsmImage(OsmImageRequest osmImageRequest);

    Observable<BaseLoginResponse> verifyCaptcha(CaptchaField captchaField);

    Observable<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest registerRequest);

    /**
     * requestCodeCall and sendCode take the same RateRequest; sendCode adds a type string.
     */
    Observable<BaseLoginResponse> requestCodeCall(RateRequest rate);

    Observable<BaseLoginResponse> sendCode(RateRequest rate, String type);

    Observable<BaseLoginResponse> verifyCode(RegisterRequest2 registerRequest2);

    /**
     * checkUserExists is the only call that yields LoginResponse.
     */
    Observable<LoginResponse> checkUserExists(ServiceCaptchaRequest serviceCaptchaRequest);

    Observable<BaseLoginResponse> forgetPassword(ProfileRequest profileRequest);

    Observable<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest passwordRegisterRequest);

    Observable<NotificationResponse> login(LoginRequest loginRequest);
}
