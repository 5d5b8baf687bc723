/*
 * Tests the map dialog that a chat opens when the contact's picture is tapped, and the bubble that
 * appears on its marker. dialogMap taps the picture, polls until the dialog fragment is found by
 * its class-name tag, and then asks its MapView for the map. The map lands in a one-element array
 * because a lambda cannot assign a local variable. Each test grants fine location before any map
 * opens, and the tests cover a contact without a loadable photo, the bubble's three actions, and
 * closing the dialog before the picture arrives.
 */
package com.velsara.ui.fragment.chat;

import static com.velsara.ui.activity.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.velsara.MainScreenTestSupport;
import com.velsara.R;
import com.velsara.Screen;
import com.velsara.database.tables.MyChatContact;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UserLocationOnDialogTest {

    /** Taps the contact's picture in a chat; the dialog's map arrives in the array once it is ready. */
    private static GoogleMap[] dialogMap(ChatActivity chat) {
        chat.findViewById(R.id.imgProfile).performClick();
        until("the dialog", () -> chat.getSupportFragmentManager().findFragmentByTag(UserLocationOnDialog.class.getName()) != null);
        UserLocationOnDialog dialog = (UserLocationOnDialog) chat.getSupportFragmentManager().findFragmentByTag(UserLocationOnDialog.class.getName());
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) dialog.getView().findViewById(R.id.mapViewDialog)).getMapAsync(m -> map[0] = m);
        // Callers poll map[0] != null, because the map arrives later through the callback.
        return map;
    }

    /** A favourite contact whose photo does not load still gets a marker on the main map and in the dialog. */
    @Test
    public void contactWithoutPhotoGetsMarkers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] u = users("Ann", "Cal");
        // Making the second user a favourite is what should put them on the main map. The set call
        // below then overwrites their user document with an empty map, so no photo can load for
        // either marker.
        MainScreenTestSupport.call(Utility.getToken(), "profile/favourite/save", "userId", id(u[1]), "isFavourite", "1");
        doc("users/" + id(u[1])).set(new HashMap<>());
        GoogleMap main = MainScreenTestSupport.openMap(new TabActivity[1]);
        // tagged counts the main map's markers whose tag is a MyChatContact, and exactly one must
        // appear even though the photo never loads.
        until("Cal's map marker", () -> MainScreenTestSupport.tagged(main, MyChatContact.class).size() == 1);

        GoogleMap[] map = dialogMap(open(ChatActivity.class, u[1], channel(id(u[0]), id(u[1]))));
        until("Cal's dialog marker", () -> map[0] != null && map[0].getMarkers().size() == 1);
        // Clicking the only marker opens a bubble dialog, whose txtName must show the contact's
        // name.
        map[0].performMarkerClick(map[0].getMarkers().get(0));
        assertEquals("Cal Test", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtName)).getText().toString());
    }

    /** The contact's picture in a chat opens the map dialog; its bubble offers chat, call and map. */
    @Test
    public void contactBubbleOffersChatCallAndMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] u = users("Ann", "Bob");
        as(u[1]);
        // The photo is uploaded while logged in as the second user. The session then switches
        // back, so the chat is seen by the first user with that photo set on the contact.
        String photo = upload(png(), "bob.png");
        as(u[0]);
        MyChatContact bob = contact(u[1]).getChatContact(contact(u[1]));
        bob.setProfileImage(photo);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("param", bob)
                .putExtra("channelId", channel(id(u[0]), id(u[1])))).setup().get();
        GoogleMap[] map = dialogMap(chat);
        until("Bob's marker", () -> map[0] != null && map[0].getMarkers().size() == 1);
        // A tolerance of 1e-4 accepts latitudes from 12.9715 to 12.9717.
        assertEquals(12.9716, map[0].getMarkers().get(0).getPosition().latitude, 1e-4);

        // expected and buttons are parallel: index 0 is linChat with a ChatActivity component, 1
        // is linCall with ACTION_DIAL, and 2 is linMap with ACTION_VIEW.
        String[] expected = {ChatActivity.class.getName(), Intent.ACTION_DIAL, Intent.ACTION_VIEW};
        int[] buttons = {R.id.linChat, R.id.linCall, R.id.linMap};
        for (int i = 0; i < buttons.length; i++) {
            // The marker is clicked on every pass and the latest dialog taken, so each button is
            // tapped on a newly opened bubble.
            map[0].performMarkerClick(map[0].getMarkers().get(0));
            Dialog bubble = ShadowDialog.getLatestDialog();
            bubble.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(chat).getNextStartedActivity();
            // The chat button is checked by its target class because its intent is explicit; the
            // call and map buttons are checked by action.
            assertEquals(expected[i], i == 0 ? started.getComponent().getClassName() : started.getAction());
        }
    }

    /** The dialog closed right after its map is ready, before the contact's picture has come. */
    @Test
    public void dialogClosedBeforeThePictureComes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] u = users("Ann", "Dee");
        ChatActivity chat = open(ChatActivity.class, u[1], channel(id(u[0]), id(u[1])));
        chat.findViewById(R.id.imgProfile).performClick();
        // Running pending transactions makes the dialog fragment findable at once, without
        // polling.
        chat.getSupportFragmentManager().executePendingTransactions();
        UserLocationOnDialog dialog = (UserLocationOnDialog) chat.getSupportFragmentManager().findFragmentByTag(UserLocationOnDialog.class.getName());
        ((MapView) dialog.getView().findViewById(R.id.mapViewDialog)).getMapAsync(m -> {
            // Dismissing inside the map-ready callback closes the dialog before the picture can
            // come. The one-second wait lets any late reply arrive, and the fragment must be gone
            // with nothing thrown.
            dialog.dismiss();
            chat.getSupportFragmentManager().executePendingTransactions();
        });
        Screen.waitFor(1000);
        assertEquals(null, chat.getSupportFragmentManager().findFragmentByTag(UserLocationOnDialog.class.getName()));
    }
}
