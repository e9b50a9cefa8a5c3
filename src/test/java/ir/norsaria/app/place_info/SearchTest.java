/*
 * Drives MainActivity under Robolectric on a 400x700 dp screen through the search bar, its
 * suggestion list, the history of chosen suggestions, voice input, a suggestion's detail and the
 * services listed on it. Each test gets its own ApiServer from Host, a reset StateMachine and
 * location engine, granted fine-location permission, and emptied preference and history state, so
 * results depend only on what the test does. Assertions read the list's rows flattened to text,
 * the whole window's text, the server's request log in order, and the navigation state. The waits
 * advance the Robolectric clock until a condition holds and print the screen state when they time
 * out.
 */
package ir.norsaria.app.place_info;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import ir.norsaria.app.map.view.location.CustomLocationEngine;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.ScreenState;

import ir.norsaria.app.App;
import ir.norsaria.app.Host;
import ir.norsaria.app.R;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.util.UiUtils;
import ir.norsaria.app.suggestion.SuggestionModel;
import ir.norsaria.app.search.type.SearchCategory;
import ir.norsaria.stub.server.ApiServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

/** Search, its history and voice input, a suggestion's detail and services around it (J9, J10, J15-J18). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class SearchTest {
    private ApiServer server;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void open() throws Exception {
        server = Host.startServer();
        // Both the StateMachine and CustomLocationEngine are forgotten before the activity is
        // built, so no screen state or location from an earlier test leaks in.
        Host.forget(StateMachine.class, CustomLocationEngine.class);
        // Fine location is granted up front, so the location engine can start without a permission
        // prompt; the coordinate test then feeds it a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UiUtils.UiHelper.setPrefsStore(null);
        // The static recentHistory field of UiUtils is set to null by reflection, so a history
        // held in memory by an earlier test is gone along with the cleared preferences.
        Field history = UiUtils.class.getDeclaredField("recentHistory");
        history.setAccessible(true);
        history.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void close() {
        try {
            controller.pause(); // the fragments pause (and leave the bus) before MainActivity.onPause reads the running tasks
        } catch (ArrayIndexOutOfBoundsException noTasksUnderRobolectric) {
        }
        Host.stopServer(server);
    }

    /** The texts of the list's rows as laid out. */
    private List<String> rows() {
        // Reads only the children currently attached to the RecyclerView, that is, the rows laid
        // out on screen, not every adapter item.
        RecyclerView list = Host.list(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i)));
        return texts;
    }

    /**
     * A TextView yields its text, even when empty. A ViewGroup joins its descendants' non-empty
     * texts depth first with "|", and any other view yields "". For example, a row holding a name
     * TextView and an address TextView gives "name|address", the format the row assertions
     * compare.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = text(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) all.append(all.length() > 0 ? "|" : "").append(part);
            }
        return all.toString();
    }

    /** Lets the clock run (animations, delayed posts) while requests answer, until condition holds. */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        if (!Host.waitWithClock(condition)) {
            // Before failing, it prints the navigation state, the internal operation, the bottom
            // sheet's state, the rows and every request to the console, because the assertion
            // message says only "timed out".
            System.out.println("STATE " + StateMachine.getInstance().getCurrentState().getState() + " " + StateMachine.getInstance().getInternalState()
                    + " sheet " + com.velnenex.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike.from(main.findViewById(R.id.bottom_sheet)).getState()
                    + " ROWS " + rows() + " REQUESTS " + server.requests());
            throw new AssertionError("timed out");
        }
    }

    /** Every visible text on the screen, the list laid out first so its rows are bound. */
    private String screen() {
        // The result is discarded; the call is made for its reading of the list before the
        // window's texts are collected.
        rows();
        return Host.texts(main.getWindow().getDecorView()).toString();
    }

    @Test
    public void typingListsTheSuggestionsWithTheBusinessRow() {
        Host.search(main, "مسجد");
        waitFor(() -> rows().toString().contains("مسجد وکیل"));
        // Two places, each as name and address, followed by the business-search row for the typed
        // query.
        assertEquals("[مسجد امام|اصفهان، میدان نقش جهان، ضلع جنوبی, مسجد وکیل|فارس، شیراز، خیابان زند، مجموعه زندیه, جستجوی \"مسجد\" در مشاغل و خدمات]", rows().toString());
        // An address with a name and no local address gives the region alone.
        assertEquals("اصفهان", new com.google.gson.Gson().fromJson("{\"name\":\"مسجد امام\",\"ostan\":\"اصفهان\",\"city\":\"اصفهان\"}",
                ir.norsaria.app.address.AddressInfo.class).getFullAddress());
        // With no location known, the suggest request carries no query string at all.
        assertEquals("/v1/userquery/suggest/مسجد", server.requests().get(server.requests().size() - 1));
        // The business row's view, recycled for a place, shows the place's address again.
        RecyclerView.ViewHolder business = Host.list(main).findViewHolderForAdapterPosition(2);
        // Position 2 is the business row; binding it again at position 0 reuses its view for a
        // place.
        Host.list(main).getAdapter().onBindViewHolder(business, 0);
        // The rebound view must show the place's name and address, not keep the business row's
        // content.
        assertEquals("[مسجد امام, اصفهان، میدان نقش جهان، ضلع جنوبی]", Host.texts(business.itemView).toString());
    }

    @Test
    public void aKnownLocationSendsItsCoordinates() {
        // A GPS location stamped with the current time, placed in the city of the second mosque.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.613);
        fix.setLongitude(52.54);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the location to listeners, and settling lets the app
        // take it in before the search.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Host.settle();
        Host.search(main, "مسجد");
        waitFor(() -> rows().toString().contains("مسجد وکیل"));
        // The coordinates go out as latitude,longitude exactly as set, followed by
        // jabeja_from_city=true.
        assertEquals("/v1/userquery/suggest/مسجد?coord=29.613,52.54&jabeja_from_city=true", server.requests().get(server.requests().size() - 1));
        // With that coordinate, the place in that city comes first, the reverse of the order
        // without a location.
        assertTrue(rows().toString(), rows().get(0).startsWith("مسجد وکیل|"));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyRow() {
        // The query is a single zero-width non-joiner, a character with nothing visible.
        Host.search(main, "\u200c");
        // First waits for that request to reach the server, so the empty row is checked only once
        // an answer could have arrived.
        waitFor(() -> server.requests().toString().contains("\u200c"));
        waitFor(() -> rows().toString().contains("موردی یافت نشد"));
    }

    @Test
    public void aChosenSuggestionIsRecentNextTime() {
        Host.search(main, "مسجد");
        waitFor(() -> rows().toString().contains("مسجد وکیل"));
        // Choosing the suggestion opens its detail and records it in the history.
        Host.click(main, "مسجد وکیل");
        // Two settled back presses step out of the detail and then out of the search screen.
        main.onBackPressed();
        Host.settle();
        main.onBackPressed();
        Host.settle();
        // Tapping the search bar again shows the history before anything is typed, and the chosen
        // place must be first.
        main.findViewById(R.id.search_bar_tv_title).performClick();
        Host.settle();
        assertTrue(rows().toString(), rows().get(0).startsWith("مسجد وکیل|"));
    }

    @Test
    public void voiceResultRunsTheSearch() {
        main.findViewById(R.id.search_bar_tv_title).performClick();
        Host.settle();
        main.findViewById(R.id.search_bar_iv_voice).performClick();
        Host.settle();
        // The voice button starts a recognizer for result; the test checks its action and answers
        // it the way a recognizer would.
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // A single recognized phrase in EXTRA_RESULTS is enough for the app to run the same search
        // as typing would.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("مسجد")));
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, result);
        waitFor(() -> rows().toString().contains("مسجد وکیل"));
    }

    @Test
    public void voiceWithoutRecognizerShowsTheToast() {
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without a recognizer, and the app answers with
        // the speech_not_supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.search_bar_tv_title).performClick();
        Host.settle();
        main.findViewById(R.id.search_bar_iv_voice).performClick();
        Host.settle();
        assertEquals(main.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuggestionOpensThePoiDetail() {
        Host.openDetail(main, "رستوران", "رستوران سنتی ایوان", "021-66711203");
        // Each expected fragment is a run of consecutive texts: title, rating and comment count;
        // the four option labels; then address, phone, web link and description.
        String detail = screen();
        for (String shown : new String[]{"رستوران سنتی ایوان, 4.5, (2)", "تماس, ویرایش, ذخیره, مسیریابی", "تهران، خیابان فردوسی، کوچه سعدی", "021-66711203", "https://eyvan.maps.example", "غذای ایرانی و چای سنتی"})
            assertTrue(detail, detail.contains(shown));
        // The detail was loaded from geo/info for id 1003, the last request made.
        assertEquals("/v1/geo/info/1003", server.requests().get(server.requests().size() - 1));
        // A tap on its marker keeps the detail.
        com.mapbox.mapboxsdk.maps.MapboxMap map = Host.map(main);
        // Host.waitFor, not the clock-driven wait, polls until the detail's marker is on the map.
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        // Tapping the place's own marker must not change the screen, so the state stays
        // POI_DETAIL.
        map.performMarkerClick(map.getMarkers().get(0));
        Host.settle();
        assertEquals(ScreenState.POI_DETAIL, StateMachine.getInstance().getCurrentState().getState());
    }

    @Test
    public void aRoadSuggestionOpensTheRoad() {
        Host.search(main, "چهارباغ");
        waitFor(() -> Host.find(Host.list(main), "خیابان چهارباغ عباسی") != null);
        Host.click(main, "خیابان چهارباغ عباسی");
        // A road suggestion also ends in POI_DETAIL, but the wait holds until its payload is a
        // PoiModel, loaded from geo/info for id 9003.
        waitFor(() -> StateMachine.getInstance().getCurrentState().getState() == ScreenState.POI_DETAIL
                && StateMachine.getInstance().getCurrentState().getPayload() instanceof ir.norsaria.app.address.PoiModel);
        assertEquals("/v1/geo/info/9003", server.requests().get(server.requests().size() - 1));
    }

    @Test
    public void detailOptionsDialOpenAndToast() {
        Host.openDetail(main, "بانک", "بانک شعبه میدان فردوسی", "021-66700101");
        // The call option starts an activity with a tel: URI for the first number.
        main.findViewById(R.id.holder_option_call_rl).performClick();
        assertEquals("tel:021-66700101", shadowOf(main).getNextStartedActivity().getDataString());
        // Two numbers: the phone row expands, and the title and the other number each dial.
        View phones = main.findViewById(R.id.poi_detail_tv_telephone);
        // Tapping the contact widget's parent expands it to list the second number.
        phones.findViewById(R.id.widget_contact_info_ll_parent).performClick();
        Host.find(phones, "021-66700102").performClick();
        assertEquals("tel:021-66700102", shadowOf(main).getNextStartedActivity().getDataString());
        // The title view dials the first number again.
        phones.findViewById(R.id.widget_contact_info_parent_title_tv).performClick();
        assertEquals("tel:021-66700101", shadowOf(main).getNextStartedActivity().getDataString());
        // The web and Telegram rows each start an activity whose data is exactly the shown link.
        main.findViewById(R.id.poi_detail_tv_web).performClick();
        assertEquals("https://bank.maps.example", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.poi_detail_tv_telegram).performClick();
        assertEquals("https://t.me/ferdowsi_branch", shadowOf(main).getNextStartedActivity().getDataString());
        // Edit shows the service_isbeing_launched toast.
        main.findViewById(R.id.holder_option_edit_rl).performClick();
        assertEquals(main.getString(R.string.service_isbeing_launched), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServiceTileListsThePlacesAroundAndBackReturns() {
        Host.openDetail(main, "رستوران", "رستوران سنتی ایوان", "021-66711203");
        // The detail lists the service tiles in this order, ending with the entry for all of them.
        assertTrue(screen().contains("بانک, مدرسه, پمپ بنزین, ادارات و سازمان ها, مرکز خرید, همه موارد"));
        Host.click(main, "بانک");
        waitFor(() -> rows().toString().contains("بانک شعبه میدان فردوسی"));
        // The around-here request uses the detail's coordinates, the bank filter and a count of
        // ten.
        assertEquals("/v1/geo/around_here?coord=35.6998,51.416&filter=bank&count=10", server.requests().get(server.requests().size() - 1));
        assertEquals(ScreenState.POI_LIST_STATE, StateMachine.getInstance().getCurrentState().getState());
        // Back from the list returns to the same detail, which still shows its phone number.
        main.onBackPressed();
        Host.settle();
        assertEquals(ScreenState.POI_DETAIL, StateMachine.getInstance().getCurrentState().getState());
        assertTrue(screen().contains("021-66711203"));
    }

    /** SuggestionStore (UiUtils history): at most ten, oldest dropped first, a repeat keeps its place. */
    @Test
    public void historyKeepsTheTenNewestInOrder() {
        // Loads the history first; open nulled the field and cleared the preferences, so it starts
        // empty.
        UiUtils.UiHelper.loadHistory();
        // Ids 1 to 11 are added in order; the eleventh add goes over ten and drops p1.
        for (long id = 1; id <= 11; id++)
            UiUtils.UiHelper.addToHistory(new SuggestionModel(id, 0, "p" + id, "", 0, SearchCategory.POI, "", null, null, null));
        // Adding id 5 again leaves it where it was, neither moving it nor adding a duplicate.
        UiUtils.UiHelper.addToHistory(new SuggestionModel(5, 0, "p5", "", 0, SearchCategory.POI, "", null, null, null));
        List<String> names = new ArrayList<>();
        for (SuggestionModel item : UiUtils.UiHelper.loadHistory()) names.add(item.getName());
        assertEquals(Arrays.asList("p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10", "p11"), names);
    }
}
