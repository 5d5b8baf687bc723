/*
 * Exercises favourite places end to end against both the backend and the local Room database.
 * Before each test a new user logs in, the token is kept for direct calls, and the database starts
 * empty. serverPlace creates a place through the API and builds the LocationTable row expected for
 * it, and serverPlaces reads the user's places back. The helpers drive the save and edit form, the
 * photo picker, list layout, the favourites tab and the delete menu. Each test checks the screen
 * against both the server's places and the Room rows.
 */
package com.velsara.ui.fragment.favouritelocation;

import static com.velsara.MainScreenTestSupport.call;
import static com.velsara.Screen.click;
import static com.velsara.MainScreenTestSupport.emptyDatabase;
import static com.velsara.MainScreenTestSupport.photo;
import static com.velsara.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.LocationTable;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.ui.activity.ErrorActivity;
import com.velsara.ui.activity.FragmentTitleContainerActivity;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.fragment.status.StatusFixture;
import com.velsara.utility.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Saving, listing, showing, editing and deleting favourite places. */
@RunWith(RobolectricTestRunner.class)
public class FavouritePlacesTest {

    /**
     * Emptied in logIn before each test, so any row found was written by the test itself or by the
     * screens it drives.
     */
    private DatabaseHelper db;
    /**
     * The logged-in user's token, used for direct backend calls that bypass the screens.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        TestBackend.start();
        TestBackend.logIn(TestBackend.signUp("Fay", "91", "9100000020"));
        token = Utility.getToken();
        db = emptyDatabase();
    }

    private JSONArray serverPlaces() throws Exception {
        // Tests read index 0 as the one place they saved.
        return new JSONObject(call(token, "profile/location/get")).getJSONObject("data").getJSONArray("favouriteLocations");
    }

    /** Saves a place (type Home) on the stand-in as the user; returns it as the app's Room row holds it. */
    private LocationTable serverPlace(String title, File... photos) throws Exception {
        // Names and values alternate and are passed to call as varargs. Type 13 is the type the
        // detail screen later shows as "Home".
        List<Object> fields = new ArrayList<>(Arrays.asList("title", title, "lattitude", "12.97", "longitude", "77.59",
                "pozCode", "7J4VXHCV+QF", "address", "1 Lake Rd", "description", title + " notes", "country", "India",
                "locationType", 13, "isPublic", 0));
        // Every photo adds another "images" pair, so repeated keys carry several files in one
        // request.
        for (File p : photos) fields.addAll(Arrays.asList("images", p));
        JSONObject l = new JSONObject(call(token, "profile/location/save", fields.toArray()))
                .getJSONObject("data").getJSONObject("favouriteLocation");
        LocationTable row = new LocationTable();
        row.setServerId(l.getString("id"));
        row.setTitle(title);
        row.setLatitude("12.97");
        row.setLongitude("77.59");
        row.setPozCode("7J4VXHCV+QF");
        row.setAddress("1 Lake Rd");
        row.setDescription(title + " notes");
        row.setCountry("India");
        row.setType(13);
        // Images are copied only when photos were sent. The server's images JSON carries the
        // imageId values that the edit tests use to tell which photo survived.
        if (photos.length > 0) row.setImages(l.getJSONArray("images").toString());
        return row;
    }

    private static FragmentTitleContainerActivity openForm(Intent intent) {
        // The caller's extras stay as they are; the "param" extra names the fragment the container
        // shows, by simple class name.
        intent.setClass(RuntimeEnvironment.getApplication(), FragmentTitleContainerActivity.class);
        return Robolectric.buildActivity(FragmentTitleContainerActivity.class, intent).setup().get();
    }

    private static Intent saveForm() {
        // The save test expects the server to store latitude "12.9719" from this extra, not the
        // 12.97 used by serverPlace.
        return new Intent().putExtra("param", SaveFavouriteLocationFragment.class.getSimpleName())
                .putExtra("pozcode", "7J4VXHCV+QF").putExtra("latitude", "12.9719").putExtra("longitude", "77.5937");
    }

    /** The photo picker's gallery choice, answered with the file. */
    private static void addPhotoFromGallery(FragmentTitleContainerActivity form, File file) {
        // The chooser's item at position 1 is taken as the gallery choice. Idling the main looper
        // lets the pick activity start, and receiveResult answers it with a file Uri as if that
        // file had been picked.
        form.onTakePhoto();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Lays the list out and returns the titles of its rows. */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create its child
        // views. Titles come only from those children, so rows that do not fit are not returned,
        // and children with no txtTitle are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Opens the main screen on the favourites tab; returns its list. */
    private static RecyclerView favourites(TabActivity[] out) {
        TabActivity tab = Robolectric.setupActivity(TabActivity.class);
        out[0] = tab;
        // After the tab tap and an idle looper, page 4 of the pager adapter is taken as the
        // favourites page, and its view must already exist.
        click(tab.findViewById(R.id.linFavourite));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tab.findViewById(R.id.container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void savingAPlaceWithTypeDescriptionAndTwoPhotosReachesServerAndRoom() throws Exception {
        FragmentTitleContainerActivity form = openForm(saveForm());
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Home sweet home");
        ((EditText) form.findViewById(R.id.edtDescription)).setText("Blue gate");
        click(form.findViewById(R.id.txtType));
        // Item 21 must show as "Restaurant" and be stored as type 21 in both Room and the server,
        // so the dialog position and the saved type are the same number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Restaurant", ((EditText) form.findViewById(R.id.edtType)).getText().toString());
        addPhotoFromGallery(form, photo("front.png"));
        addPhotoFromGallery(form, photo("back.png"));

        click(form.findViewById(R.id.txtSave));
        // Waiting for two image rows means both photos have been stored locally before the
        // location row is read.
        waitFor(() -> db.locationImageDao().getLocationImageList().size() == 2);
        LocationTable row = db.locationDoa().getLocationList().get(0);
        assertEquals("Home sweet home", row.getTitle());
        assertEquals(21, row.getType());
        assertEquals("Blue gate", row.getDescription());
        assertEquals(2, new JSONArray(row.getImages()).length());
        assertTrue(form.isFinishing());

        JSONObject saved = serverPlaces().getJSONObject(0);
        assertEquals(row.getServerId(), saved.getString("id"));
        assertEquals("Home sweet home", saved.getString("title"));
        assertEquals(21, saved.getInt("locationType"));
        assertEquals("7J4VXHCV+QF", saved.getString("pozCode"));
        assertEquals("12.9719", saved.getString("lattitude"));
        assertEquals(2, saved.getJSONArray("images").length());
    }

    @Test
    public void savingOfflineOpensTheErrorPageAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active network makes the save open ErrorActivity for
        // a result. Both the server list and Room must then stay empty.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        FragmentTitleContainerActivity form = openForm(saveForm());
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Nowhere");
        click(form.findViewById(R.id.txtSave));
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, serverPlaces().length());
        assertEquals(0, db.locationDoa().getLocationList().size());
    }

    @Test
    public void listShowsRoomRowsSyncsNewOnesAndSearches() throws Exception {
        LocationTable gym = serverPlace("Gym");
        serverPlace("Park");
        gym.setTitle("Old gym name"); // a stale copy of the server's row
        // The stale row keeps the server's id, so the sync must update it in place rather than add
        // a second Gym; the count of three depends on this.
        db.locationDoa().insertLocation(gym);
        LocationTable cafe = new LocationTable();
        // Server id 999 matches no server place, yet Cafe stays in the list, so rows found only in
        // Room are kept.
        cafe.setServerId("999");
        cafe.setTitle("Cafe");
        db.locationDoa().insertLocation(cafe);

        TabActivity[] tab = new TabActivity[1];
        RecyclerView list = favourites(tab);
        // Requiring "Gym" as well as three rows means the stale title has been replaced by the
        // server's.
        waitFor(() -> rows(list).size() == 3 && rows(list).contains("Gym"));
        assertEquals(3, db.locationDoa().getLocationList().size()); // Gym updated in place, Park added
        assertTrue(rows(list).containsAll(Arrays.asList("Gym", "Park", "Cafe")));

        // The query "pA" leaves only Park: its title contains "pa" when case is ignored, while
        // "Gym" and "Cafe" do not.
        Toolbar toolbar = tab[0].findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView()).setQuery("pA", false);
        assertEquals(Collections.singletonList("Park"), rows(list));
    }

    @Test
    public void detailsShowAListedPlaceAndAChatSharedPlace() throws Exception {
        db.locationDoa().insertLocation(serverPlace("Lake house", photo("lake.png")));
        TabActivity[] tab = new TabActivity[1];
        RecyclerView list = favourites(tab);
        assertEquals(Collections.singletonList("Lake house"), rows(list));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(tab[0]).getNextStartedActivity();
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        assertEquals("Lake house", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Home", ((TextView) detail.findViewById(R.id.txtType)).getText().toString());
        // The address line is the address and the country joined by one space.
        assertEquals("1 Lake Rd India", ((TextView) detail.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("Lake house notes", ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());

        LocationTable shared = serverPlace("Shared spot");
        ClsLocationMessage message = new ClsLocationMessage();
        message.setLocationId(shared.getServerId());
        message.setTitle("Shared spot");
        message.setPozcode("7J4VXHCV+QF");
        // A place shared in chat carries only its id, title and code. The description and type
        // must come from the server, which is why the test waits for the description.
        LocationDetailActivity fromChat = Robolectric.buildActivity(LocationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationDetailActivity.class)
                        .putExtra("location", message).putExtra("calledFrom", "user")).setup().get();
        TextView description = fromChat.findViewById(R.id.txtDescription);
        waitFor(() -> description.getText().toString().equals("Shared spot notes"));
        assertEquals("7J4VXHCV+QF", ((TextView) fromChat.findViewById(R.id.txtPozCode)).getText().toString());
        assertEquals("Home", ((TextView) fromChat.findViewById(R.id.txtType)).getText().toString());
    }

    @Test
    public void editingChangesTheTitleAndRemovesAPhoto() throws Exception {
        LocationTable studio = serverPlace("Studio", photo("one.png"), photo("two.png"));
        db.locationDoa().insertLocation(studio);
        // Index 1 is the second photo, which survives because clearing the first grid cell removes
        // photo 0.
        String kept = new JSONArray(studio.getImages()).getJSONObject(1).getString("imageId");
        FragmentTitleContainerActivity form = openForm(new Intent()
                .putExtra("param", EditFavouriteLocationFragment.class.getSimpleName()).putExtra("location", studio));
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Studio 2");
        RecyclerView photos = form.findViewById(R.id.recyclerView);
        rows(photos); // lays the grid out
        photos.getChildAt(0).findViewById(R.id.imgClear).performClick();
        click(form.findViewById(R.id.txtSave));

        // The title is awaited first; then the Room row and the server must each keep only the
        // photo with the kept imageId.
        waitFor(() -> "Studio 2".equals(db.locationDoa().getLocationList().get(0).getTitle()));
        JSONArray images = new JSONArray(db.locationDoa().getLocationList().get(0).getImages());
        assertEquals(1, images.length());
        assertEquals(kept, images.getJSONObject(0).getString("imageId"));
        JSONObject onServer = serverPlaces().getJSONObject(0);
        assertEquals("Studio 2", onServer.getString("title"));
        assertEquals(1, onServer.getJSONArray("images").length());
        assertEquals(kept, onServer.getJSONArray("images").getJSONObject(0).getString("imageId"));

        // The result is checked only after two seconds of main-looper time, so a finish posted
        // with a delay has had time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    /** Deletes the first row of the list through its menu and the confirmation. */
    private static void deleteFirstRow(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.imgAction).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is called directly with the delete item, which opens the
        // confirmation dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionDelete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the button's handler, which sends the request
    }

    @Test
    public void deletingRemovesThePlaceFromServerRoomAndList() throws Exception {
        db.locationDoa().insertLocation(serverPlace("Shed"));
        TabActivity[] tab = new TabActivity[1];
        RecyclerView list = favourites(tab);
        assertEquals(Collections.singletonList("Shed"), rows(list));

        deleteFirstRow(list);
        waitFor(() -> db.locationDoa().getLocationList().isEmpty());
        assertEquals(0, serverPlaces().length());
        // The 1.5 seconds of looper time let the list refresh once Room is empty; then no rows
        // remain and linNoLocation is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, tab[0].findViewById(R.id.linNoLocation).getVisibility());
    }

    /** The server's refusal arrives after the list has closed. */
    @Test
    public void deleteAnswerAfterTheListClosedIsIgnored() throws Exception {
        LocationTable shed = serverPlace("Shed");
        db.locationDoa().insertLocation(shed);
        call(token, "profile/location/delete", "locationId", shed.getServerId()); // from another device
        TabActivity[] tab = new TabActivity[1];
        RecyclerView list = favourites(tab);
        rows(list);
        // The place is already gone from the server, so the delete is refused. The list fragment
        // is removed right after, and the wait lets that answer land on a closed fragment, so the
        // test passes if nothing throws.
        deleteFirstRow(list);
        FavouriteLocationListFragment page = StatusFixture.fragment(tab[0], FavouriteLocationListFragment.class);
        tab[0].getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        Screen.waitFor(1000);
    }

    /** Photos removed before and after a save whose request failed are all deleted by the next save. */
    @Test
    public void photosRemovedAroundAFailedSaveAreAllDeleted() throws Exception {
        LocationTable studio = serverPlace("Studio", photo("one.png"), photo("two.png"), photo("three.png"));
        db.locationDoa().insertLocation(studio);
        // Index 2 is the third photo; clearing the first cell twice removes photos 0 and 1.
        String kept = new JSONArray(studio.getImages()).getJSONObject(2).getString("imageId");
        FragmentTitleContainerActivity form = openForm(new Intent()
                .putExtra("param", EditFavouriteLocationFragment.class.getSimpleName()).putExtra("location", studio));
        RecyclerView photos = form.findViewById(R.id.recyclerView);
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.imgClear).performClick();
        // A save builds its request from the form, and the request then fails on the way.
        ((EditFavouriteLocationFragment) form.getSupportFragmentManager().findFragmentById(R.id.frmContainer)).getRequestParameter();
        // The grid is laid out again after the request is built, so its new first cell, the second
        // photo, can be cleared as well.
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.imgClear).performClick();
        click(form.findViewById(R.id.txtSave));

        // Only the third photo may remain on the server, so this save must delete the photos
        // cleared both before and after the built request.
        waitFor(() -> serverPlaces().getJSONObject(0).getJSONArray("images").length() == 1);
        assertEquals(kept, serverPlaces().getJSONObject(0).getJSONArray("images").getJSONObject(0).getString("imageId"));
    }
}
