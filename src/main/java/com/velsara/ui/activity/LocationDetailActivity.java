/*
 * Shows one favourite place: a photo pager, its type, code, address and description. When "param"
 * holds a LocationTable it is shown at once. Otherwise the "location" extra supplies the title and
 * code immediately, and its id is fetched from the server, parsed into a LocationTable and then
 * shown. Share returns the current place as the "location" result and closes the screen. View on
 * map opens the encoded code, and a photo tap opens PhotoActivity at the current page.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.PagerAdapter;
import com.velsara.database.tables.LocationTable;
import com.velsara.modal.ClsLocationType;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One favourite place: a saved LocationTable ("param"), or a place shared in a chat ("location",
 * a ClsLocationMessage) loaded from the server. Share returns the place as the "location" result.
 */
public class LocationDetailActivity extends BaseActivity implements PagerAdapter.OnPhotoClickListener {

    private Toolbar toolbar;
    private ProgressBar horizontalProgressBar;
    private ViewPager viewpager;
    private TextView txtTitle, txtType, txtPozCode, txtAddress, txtDescription;

    /**
     * Null until the server answers when the screen starts from a chat message; share does nothing
     * while it is null.
     */
    private LocationTable location;
    /**
     * URLs fed to the pager and later passed on to PhotoActivity.
     */
    private ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        toolbar = findViewById(R.id.toolbar);
        horizontalProgressBar = findViewById(R.id.horizontalProgressBar);
        viewpager = findViewById(R.id.viewpager);
        txtTitle = findViewById(R.id.txtTitle);
        txtType = findViewById(R.id.txtType);
        txtPozCode = findViewById(R.id.txtPozCode);
        txtAddress = findViewById(R.id.txtAddress);
        txtDescription = findViewById(R.id.txtDescription);
        Button txtShare = findViewById(R.id.txtShare);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.txtViewOnMap).setOnClickListener(v -> viewOnMap());
        txtShare.setOnClickListener(v -> share());
        // "user" callers (another user's place, a chat, the list's Details item) take no result back.
        txtShare.setVisibility("user".equals(getIntent().getStringExtra("calledFrom")) ? View.GONE : View.VISIBLE);
        // When "param" is absent, the "location" message extra is expected instead.
        location = (LocationTable) getIntent().getSerializableExtra("param");
        if (location != null) {
            setData();
        } else {
            ClsLocationMessage message = (ClsLocationMessage) getIntent().getSerializableExtra("location");
            setTitle(message.getTitle());
            txtTitle.setText(message.getTitle());
            txtPozCode.setText(message.getPozcode());
            loadLocation(message.getLocationId());
        }
    }

    private void loadLocation(String locationId) {
        // Shown while the fetch runs and hidden in both callbacks.
        horizontalProgressBar.setVisibility(View.VISIBLE);
        RetrofitInterface.callToMethod().getLocation(Utility.getToken(), locationId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // If the activity was closed before the reply arrived, its views are left alone.
                if (isDestroyed()) return;
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                // An unauthorized response ends the session through Utility.logout.
                if (response.code() == UNAUTHORIZED_ACCESS) {
                    Utility.logout(LocationDetailActivity.this);
                    return;
                }
                try {
                    JSONObject body = new JSONObject(response.body());
                    // Any status other than 200, including a missing one (read as 0), shows the
                    // server's message.
                    if (body.optInt("status") != 200) {
                        Utility.toast(LocationDetailActivity.this, body.optString("message"));
                        return;
                    }
                    location = parse(body.getJSONObject("data").getJSONObject("favouriteLocation"));
                    setData();
                } catch (Exception e) {
                    // Malformed JSON or a missing data.favouriteLocation object ends up here.
                    Utility.toast(LocationDetailActivity.this, R.string.msg_servr_connection_issue);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestroyed()) return;
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                Utility.toast(LocationDetailActivity.this, R.string.msg_servr_connection_issue);
            }
        });
    }

    /** The server's place, read the way the favourites sync reads it. */
    private LocationTable parse(JSONObject json) {
        // optString and optInt return "" and 0 for missing keys, so absent fields become empty
        // values rather than errors.
        LocationTable table = new LocationTable();
        table.setServerId(json.optString("id"));
        table.setTitle(json.optString("title"));
        table.setLatitude(json.optString("lattitude"));
        table.setLongitude(json.optString("longitude"));
        table.setPozCode(json.optString("pozCode"));
        table.setAddress(json.optString("address"));
        table.setDescription(json.optString("description"));
        table.setCountry(json.optString("country"));
        table.setType(json.optInt("locationType"));
        // Any nonzero isPublic counts as public.
        table.setPublic(json.optInt("isPublic") != 0);
        JSONArray images = json.optJSONArray("images");
        // Images are stored as JSON text only when the array has entries; otherwise they stay
        // unset.
        if (images != null && images.length() > 0) table.setImages(images.toString());
        return table;
    }

    private void setData() {
        setTitle(location.getTitle());
        txtTitle.setText(location.getTitle());
        // Unknown type codes have no entry in POZApp.map and show an empty type.
        ClsLocationType type = POZApp.map.get(location.getType());
        txtType.setText(type == null ? "" : type.getName());
        txtPozCode.setText(location.getPozCode());
        // Address and country are joined with a single space.
        txtAddress.setText(location.getAddress() + " " + location.getCountry());
        txtDescription.setText(location.getDescription());
        photos.clear();
        // Unset or malformed image JSON throws and is ignored, which leaves photos empty. Each
        // entry's imageName is appended to a fixed base to form its URL.
        try {
            JSONArray images = new JSONArray(location.getImages());
            for (int i = 0; i < images.length(); i++) {
                photos.add("http://maps-app.example:3001/" + images.getJSONObject(i).getString("imageName"));
            }
        } catch (Exception ignored) {
        }
        // "0" makes the pager show the placeholder picture.
        if (photos.isEmpty()) photos.add("0");
        // A new adapter is attached on each call, so a reload replaces the old pages.
        PagerAdapter pagerAdapter = new PagerAdapter(photos);
        pagerAdapter.setOnPhotoClickListener(this);
        viewpager.setAdapter(pagerAdapter);
    }

    private void viewOnMap() {
        // With no code there is nothing to look up, so nothing opens.
        if (Utility.isValueNull(txtPozCode)) return;
        try {
            // The code is URL-encoded as UTF-8 before it goes to Utility.viewOnGoogleMap.
            Utility.viewOnGoogleMap(this, URLEncoder.encode(txtPozCode.getText().toString(), "utf-8"));
        } catch (Exception ignored) {
        }
    }

    private void share() {
        if (location == null) return;
        // The place goes back as a Serializable extra and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("location", location));
        finish();
    }

    @Override
    public void onPhotoClick(int position) {
        // A "0" at the first position means only the placeholder is showing, so taps are ignored.
        if (photos.get(0).equals("0")) return;
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        // The viewer opens at the pager's current page rather than at the position that was passed
        // in.
        intent.putExtra("selection", viewpager.getCurrentItem());
        startActivity(intent);
    }
}
