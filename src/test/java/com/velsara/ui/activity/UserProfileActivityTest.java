/*
 * Checks that a contact's profile screen lists the places that contact saved on the backend, and
 * that opening the screen without a contact sets no adapter on its list. The first test starts the
 * backend, saves one place as a newly signed-up friend, then logs in as a second user. It passes
 * the friend's user object as the "param" extra and waits until the list holds exactly one row.
 */
package com.velsara.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.tables.MyChatContact;
import com.velsara.network.RetrofitInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A contact's profile lists the contact's favourite places from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Test
    public void profileListsTheContactsFavouritePlaces() throws Exception {
        TestBackend.start();
        JSONObject friend = new JSONObject(TestBackend.signUp("Kiran", "91", "9845012345"));
        Map<String, RequestBody> place = new HashMap<>();
        // Each pair becomes one text/plain multipart part keyed by its first element, so the key
        // spellings, such as "lattitude", are sent exactly as written.
        String[][] fields = {{"title", "Kiran's cafe"}, {"lattitude", "12.97"}, {"longitude", "77.59"},
                {"pozCode", "7J4VXHCV+JR"}, {"isPublic", "1"}, {"locationType", "3"}};
        for (String[] field : fields) place.put(field[0], RequestBody.create(MediaType.parse("text/plain"), field[1]));
        assertEquals(200, RetrofitInterface.callToMethod()
                .saveLocation(friend.getString("token"), place, new MultipartBody.Part[0]).execute().code());
        // Logging in as a different user after the save means the profile is read by an account
        // other than the place's owner.
        TestBackend.logIn(TestBackend.signUp("Asha", "91", "9845054321"));

        // The contact is the sign-up reply's data.user object mapped onto MyChatContact, so the
        // activity gets the fields the server returned for the friend.
        MyChatContact contact = new Gson().fromJson(
                friend.getJSONObject("data").getJSONObject("user").toString(), MyChatContact.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("param", contact);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // A count of exactly one ties the list to the single place saved above; the title check
        // then waits separately, since the row's text may bind after the count is reached.
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(Screen.texts(activity).contains("Kiran Test"));
        Screen.waitFor(() -> Screen.texts(activity).contains("Kiran's cafe"));
    }

    @Test
    public void profileWithoutAContactOpensEmpty() {
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        assertNull(((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter());
    }
}
