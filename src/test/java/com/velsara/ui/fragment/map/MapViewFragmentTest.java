/*
 * Robolectric tests of the map page inside the main screen, run with the Geocoder shadow below and
 * a TestBackend started before every test. Each test signs up and logs in its own user, opens the
 * map through openMap with the shared tab holder, then drives it with device moves, map clicks,
 * menu items and the search view. The checks cover markers (counted by title or by tag type), the
 * plus-code text, dialogs and the next started activity. Contacts made by favourite also get a
 * Firestore users document, and its id goes into friendDocs so the @After method deletes it.
 */
package com.velsara.ui.fragment.map;

import static com.velsara.MainScreenTestSupport.call;
import static com.velsara.Screen.click;
import static com.velsara.MainScreenTestSupport.emptyDatabase;
import static com.velsara.MainScreenTestSupport.moveDevice;
import static com.velsara.MainScreenTestSupport.openMap;
import static com.velsara.MainScreenTestSupport.photo;
import static com.velsara.MainScreenTestSupport.tagged;
import static com.velsara.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.TestBackend;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.entity.ClsEntity;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.EntityDetailActivity;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.fragment.status.StatusFixture;
import com.velsara.utility.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The map page's codes, entities, saved places, favourite contacts, map types and place search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceSearchGeocoder.class)
public class MapViewFragmentTest {

    /**
     * A one-element array, so openMap can hand the started TabActivity back to the test. After
     * openMap returns, the tests read the screen as tab[0].
     */
    private final TabActivity[] tab = new TabActivity[1];
    /**
     * Ids of the users documents that favourite writes. deleteFriendDocs removes each of them
     * after every test.
     */
    private final List<String> friendDocs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because each test signs up and logs in through TestBackend.
        TestBackend.start();
    }

    /**
     * Gives the plus code expected for a point, taken from the OpenLocationCode encoder, so the
     * assertions compare against its output instead of literal codes.
     */
    private static String code(double latitude, double longitude) {
        return com.google.openlocationcode.OpenLocationCode.encode(latitude, longitude);
    }

    /**
     * Counts the markers whose title equals title exactly. equals is called on title, so title
     * must not be null, while a marker's own title may be null. Zero means no marker carries that
     * code.
     */
    private static int titled(GoogleMap map, String title) {
        int n = 0;
        for (Marker m : map.getMarkers()) if (title.equals(m.getTitle())) n++;
        return n;
    }

    @Test
    public void deviceLocationAndLongPressMakeCodesAndClearRemovesThem() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Lena", "91", "9100000012"));
        GoogleMap map = openMap(tab);
        // Moving the device shows that location's code in the text and adds exactly one marker
        // titled with it.
        moveDevice(12.9716, 77.5946);
        TextView txtPlusCode = tab[0].findViewById(R.id.txtPlusCode);
        String here = code(12.9716, 77.5946), there = code(12.99, 77.61);
        assertEquals(here, txtPlusCode.getText().toString());
        assertEquals(1, titled(map, here));

        // A long press on another point replaces the text with that point's code and adds a marker
        // for it.
        map.performLongClick(new LatLng(12.99, 77.61));
        assertEquals(there, txtPlusCode.getText().toString());
        assertEquals(1, titled(map, there));

        // Clear empties the text. A sum of zero below means neither the device marker nor the
        // long-press marker is left.
        click(tab[0].findViewById(R.id.imgClear));
        assertEquals("", txtPlusCode.getText().toString());
        assertEquals(0, titled(map, here) + titled(map, there));
    }

    @Test
    public void nearbyEntitiesAreFilteredByCategoryAndOpenTheirDetails() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Enzo", "91", "9100000013"));
        Robolectric.buildActivity(TabActivity.class).setup().pause().stop().destroy(); // a main screen closed before: its map takes no broadcast
        GoogleMap map = openMap(tab);
        moveDevice(12.9716, 77.5946);
        waitFor(() -> tagged(map, ClsEntity.class).size() == 8); // the Nairobi ones are far away

        // Opens the category dialog. The main looper is idled so the dialog is showing before
        // getLatestAlertDialog reads it.
        shadowOf(tab[0]).clickMenuItem(R.id.actionCategory);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView categories = dialog.findViewById(R.id.category_list);
        // Scans the adapter for the Hospital item's position; if the name appears more than once,
        // the last match wins.
        int hospital = -1;
        for (int i = 0; i < categories.getAdapter().getCount(); i++)
            if ("Hospital".equals(categories.getAdapter().getItem(i))) hospital = i;
        categories.performItemClick(null, hospital, hospital);
        // After filtering, only two entity markers remain. Each is checked to be of type Hospital,
        // and the one titled City Care Hospital is kept for the clicks below.
        waitFor(() -> tagged(map, ClsEntity.class).size() == 2);
        Marker clinic = null;
        for (Marker m : tagged(map, ClsEntity.class)) {
            assertEquals("Hospital", ((ClsEntity) m.getTag()).getType());
            if (((ClsEntity) m.getTag()).getTitle().equals("City Care Hospital")) clinic = m;
        }

        TextView txtPlusCode = tab[0].findViewById(R.id.txtPlusCode);
        String before = txtPlusCode.getText().toString();
        map.performMarkerClick(clinic);
        assertEquals(before, txtPlusCode.getText().toString()); // entity markers leave the code alone
        assertEquals("City Care Hospital", ((TextView) map.getInfoWindowView().findViewById(R.id.txtTitle)).getText().toString());
        // Clicking the info window starts an intent. Building EntityDetailActivity from that
        // intent checks that it carries the entity's title, contact person, number and code.
        map.performInfoWindowClick(clinic);
        Intent intent = shadowOf(tab[0]).getNextStartedActivity();
        EntityDetailActivity detail = Robolectric.buildActivity(EntityDetailActivity.class, intent).setup().get();
        assertEquals("City Care Hospital", ((TextView) detail.findViewById(R.id.edtTitle)).getText().toString());
        assertEquals("Dr. Anita Rao", ((TextView) detail.findViewById(R.id.edtContactPerson)).getText().toString());
        assertEquals("+918040001001", ((TextView) detail.findViewById(R.id.edtContactNumber)).getText().toString());
        assertEquals("7J4VXHCV+QF", ((TextView) detail.findViewById(R.id.edtPlusCode)).getText().toString());
    }

    @Test
    public void savedPlaceMarkerOpensItsDetails() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Sami", "91", "9100000014"));
        // The saved place goes straight into the local database before the map opens, so the map
        // must draw it on open, without any moveDevice.
        LocationTable office = new LocationTable();
        office.setServerId("77");
        office.setTitle("Office");
        office.setType(13);
        office.setLatitude("12.975");
        office.setLongitude("77.60");
        office.setPozCode(code(12.975, 77.60));
        emptyDatabase().locationDoa().insertLocation(office);
        Utility.setLatLng("12.9716", "77.5946"); // the position an earlier run saved
        GoogleMap map = openMap(tab);

        // Only one saved place was inserted, so the first LocationTable-tagged marker is that
        // place.
        Marker marker = tagged(map, LocationTable.class).get(0);
        assertEquals("Office", marker.getTitle());
        // Unlike entity markers, clicking a saved place's marker sets the code text to the place's
        // own code.
        map.performMarkerClick(marker);
        assertEquals(code(12.975, 77.60), ((TextView) tab[0].findViewById(R.id.txtPlusCode)).getText().toString());
        assertEquals("Office", ((TextView) map.getInfoWindowView().findViewById(R.id.txtTitle)).getText().toString());
        map.performInfoWindowClick(marker);
        Intent intent = shadowOf(tab[0]).getNextStartedActivity();
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        assertEquals("Office", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Home", ((TextView) detail.findViewById(R.id.txtType)).getText().toString());
    }

    /** Signs up a contact at (latitude, 77.60) with image (or none), a favourite of the user of token, whose users document blocks the ids in blocked. */
    private String favourite(String token, String firstName, String phone, String latitude, File image, String... blocked) throws Exception {
        // Signs up with a null token. The key "lattitude" is sent as spelled, and when there is no
        // image an empty string goes in its place.
        JSONObject friend = new JSONObject(call(null, "account/signup", "firstName", firstName, "lastName", "Test", "email", firstName + "@mail.example",
                "countryCode", "91", "phoneNumber", phone, "lattitude", latitude, "longitude", "77.60", "pozCode", "7J4VXHCV+JR",
                "registerBy", "1", "image", image != null ? image : ""));
        // The new user's id is read from data.user.id in the signup response.
        String friendId = friend.getJSONObject("data").getJSONObject("user").getString("id");
        // Marks the new user as a favourite of whoever holds token.
        call(token, "profile/favourite/save", "userId", friendId, "isFavourite", "1");
        // Writes the users document that holds blockedList. With no ids passed, the list is empty.
        Map<String, Object> doc = new HashMap<>();
        doc.put("blockedList", Arrays.asList(blocked));
        FirebaseFirestore.getInstance().collection("users").document(friendId).set(doc);
        // Recorded so the @After method deletes this document.
        friendDocs.add(friendId);
        return friendId;
    }

    @After
    public void deleteFriendDocs() {
        // Deletes every document recorded by favourite after each test, so blocked lists do not
        // carry over into later tests.
        for (String id : friendDocs) FirebaseFirestore.getInstance().collection("users").document(id).delete();
    }

    @Test
    public void favouriteContactMarkerBubbleOpensTheChat() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Mira", "91", "9100000015"));
        // Utility.getToken() supplies the logged-in user's token, so the new contact becomes that
        // user's favourite.
        String friendId = favourite(Utility.getToken(), "Farid", "9100000016", "12.98", photo("farid.png"));
        GoogleMap map = openMap(tab);
        // The marker appears asynchronously, so the test waits for exactly one contact marker.
        waitFor(() -> tagged(map, MyChatContact.class).size() == 1);
        Marker marker = tagged(map, MyChatContact.class).get(0);
        // The marker sits at the latitude given at signup.
        assertEquals(12.98, marker.getPosition().latitude, 1e-9);

        // Clicking a contact's marker opens a bubble dialog instead of an info window; it shows
        // first name plus "Test" as the last name.
        map.performMarkerClick(marker);
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertEquals("Farid Test", ((TextView) bubble.findViewById(R.id.txtName)).getText().toString());
        click(bubble.findViewById(R.id.linChat));
        Intent intent = shadowOf(tab[0]).getNextStartedActivity();
        // The chat link starts ChatActivity, with a MyChatContact under "param" whose server id is
        // the friend's.
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(friendId, ((MyChatContact) intent.getSerializableExtra("param")).getServierId());
    }

    @Test
    public void favouriteContactWhoBlockedTheUserGetsNoMarker() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Akinyi", "91", "9100000023"));
        String token = Utility.getToken();
        // Both block a third user, whom Dalmas lists first.
        FirebaseFirestore.getInstance().collection("users").document(Utility.getUserId()).set(Collections.singletonMap("blockedList", Arrays.asList("99")));
        // The user's id is second in this contact's blocked list, so a marker for this contact
        // would mean only the first entry was checked.
        favourite(token, "Dalmas", "9100000024", "12.99", null, "99", Utility.getUserId()); // no photo: a marker would come at once
        String barakaId = favourite(token, "Baraka", "9100000025", "12.98", photo("baraka.png"));
        GoogleMap map = openMap(tab);
        // Waiting for the second contact's marker gives the first contact time to be drawn, so the
        // single marker counted below shows the blocking contact was left out.
        waitFor(() -> tagged(map, MyChatContact.class).stream().anyMatch(m -> m.getPosition().latitude == 12.98));
        assertEquals(1, tagged(map, MyChatContact.class).size());
        assertEquals(barakaId, ((MyChatContact) tagged(map, MyChatContact.class).get(0).getTag()).getServierId());
    }

    @Test
    public void menuChangesTheMapType() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Tyra", "91", "9100000017"));
        GoogleMap map = openMap(tab);
        moveDevice(12.9716, 77.5946);
        waitFor(() -> tagged(map, ClsEntity.class).size() == 8);
        // The page opens on the terrain map type, with entity markers.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());

        shadowOf(tab[0]).clickMenuItem(R.id.actionSatelliteMap);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(0, tagged(map, ClsEntity.class).size()); // plain maps show no entities

        shadowOf(tab[0]).clickMenuItem(R.id.actionPozMap);
        // Going back to terrain shows the entity markers again, so waitFor sees eight once more.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        waitFor(() -> tagged(map, ClsEntity.class).size() == 8);
    }

    @Test
    public void searchedPlaceIsListedAndPickingItMovesTheCamera() throws Exception {
        TestBackend.logIn(TestBackend.signUp("Sara", "91", "9100000018"));
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "MG Road, Bengaluru");
        address.setLatitude(12.9752);
        address.setLongitude(77.6069);
        // places is static and lives across tests, so it is cleared before this test's one address
        // is added.
        PlaceSearchGeocoder.places.clear();
        PlaceSearchGeocoder.places.add(address);
        GoogleMap map = openMap(tab);

        Toolbar toolbar = tab[0].findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView()).setQuery("MG Road", true);
        ListView list = tab[0].findViewById(R.id.place_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row shows the address's first line.
        assertEquals("MG Road, Bengaluru", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.place)).getText().toString());

        // Picking the row centres the camera on the address and empties the list.
        list.performItemClick(null, 0, 0);
        assertEquals(12.9752, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(77.6069, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(0, list.getAdapter().getCount());

        // The map page's view made again: a new search fills the new list.
        MapViewFragment page = StatusFixture.fragment(tab[0], MapViewFragment.class);
        // commitNow runs the detach and attach at once, so the page's view is rebuilt before the
        // next search.
        tab[0].getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        tab[0].getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ((SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView()).setQuery("MG Road", true);
        // The ListView is looked up again because the old reference belongs to the discarded view.
        ListView again = tab[0].findViewById(R.id.place_listview);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
    }
}
