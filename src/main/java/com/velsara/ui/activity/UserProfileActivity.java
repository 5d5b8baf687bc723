/*
 * Shows one chat contact's profile, passed in the launching intent: photo, full name, phone number
 * with its country in a code picker, and the contact's favourite locations as a list. onCreate
 * fills the header directly from the contact and starts getFavouriteLocations, which asks the
 * server asynchronously for that user's favourite locations. The callback parses the reply into
 * LocationTable rows in locationsList and hands them to setAdapter, which creates the list adapter
 * on first use and refreshes it afterwards. Nothing is loaded when the intent carries no contact.
 */
package com.velsara.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.adapter.LocationAdapter;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.LocationImageTable;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.edtPhoneNumber)
    TextViewRegular edtPhoneNumber;
    /**
     * Contact from the intent extra "param". Every network and display step reads it, so it must
     * be set before getFavouriteLocations runs.
     */
    MyChatContact myChatContact;
    RecyclerView recycler_view;
    String imgUrl;
    LocationAdapter adapter;
    /**
     * Shared by the request callback, which fills it, and the adapter, which is created over this
     * same list object.
     */
    List<LocationTable> locationsList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The back arrow in the toolbar behaves like the system back button.
        toolbar.setNavigationIcon(R.drawable.sharp_keyboard_backspace_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // list_view is looked up by hand after ButterKnife.bind rather than through @BindView, and
        // it gets a vertical linear layout.
        recycler_view= findViewById(R.id.list_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // Null when the extra is absent; the places and the header fields below are loaded only
        // when it is present.
        myChatContact = (MyChatContact) getIntent().getSerializableExtra("param");
        if (myChatContact != null) {
            getFavouriteLocations();
            // When Utility.isValueNull reports no profile image, no image request is made, and the
            // view keeps what its layout shows.
            if (!Utility.isValueNull(myChatContact.getProfileImage())) {
                // A profile image equal to the social reference id is read as a Facebook user id
                // and loaded from the Graph picture endpoint at 500 by 500, with the circle
                // background as placeholder and on error. Any other value is a file name appended
                // to the image server's base path and is loaded without a placeholder.
                if (myChatContact.getProfileImage().equals(myChatContact.getSocialReferenceId())) {
                    imgUrl = "https://graph.facebook.com/" + myChatContact.getSocialReferenceId() + "/picture?height=500&width=500";
                    GlideApp.with(this)
                            .load(imgUrl)
                            .placeholder(R.drawable.bg_profile_circle)
                            .error(R.drawable.bg_profile_circle)
                            .into(imgProfile);
                } else {
                    imgUrl = "http://images.example:3001/" + myChatContact.getProfileImage();
                    Glide.with(this)
                            .load(imgUrl)
                            .into(imgProfile);
                }
            }
            name.setText(myChatContact.getFirstName() + " " + myChatContact.getLastName());
            try {
                // Strips every plus sign before parsing. For example, "+44" becomes "44", and the
                // picker's default becomes the country with calling code 44.
                String countryCode = myChatContact.getCountryCode().replaceAll("\\+", "");
                countryPicker.setDefaultCountryUsingCodeInteger(Integer.parseInt(countryCode));
            } catch (Exception e) {
                e.printStackTrace();
                countryPicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale.getCountry());
            }
            // Applies the default chosen above to the picker's current selection.
            countryPicker.resetToDefaultCountry();
            edtPhoneNumber.setText(myChatContact.getPhoneNumber());
        }

    }


    /**
     * Empties the list before the call, then posts the contact's server id as userId with the
     * stored token. The result arrives later on the callback.
     */
    public void getFavouriteLocations(){
        locationsList.clear();
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("userId", "" + myChatContact.getServierId());
        RetrofitInterface.callToMethod().getFavouriteLocation(Utility.getToken(),parmas).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body gives null here, and Gson returns null for it. The check below
                // treats that like a non-200 status: the list stays empty and no adapter is set.
                String resData = response.body();
                ClsCommanResponse responseModal = new Gson().fromJson(resData, ClsCommanResponse.class);
                // Only the status field is read through the model; the locations are parsed again
                // from the same text with org.json.
                if (responseModal != null && responseModal.getStatus() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(resData);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray jsonArray = data.optJSONArray("favouriteLocations");
                            // An absent or empty array skips setAdapter, so no adapter is created
                            // or refreshed for this reply.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectlocation = jsonArray.optJSONObject(i);

                                    LocationTable locationTable = new LocationTable();
                                    // optString and optInt return "" and 0 for absent keys, so a
                                    // location with missing fields is still added.
                                    locationTable.setServerId(jsonObjectlocation.optString("id"));
                                    locationTable.setTitle(jsonObjectlocation.optString("title"));
                                    locationTable.setLatitude(jsonObjectlocation.optString("lattitude"));
                                    locationTable.setLongitude(jsonObjectlocation.optString("longitude"));
                                    locationTable.setPozCode(jsonObjectlocation.optString("pozCode"));
                                    locationTable.setAddress(jsonObjectlocation.optString("address"));
                                    locationTable.setDescription(jsonObjectlocation.optString("description"));
                                    locationTable.setCountry(jsonObjectlocation.optString("country"));
                                    locationTable.setType(jsonObjectlocation.optInt("locationType"));
                                    JSONArray jsonArrayImage = jsonObjectlocation.optJSONArray("images");
                                    // The raw images array is stored on the row as its JSON text,
                                    // and only when it is non-empty.
                                    if (jsonArrayImage != null && jsonArrayImage.length() > 0) {
                                        locationTable.setImages(jsonArrayImage.toString());
                                    }

                                    if (jsonArrayImage != null && jsonArrayImage.length() > 0) {
                                        for (int j = 0; j < jsonArrayImage.length(); j++) {
                                            JSONObject jsonObjectimage = jsonArrayImage.optJSONObject(j);
                                            LocationImageTable locationImageTable = new LocationImageTable();
                                            locationImageTable.setServerId(jsonObjectimage.optString("imageId"));
                                            locationImageTable.setPath(jsonObjectimage.optString("imageName"));
                                            locationImageTable.setLocationId(jsonObjectimage.optString("locationId"));

                                        }

                                    }
                                    locationsList.add(locationTable);

                                }
                                // Called once after all rows are added, not once per row.
                                setAdapter();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * The first call builds the adapter in "user" mode over locationsList and attaches it. Later
     * calls pass the list again and redraw every row.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new LocationAdapter(this, locationsList,"user");
            recycler_view.setAdapter(adapter);

        } else {
            adapter.setList(locationsList);
            adapter.notifyDataSetChanged();
        }

    }

}
