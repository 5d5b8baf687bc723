/*
 * Robolectric tests of the Status tab. setUp resets the backend data through
 * StatusFixture.twoUsers, opens the main screen and switches to the Status page; tearDown closes
 * the screen. The tests drive the camera-button picker, gallery and camera results, the crop
 * activity, WriteStatus and a shared plus code, then read back user a's story documents by
 * senderId through docs. The last two tests seed documents before or after the page loads and
 * check its list rows.
 */
package com.velsara.ui.fragment.status;

import static com.velsara.ui.fragment.status.StatusFixture.a;
import static com.velsara.ui.fragment.status.StatusFixture.b;
import static com.velsara.ui.fragment.status.StatusFixture.docs;
import static com.velsara.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.velsara.R;
import com.velsara.TestBackend;
import com.velsara.modal.Status.Status;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.activity.WriteStatus;
import com.velsara.utility.Utility;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/** Photo, video, text and plus-code statuses posted from the Status tab. */
@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    /**
     * The screen under test. onlyStoriesOfTheLastDayCountForRecentAndViewed reassigns it after
     * reopening the screen.
     */
    private TabActivity tab;

    @After
    public void tearDown() {
        StatusFixture.close();
    }

    @Before
    public void setUp() throws Exception {
        StatusFixture.twoUsers();
        tab = StatusFixture.openTab();
        // Switches the main screen to the Status page.
        tab.findViewById(R.id.linStatus).performClick();
        shadowOf(tab).clearNextStartedActivities(); // the map page's location permission request
    }

    /** Taps the camera button and the picker's Gallery (BUTTON_POSITIVE) or Camera (BUTTON_NEGATIVE). */
    private ShadowActivity.IntentForResult pickFrom(int button) {
        // After the dialog button is clicked, the main looper is idled so the follow-up work runs.
        // The result is the next activity started for a result, or null if there is none.
        StatusFixture.fragment(tab, StatusFragment.class).getView().findViewById(R.id.camera_status).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tab).getNextStartedActivityForResult();
    }

    /** Picks an 800 x 600 photo from the gallery and crops it, which starts its upload. */
    private void postGalleryPhoto() throws Exception {
        // Granted up front so the gallery pick goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Writes a real 800 x 600 PNG to the cache directory, so the crop activity has a readable
        // image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image-800x600.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = pickFrom(AlertDialog.BUTTON_POSITIVE);
        // The gallery result carries the file's Uri, and handling it starts UCropActivity for a
        // result.
        shadowOf(tab).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop activity's own result code and intent are fed back to the screen, as a finished
        // crop would return them.
        shadowOf(tab).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void galleryPhotoIsCroppedUploadedAndSentToChatContacts_bigVideoIsRefused() throws Exception {
        postGalleryPhoto();

       // The upload completes asynchronously, so the test waits for the user's one story document.
       waitFor(() -> docs("stories", a).size() == 1);
        Status status = docs("stories", a).get(0).toObject(Status.class);
        assertEquals(Arrays.asList(a, b), status.delivered);
        assertEquals("IMAGE", status.stories.get(0).mime_type);
        // The URL itself is the assertion message, so a failure shows what was stored.
        assertTrue(status.stories.get(0).url, status.stories.get(0).url.matches("http://app\\.example:3001/uploads/.+"));

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // A sparse file of 21 x 1024 x 1024 = 22,020,096 bytes, big enough to be refused with
            // msg_size_limit.
            f.setLength(21L * 1024 * 1024);
        }
        ShadowActivity.IntentForResult gallery = pickFrom(AlertDialog.BUTTON_POSITIVE);
        shadowOf(tab).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(tab.getString(R.string.msg_size_limit), ShadowToast.getTextOfLatestToast());
        // The refused video adds no story to the existing document.
        assertEquals(1, docs("stories", a).get(0).toObject(Status.class).stories.size());
    }

    @Test
    public void uploadRefusedOrCutOffClosesItsDialogWithAMessage() throws Exception {
        // With a token the backend does not accept, the upload is refused and the screen shows
        // msg_401.
        Utility.storeToken("expired");
        postGalleryPhoto();
        // Waits for the upload's progress dialog to close before checking the toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tab.getString(R.string.msg_401), ShadowToast.getTextOfLatestToast());

        // With the backend stopped, the second upload cannot connect and ends with
        // msg_servr_connection_issue.
        TestBackend.stop();
        postGalleryPhoto();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tab.getString(R.string.msg_servr_connection_issue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraClosedWithoutAPhotoStartsNoCrop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult camera = pickFrom(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled camera result with null data must start no crop, so nothing is waiting to be
        // started.
        shadowOf(tab).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(tab).getNextStartedActivityForResult());
    }

    @Test
    public void textStatusIsPostedAndEmptyTextCannotBeSent() throws Exception {
        StatusFixture.fragment(tab, StatusFragment.class).getView().findViewById(R.id.write_status).performClick();
        WriteStatus write = Robolectric.buildActivity(WriteStatus.class, StatusFixture.started(tab)).setup().get();
        View send = write.findViewById(R.id.send_status);
        EditText text = write.findViewById(R.id.status_text);
        // The send button stays hidden while the text is empty and shows as soon as there is text.
        assertEquals(View.GONE, send.getVisibility());
        text.setText("At the lake ");
        assertEquals(View.VISIBLE, send.getVisibility());
        text.setText("");
        assertEquals(View.GONE, send.getVisibility());
        text.setText("At the lake ");
        send.performClick();
       // Sending finishes WriteStatus once the post is done, so the test waits for that.
       waitFor(write::isFinishing);
        assertEquals(tab.getString(R.string.toast_status_updated), ShadowToast.getTextOfLatestToast());
        Status status = docs("stories", a).get(0).toObject(Status.class);
        assertEquals("TEXT", status.stories.get(0).mime_type);
        // The trailing space typed above is not stored.
        assertEquals("At the lake", status.stories.get(0).text);
        assertEquals(Arrays.asList(a, b), status.delivered);
    }

    @Test
    public void plusCodeFromTheShareSheetBecomesAPozcodeStatus() throws Exception {
        // Sharing a code opens the bottom sheet, whose share-status item opens WriteStatus with
        // the code already filled in.
        tab.sharePozcode("7J4VWHCW+M9");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutBottomSheet).getVisibility());
        tab.findViewById(R.id.linShareStatus).performClick();
        WriteStatus write = Robolectric.buildActivity(WriteStatus.class, StatusFixture.started(tab)).setup().get();
        assertEquals("7J4VWHCW+M9", ((EditText) write.findViewById(R.id.status_text)).getText().toString());
        write.findViewById(R.id.send_status).performClick();
       waitFor(write::isFinishing);
        DocumentSnapshot doc = docs("stories", a).get(0);
        Status status = doc.toObject(Status.class);
        // A status posted from a shared code is stored with mime type POZCODE, not TEXT.
        assertEquals("POZCODE", status.stories.get(0).mime_type);
        assertEquals("7J4VWHCW+M9", status.stories.get(0).text);
    }

    @Test
    public void onlyStoriesOfTheLastDayCountForRecentAndViewed() throws Exception {
        StatusFixture.close(); // reopened below, once all four users are on the backend
        String c = new JSONObject(TestBackend.signUp("Cara", "91", "9800000003")).getJSONObject("data").getJSONObject("user").getString("id");
        String d = new JSONObject(TestBackend.signUp("Dev", "91", "9800000004")).getJSONObject("data").getJSONObject("user").getString("id");
        StatusFixture.seed(b, a, StatusFixture.story("1", "seen", 3, a), StatusFixture.story("2", "new", 1));
        StatusFixture.seed(c, a, StatusFixture.story("1", "old, unseen", 25), StatusFixture.story("2", "seen", 1, a));
        StatusFixture.seed(d, a, StatusFixture.story("1", "old", 30, a));
        StatusFixture.seed(a, b, StatusFixture.story("1", "my old one", 25));
        View page = StatusFixture.fragment(tab = StatusFixture.openTab(), StatusFragment.class).getView();
        ListView lists = page.findViewById(R.id.recent_list);
       // StatusFragment.list is static and reaches four entries, one for each seeded document,
       // including the user's own and those past the day. The adapter then shows only three rows.
       waitFor(() -> lists.getAdapter() != null && StatusFragment.list.size() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Bina has a new story: recent. Cara's only unseen one has expired: viewed. Dev's have all expired.
        assertEquals(3, lists.getAdapter().getCount());
        assertEquals("Bina Test", ((TextView) lists.getAdapter().getView(0, null, lists).findViewById(R.id.name)).getText().toString());
        // A row without a name view is the viewed header.
        assertNull("row 1 is the viewed header", lists.getAdapter().getView(1, null, lists).findViewById(R.id.name));
        assertEquals("Cara Test", ((TextView) lists.getAdapter().getView(2, null, lists).findViewById(R.id.name)).getText().toString());
        // The user's own expired story leaves no ring.
        assertEquals(View.GONE, page.findViewById(R.id.circular_status_view).getVisibility());
    }

    @Test
    public void storiesOfSendersMissingFromTheUserListShowWithoutAName() throws Exception {
        ListView lists = StatusFixture.fragment(tab, StatusFragment.class).getView().findViewById(R.id.recent_list);
        // Waits until the page has loaded before the two new users sign up.
        waitFor(() -> StatusFragment.list.size() == 2);
        // Cara and Dev sign up after the page loaded its user list.
        String c = new JSONObject(TestBackend.signUp("Cara", "91", "9800000003")).getJSONObject("data").getJSONObject("user").getString("id");
        String d = new JSONObject(TestBackend.signUp("Dev", "91", "9800000004")).getJSONObject("data").getJSONObject("user").getString("id");
        StatusFixture.seed(c, a, StatusFixture.story("1", "new", 1));
        StatusFixture.seed(d, a, StatusFixture.story("1", "seen", 1, a));
        // Three rows: the new story's sender, the viewed header, then the sender whose story was
        // seen.
        waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 3);
        // The first row shows the story's text, and its name is blank because the sender is
        // missing from the loaded user list.
        assertEquals("new", ((TextView) lists.getAdapter().getView(0, null, lists).findViewById(R.id.image_text)).getText().toString());
        assertEquals("", ((TextView) lists.getAdapter().getView(0, null, lists).findViewById(R.id.name)).getText().toString());
        assertEquals("", ((TextView) lists.getAdapter().getView(2, null, lists).findViewById(R.id.name)).getText().toString());
    }
}
