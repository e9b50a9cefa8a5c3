/*
 * Drives MainActivity under Robolectric on a 400x700 dp screen, starting from the detail of one
 * restaurant (POI 1003). It checks the comment list, posting a rating and comment, uploading a
 * photo, and the gallery with its photo viewer. Each test starts a fresh ApiServer through Host,
 * resets shared navigation and preference state, and opens the detail before its body runs. The
 * assertions read the server's recorded requests, comments and images. Logging in is reduced to
 * the persistent flag, and picking a photo is replayed through the real CropImageActivity with a
 * generated bitmap.
 */
package ir.norsaria.app.place_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.FragmentOperation;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.willy.ratingbar.ScaleRatingBar;

import ir.norsaria.app.Host;
import ir.norsaria.app.R;
import ir.norsaria.app.login.view.LoginActivity;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.util.AppConstants;
import ir.norsaria.app.util.UiUtils;
import ir.norsaria.stub.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A POI's comments, posting a rating and comment, uploading a photo, the gallery and photo viewer (J19-J22). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class CommentsTest {
    private ApiServer server;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /**
     * Order matters here: the StateMachine is dropped and UiHelper's preferences and last location
     * are cleared before the activity is built. Otherwise the new activity could pick up a screen
     * state or location left by an earlier test.
     */
    @Before
    public void open() throws Exception {
        server = Host.startServer();
        Host.forget(StateMachine.class);
        UiUtils.UiHelper.setPrefsStore(null);
        UiUtils.UiHelper.setLastLocation(null);
        // setup drives create, start and resume, so the map screen is live before openDetail
        // searches and taps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.openDetail(main, "رستوران", "رستوران سنتی ایوان", "021-66711203");
    }

    @After
    public void close() {
        // The empty catch swallows only the failure of pause, so the server is stopped either way.
        try {
            controller.pause(); // as SearchTest: MainActivity.onPause reads the running tasks, none under Robolectric
        } catch (ArrayIndexOutOfBoundsException noTasksUnderRobolectric) {
        }
        Host.stopServer(server);
    }

    /** The visible texts of the bottom sheet's list. */
    private String texts() {
        return Host.texts(Host.list(main)).toString();
    }

    /**
     * On timeout the error carries the list's texts, every request the server saw and the latest
     * toast, which together usually show the step that stalled.
     */
    private void waitFor(BooleanSupplier condition) {
        if (!Host.waitWithClock(condition))
            throw new AssertionError("timed out: " + texts() + " " + server.requests() + " " + ShadowToast.getTextOfLatestToast());
    }

    private boolean in(ScreenState state) {
        // Compares only the state kind of the current entry, not its payload.
        return StateMachine.getInstance().getCurrentState().getState() == state;
    }

    /** The flag login writes. */
    private void logIn() {
        // Only the persistent flag is set; no login request runs, so no session cookie exists and
        // posted comments still reach the server under its guest name.
        new PreferenceStore(main, AppConstants.INSTANCE.getAppName()).setPersistent(true);
    }

    private View dialogView(int id) {
        // Looks only in the most recently shown dialog; with no dialog shown, this throws a
        // NullPointerException instead of returning null.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Runs the cropper stand-in on the intent the app started for result, picking a 300x200 image, and hands its result back. */
    private void crop(int requestCode) throws Exception {
        // The request code tells which picker the app asked for: 17 from the comment dialog, 16
        // from the images row.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 300x200 ARGB bitmap, saved as a lossless PNG in the cache directory, becomes
            // the file the cropper receives as picked.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper is built from the exact intent the app sent, so the app's options apply, and
        // the cropper in turn starts its own image picker for result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // Answering that picker with the file URI lets the cropper finish with its own result code
        // and output intent.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cropper's result is handed to the activity under the original intent, the way the
        // system would deliver onActivityResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Host.settle();
    }

    /** J19: the detail lists the comments; "show all" asks comment/search and the comments screen lists them with their dates. */
    @Test
    public void showAllListsTheComments() {
        // The detail already shows the count of two and the newer seeded comment, as date, author
        // and text in that order.
        assertTrue(texts(), texts().contains("تعداد نظرات  2, 2023/11/20, رضا, کمی شلوغ بود ولی ارزش داشت."));
        main.findViewById(R.id.poi_detail_tv_show_all_comment).performClick();
        // All three must hold together: the comment screen is current, the search for this POI
        // with hascomment=true went out, and the older comment's author has been bound.
        waitFor(() -> in(ScreenState.COMMENT_STATE) && server.requests().contains("/api/v1/comment/search?osmid=1003&hascomment=true") && texts().contains("مریم"));
        // Both comments are listed newest first, each as date, author and text.
        assertTrue(texts(), texts().contains("2023/11/20, رضا, کمی شلوغ بود ولی ارزش داشت., 2023/11/14, مریم, غذا خوشمزه و محیط آرام بود."));
        // The count shows in its own view; "show all" keeps its label.
        assertTrue(texts(), texts().contains("تعداد نظرات  2"));
        // The show-all view keeps its string resource instead of taking the count into its label.
        assertEquals(main.getString(R.string.show_all_comments), ((TextView) main.findViewById(R.id.poi_detail_tv_show_all_comment)).getText().toString());
    }

    @Test
    public void voteWhenLoggedOutOpensLogin() {
        main.findViewById(R.id.poi_detail_view_send_vote).performClick();
        // While logged out, the vote button starts LoginActivity directly and shows no comment
        // dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void voteWithoutStarsAsksForARate() {
        logIn();
        main.findViewById(R.id.poi_detail_view_send_vote).performClick();
        ((TextView) dialogView(R.id.upsert_comment_edt_comment)).setText("خوب");
        // Text has been entered but the star bar is left at zero, so sending is refused with the
        // rate toast.
        dialogView(R.id.dialog_upsert_tv_send_vote).performClick();
        Host.settle();
        assertEquals(main.getString(R.string.register_rate), ShadowToast.getTextOfLatestToast());
        // The server still holds only the two seeded comments, so nothing was posted.
        assertEquals(2, server.comments(1003).size());
    }

    /** J20: stars, text and a cropped photo go to comment/insert; the answer shows and the comment is listed next time. */
    @Test
    public void aPostedCommentIsListedNextTime() throws Exception {
        logIn();
        main.findViewById(R.id.poi_detail_view_send_vote).performClick();
        ((ScaleRatingBar) dialogView(R.id.upsert_comment_star_rate)).setRating(3);
        ((TextView) dialogView(R.id.upsert_comment_edt_comment)).setText("چای عالی بود");
        // The dialog's upload icon starts the cropper for result with code 17.
        dialogView(R.id.dialog_upsert_comment_iv_upload).performClick();
        crop(17);
        // Sending after the crop posts the stars, the text and the uploaded image's reference
        // together.
        dialogView(R.id.dialog_upsert_tv_send_vote).performClick();
        waitFor(() -> "نظر شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        // Index 2 is the first comment after the two the server holds at start.
        JsonObject posted = server.comments(1003).get(2);
        assertEquals(3, posted.get("rate").getAsInt());
        // The comment's first image equals the address the server gave the stored upload, so the
        // image was stored first and its address was carried into the comment.
        assertEquals(server.images(1003).get(0).get("address"), posted.getAsJsonArray("images").get(0));
        // The stored type is JPEG even though the picked file was a PNG.
        assertEquals("image/jpeg", server.images(1003).get(0).get("type").getAsString());
        main.findViewById(R.id.poi_detail_tv_show_all_comment).performClick();
        // With no session cookie, the new row carries the guest name ahead of its text.
        waitFor(() -> texts().contains("کاربر مهمان, چای عالی بود, "));
        View row = (View) Host.find(Host.list(main), "چای عالی بود").getParent();
        // The new comment's row shows its image view because the comment has an image.
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_comment_iv_image).getVisibility());
    }

    /** J21: the images row's upload crops a photo and sends it to osmImage/upsert; the answer shows. */
    @Test
    public void anUploadedPhotoIsStored() throws Exception {
        logIn();
        // The images row's upload icon starts the cropper with code 16, not the comment dialog's
        // 17.
        main.findViewById(R.id.holder_images_upload_image_iv).performClick();
        crop(16);
        waitFor(() -> "تصویر شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject upload = server.images(1003).get(0);
        assertEquals("image/jpeg", upload.get("type").getAsString());
        // A positive byte count shows that the image content itself arrived, not only its
        // metadata.
        assertTrue(upload.get("bytes").getAsInt() > 0);
    }

    /** J22: a small image opens the gallery from osmImage/images; a photo opens the viewer with its uploader; "report" toasts. */
    @Test
    public void theGalleryOpensThePhotoViewer() {
        // One image with a named uploader is added to POI 1003 before the gallery loads.
        server.addImage(1003, "نگار");
        main.findViewById(R.id.holder_images_small_left_iv).performClick();
        // The gallery must request images for 1003 with max=0 and offset=0; finding image4 inside
        // the list shows that the grid has bound a row.
        waitFor(() -> in(ScreenState.GALLERY_STATE) && server.requests().contains("/api/v1/osmImage/images/1003?max=0&offset=0") && Host.list(main).findViewById(R.id.image4) != null);
        main.findViewById(R.id.image4).performClick();
        // The viewer must show the uploader name that was given to addImage.
        waitFor(() -> in(ScreenState.PHOTO_VIEW_STATE) && texts().contains("نگار"));
        main.findViewById(R.id.row_photo_view_btn_send_report).performClick();
        // The report button answers with the same toast that the edit option shows in SearchTest.
        assertEquals(main.getString(R.string.service_isbeing_launched), ShadowToast.getTextOfLatestToast());
        // Back to the gallery, then to the detail: each is the vertical list again, not the viewer's pager.
        for (ScreenState back : new ScreenState[] {ScreenState.GALLERY_STATE, ScreenState.POI_DETAIL}) {
            // Each back press must settle in the expected state, with the fragment operation at
            // SHOW_RESULT, before the list is checked. All three list checks run for both states,
            // so a setting left over from the viewer fails at the first back press that shows it.
            main.onBackPressed();
            waitFor(() -> in(back) && StateMachine.getInstance().getInternalState() == FragmentOperation.SHOW_RESULT);
            RecyclerView list = Host.list(main);
            assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
            assertFalse(((LinearLayoutManager) list.getLayoutManager()).getReverseLayout());
            assertNull(list.getOnFlingListener());
        }
        // After the second back press, the detail is shown again with its phone number.
        assertTrue(texts(), texts().contains("021-66711203"));
    }
}
