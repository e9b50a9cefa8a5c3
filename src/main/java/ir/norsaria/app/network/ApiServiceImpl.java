/*
 * Client for the app's REST back ends, spread over an admin host, an account host and a geo/search
 * host. Each method builds one Rx2AndroidNetworking request and adds the public headers from the
 * injected ApiHeaders. Most requests also use the shared OkHttp client from ApiClientHolder. POST
 * bodies are turned into JSON strings by a fresh Gson instance. The reply is returned as an
 * Observable parsed into the class passed to the typed getter. The methods share no state besides
 * apiHeader and the shared client, so calls may be made in any order.
 */
package ir.norsaria.app.network;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.List;

import io.reactivex.Observable;
import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.auth.request.CaptchaField;
import ir.norsaria.app.auth.request.RegisterRequest2;
import ir.norsaria.app.auth.request.LoginRequest;
import ir.norsaria.app.auth.request.PasswordRegisterRequest;
import ir.norsaria.app.auth.request.ProfileRequest;
import ir.norsaria.app.auth.request.RateRequest;
import ir.norsaria.app.auth.request.RegisterRequest;
import ir.norsaria.app.auth.request.ServiceCaptchaRequest;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.poi.category.PoiListResponse;
import ir.norsaria.app.poi.comment.CommentListResponse;
import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.trip.response.ErrorMessage;
import ir.norsaria.app.address.GeoInfoResponse;
import ir.norsaria.app.search.AddressResponse;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.auth.BaseLoginResponse;
import ir.norsaria.app.auth.IdResponse;
import ir.norsaria.app.auth.LoginResponse;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.model.request.OsmImageRequest;

public final class ApiServiceImpl implements ApiService {

    /**
     * getPublicHeader() is called inside every request method, so header changes made on this
     * object after construction reach later requests.
     */
    private final ApiHeaders apiHeader;

    public ApiServiceImpl(ApiHeaders apiHeader) {

        this.apiHeader = apiHeader;
    }

    @Override
    public Observable<List<PoiCategory>> fetchCategories() {
        // The raw Observable is returned under the generic signature without a check, so the class
        // given to getObjectListObservable must match the declared element type or callers fail at
        // cast time.
        Observable observable = Rx2AndroidNetworking.get("https://apiadmin.maps.example/api/v1/category/all/list").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectListObservable(PoiCategory.class);
        return observable;
    }

    @Override
    public Observable<GeoInfoResponse> fetchNearbyPlaces(LatLng request) {

        // Coordinates are joined straight into the path as Java double strings with no rounding.
        // For example, latitude 35.7 and longitude 51.4 give a last path segment of 35.7,51.4.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/geo/reverse/" + request.getLatitude() + "," + request.getLongitude()).addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(GeoInfoResponse.class);
        return observable;
    }

    @Override
    public Observable<PoiListResponse> fetchPlaceDetails(LatLng latLng, String filter, String count) {

        // coord is built the same lat,lng way, filter is passed through as given, and the count
        // query parameter is always sent as 10.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/geo/around_here").addQueryParameter("coord", String.valueOf(latLng.getLatitude()) + "," + String.valueOf(latLng.getLongitude()))
                .addQueryParameter("filter",filter).setOkHttpClient(ApiClientHolder.INSTANCE.getClient())
                .addQueryParameter("count", "10")
                .addHeaders(apiHeader.getPublicHeader())
                .build()
                .getObjectObservable(PoiListResponse.class);
        return observable;
    }

    @Override
    public Observable<ErrorMessage> upsertOsmImage(OsmImageRequest requestUpsertOsmImage) {

        // The request object becomes the string body through Gson. The reply body is parsed as
        // ErrorMessage rather than a login-style response.
        Observable observable = Rx2AndroidNetworking.post("https://apiadmin.maps.example/api/v1/osmImage/upsert").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).addStringBody(new Gson().toJson(requestUpsertOsmImage)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(ErrorMessage.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> verifyCaptcha(CaptchaField requestCaptchaVerify) {

        // No shared client is set here, so this call runs outside the dispatcher that
        // ConnectionPoolCleaner walks and is not cancelled by it.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/captcha/correct").addStringBody(new Gson().toJson(requestCaptchaVerify)).addHeaders(apiHeader.getPublicHeader()).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest requestCaptchaVerifySetPassword) {

        // The RegisterRequest is sent whole as JSON. The outcome comes back in the same
        // BaseLoginResponse shape as the other account calls.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/captchaVerifySetPassword").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestCaptchaVerifySetPassword)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> requestCodeCall(RateRequest requestCodeSend) {

        // RateRequest is reused here as the body for asking the server to deliver a code by call.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/codeCall").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestCodeSend)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> sendCode(RateRequest requestCodeSend, String smsRecoverCode) {

        // smsRecoverCode goes into the URL as the type query parameter, not into the JSON body, so
        // the same RateRequest body can be sent with different type values.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/codeSend").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestCodeSend)).addQueryParameter("type", smsRecoverCode).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build()
                .getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> verifyCode(RegisterRequest2 requestCodeVerify) {

        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/codeVerify").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestCodeVerify)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<LoginResponse> checkUserExists(ServiceCaptchaRequest requestExistUser) {

        // checkhaspass=true is written into the URL string itself instead of through
        // addQueryParameter. The reply is parsed as LoginResponse, not BaseLoginResponse.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/exist?checkhaspass=true").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestExistUser)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(LoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> forgetPassword(ProfileRequest requestForgetPassword) {

        // Like verifyCaptcha, this request and the verify step below are built without the shared
        // client.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/forgetPassword").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestForgetPassword)).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest requestForgetPasswordVerify) {

        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/forgetPasswordVerify").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestForgetPasswordVerify)).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<NotificationResponse> login(LoginRequest requestLoginUser) {

        // The login reply is parsed as NotificationResponse, a different type from the other
        // account calls.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/login").addHeaders(apiHeader.getPublicHeader()).addStringBody(new Gson().toJson(requestLoginUser)).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(NotificationResponse.class);
        return observable;
    }

    @Override
    public Observable<ErrorMessage> insertComment(PoiSubmission requestCommentInsert) {

        // The reply is parsed as ErrorMessage, the same as the image upsert.
        Observable observable = Rx2AndroidNetworking.post("https://apiadmin.maps.example/api/v1/comment/insert").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).addStringBody(new Gson().toJson(requestCommentInsert)).build().getObjectObservable(ErrorMessage.class);
        return observable;
    }

    @Override
    public Observable<SuggestionResponse> fetchPlaceByName(String query) {

        // {query} in the template is filled from the query path parameter. The SUGGESTION tag lets
        // pending suggestion requests be cancelled together through the library's tag-based
        // cancel.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/userquery/suggest/{query}").addPathParameter("query", query).addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).setTag("SUGGESTION").build()
                .getObjectObservable(SuggestionResponse.class);
        return observable;
    }

    @Override
    public Observable<SuggestionResponse> fetchPlaceByPair(String query, String coord) {

        // This uses the same suggestion path as fetchPlaceByName but adds the caller's coord
        // string and a fixed jabeja_from_city=true. It shares the SUGGESTION tag.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/userquery/suggest/{query}")
                .addPathParameter("query", query).addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient())
                .addQueryParameter("coord",coord).addQueryParameter("jabeja_from_city", "true")
                .setTag("SUGGESTION")
                .build()
                .getObjectObservable(SuggestionResponse.class);
        return observable;
    }

    @Override
    public Observable<AddressResponse> fetchOsmImages(String osmId, String max, String offset) {

        // osmId fills the path, and max and offset are forwarded unchanged as strings for paging
        // through an item's images.
        Observable observable = Rx2AndroidNetworking.get("https://apiadmin.maps.example/api/v1/osmImage/images/{osmid}")
                .addPathParameter("osmid", osmId).addQueryParameter("max", max).addQueryParameter("offset", offset)
                .addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient())
                .build()
                .getObjectObservable(AddressResponse.class);
        return observable;
    }

    @Override
    public Observable<PoiListResponse> fetchPlaceWithFlag(String query, String bbox, String type, boolean flag) {

        // String.valueOf(flag) sends verbose_response as the text true or false. The reply is
        // parsed as PoiListResponse instead of SuggestionResponse.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/userquery/suggest/{query}")
                .addPathParameter("query", query).addQueryParameter("bbox", bbox)
                .addQueryParameter("type", type)
                .setOkHttpClient(ApiClientHolder.INSTANCE.getClient())
                .addQueryParameter("verbose_response", String.valueOf(flag) )
                .addHeaders(apiHeader.getPublicHeader())
                .build()
                .getObjectObservable(PoiListResponse.class);
        return observable;
    }

    @Override
    public Observable<List<PoiCategory>> fetchCategoriesAgain() {
        // This differs from fetchCategories only in the list path. The result is parsed as a list
        // of PoiCategory in the same way.
        Observable observable = Rx2AndroidNetworking.get("https://apiadmin.maps.example/api/v1/category/listElected").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectListObservable(PoiCategory.class);
        return observable;
    }

    @Override
    public Observable<GeoInfoResponse> fetchPlaceById(String id) {

        // The id is substituted into the {id} path segment.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/geo/info/{id}").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).addPathParameter("id", id).build().getObjectObservable(GeoInfoResponse.class);
        return observable;
    }

    @Override
    public Observable<PoiListResponse> fetchPlaceByIdWithFlag(String act, String bbox, String type, boolean flag) {

        // This hits the suggestion path with no query segment and passes the caller's text as the
        // act query parameter instead.
        Observable observable = Rx2AndroidNetworking.get("https://api.maps.example/v1/userquery/suggest/")
                .addQueryParameter("act", act).addQueryParameter("bbox", bbox)
                .addQueryParameter("type", type)
                .setOkHttpClient(ApiClientHolder.INSTANCE.getClient())
                .addQueryParameter("verbose_response", String.valueOf(flag) )
                .addHeaders(apiHeader.getPublicHeader())
                .build()
                .getObjectObservable(PoiListResponse.class);
        return observable;
    }

    @Override
    public Observable<BaseLoginResponse> logout() {
        // The POST carries no body, so only the headers reach the server.
        Observable observable = Rx2AndroidNetworking.post("https://apiaccount.maps.example/api/v1/user/logout").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(BaseLoginResponse.class);
        return observable;
    }

    @Override
    public Observable<CommentListResponse> fetchComments(String osmId) {

        // hascomment=true is always sent along with the osmid filter.
        Observable observable = Rx2AndroidNetworking.get("https://apiadmin.maps.example/api/v1/comment/search").addQueryParameter("osmid", osmId)
                .addQueryParameter("hascomment", "true")
                .addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(CommentListResponse.class);
        return observable;
    }

    @Override
    public Observable<IdResponse> fetchProfile() {
        // The serviceId query value is fixed, and no shared client is set.
        Observable observable = Rx2AndroidNetworking.get("https://apiaccount.maps.example/api/v1/role/default").addQueryParameter("serviceId", "2002").addHeaders(apiHeader.getPublicHeader()).build().getObjectObservable(IdResponse.class);
        return observable;
    }

    @Override
    public Observable<Bitmap> fetchImage(String rand) {

        // The rand value becomes the {key} segment. The body is decoded as an ARGB_8888 bitmap at
        // 4 bytes per pixel, so a 200x60 image takes 48,000 bytes. No shared client is used.
        Rx2ANRequest request = Rx2AndroidNetworking.get("https://apiaccount.maps.example/api/v1/captcha/refresh/{key}").addPathParameter("key", rand).addHeaders(apiHeader.getPublicHeader())
                .setBitmapConfig(Bitmap.Config.ARGB_8888).build();
        Observable<Bitmap> observable = request.getBitmapObservable();
        return observable;
    }

    @Override
    public Observable<IdResponse> fetchSettings() {
        // The reply is parsed as IdResponse, with the same fixed serviceId and default client as
        // fetchProfile.
        Observable observable = Rx2AndroidNetworking.get("https://apiaccount.maps.example/api/v1/ux/type/155").addQueryParameter("serviceId", "2002").addHeaders(apiHeader.getPublicHeader()).build().getObjectObservable(IdResponse.class);
        return observable;
    }

    @Override
    public Observable<AppConfig> fetchAppConfig() {

        // The reply is parsed as AppConfig over the shared client.
        Observable observable = Rx2AndroidNetworking.get("https://apiadmin.maps.example/api/v1/configFieldApp/app").addHeaders(apiHeader.getPublicHeader()).setOkHttpClient(ApiClientHolder.INSTANCE.getClient()).build().getObjectObservable(AppConfig.class);
        return observable;
    }
}
