/*
 * Shows one carpool entry, with its description, destination, plus code and up to four passenger
 * names. The owner moves the entry through Start, Stop and Complete; another user can join it.
 * Each change is saved by writing the whole Pool document back to the Firestore "pools"
 * collection. The "calledFrom" extra picks the source: "status" loads the sender's Pool from
 * Firestore and finds the entry by code and description, while any other value takes the entry at
 * an index in the first Pool held in StorageHelper.pools_list_SH. At the same time
 * getAllAppContacts loads every user from the API so passenger ids can be shown as names. Either
 * load may finish first, so each one calls setData when its data arrives.
 */
package com.velsara.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.PoolModal.Pool;
import com.velsara.modal.PoolModal.PoolArrayObject;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoolDetail extends AppCompatActivity implements View.OnClickListener {
    EditTextLight edtName, edtAddress, edtPlusCode, edtDescription, edtPass1, edtPass2, edtPass3, edtPass4;
    /**
     * pozcode and description come from the intent and are the keys used to find the entry inside
     * the fetched Pool.
     */
    String pozcode, description;
    /**
     * position defaults to -1 when the extra is absent, and -1 stops the entry lookup.
     */
    int position;
    ImageView imgBack, button_image;
    /**
     * list holds the contacts from the API and is used to turn passenger ids into names; it is
     * cleared before each fetch.
     */
    ArrayList<MyPOZContact> list = new ArrayList<>();
    /**
     * personInPool stops the current user's id from being added twice while this screen is open.
     */
    boolean personInPool = false;
    String id, calledFrom;
    /**
     * poolObject is a reference to an element of pool.allPools on both paths, so changes made to
     * it appear in pool when the whole document is written.
     */
    Pool pool;
    PoolArrayObject poolObject;
    LinearLayout action_button;
    TextView button_title;
    FirebaseFirestore firestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pool_detail);

        firestore = FirebaseFirestore.getInstance();

        edtName = findViewById(R.id.edtName);
        edtAddress = findViewById(R.id.edtAddress);
        edtPlusCode = findViewById(R.id.edtPlusCode);
        edtDescription = findViewById(R.id.edtDescription);
        edtPass1 = findViewById(R.id.edtPass1);
        edtPass2 = findViewById(R.id.edtPass2);
        edtPass3 = findViewById(R.id.edtPass3);
        edtPass4 = findViewById(R.id.edtPass4);


        action_button = findViewById(R.id.action_button);
        button_title = findViewById(R.id.button_title);
        button_image = findViewById(R.id.button_image);

        action_button.setOnClickListener(this);
        button_image.setOnClickListener(this);
        button_title.setOnClickListener(this);

        // The contacts request starts before calledFrom and id are read. Retrofit delivers the
        // callback on the main thread only after onCreate returns, so both fields are set by the
        // time the callback reads them.
        getAllAppContacts();
        calledFrom = getIntent().getStringExtra("calledFrom");

        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(this);
        edtPlusCode.setOnClickListener(this);
        // A missing "calledFrom" extra throws NullPointerException here.
        if (calledFrom.equals("status")) {
            id = getIntent().getStringExtra("id");
            pozcode = getIntent().getStringExtra("pozcode");
            description = getIntent().getStringExtra("description");
            // The owner's own name is filled in at once; any other sender's name is filled in
            // later from the contact list.
            if (id.equals(Utility.getUserId()))
                edtName.setText(Utility.getFirstName() + " " + Utility.getLastName());
            getPool();

        } else {
            position = getIntent().getIntExtra("position", -1);
            // Only the first Pool in pools_list_SH is used, and position indexes its allPools
            // list.
            if (StorageHelper.pools_list_SH.size() != 0 && position != -1) {
                poolObject = StorageHelper.pools_list_SH.get(0).allPools.get(position);
                pool = StorageHelper.pools_list_SH.get(0);
                if (StorageHelper.pools_list_SH.get(0).senderId.equals(Utility.getUserId())) {
                    edtName.setText(Utility.getFirstName() + " " + Utility.getLastName());
                }
            }
            // If the contacts have not arrived yet, the passenger fields stay empty until
            // getAllAppContacts calls setData again.
            setData();
        }

    }

    private void getPool() {
        if (Utility.getUserId() != null) {
            // The query takes pools whose senderId equals id and uses only the first document
            // returned. The document id is copied into pool.id because updateDatabase needs it to
            // write the Pool back.
            firestore.collection("pools").whereEqualTo("senderId", id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        ArrayList<DocumentSnapshot> documents = (ArrayList<DocumentSnapshot>) task.getResult().getDocuments();
                        pool = documents.get(0).toObject(Pool.class);
                        pool.id = documents.get(0).getId();
                        // The loop does not stop at a match, so if several entries share the same
                        // code and description, the last one wins.
                        for (int i = 0; i < pool.allPools.size(); i++) {
                            if (pool.allPools.get(i).poz_code.equals(pozcode) && pool.allPools.get(i).description.equals(description))
                                poolObject = pool.allPools.get(i);
                        }
                    }
                    // setData runs even when the query fails or finds nothing; with poolObject
                    // still null, it shows "Something went wrong" and closes the screen.
                    setData();
                }
            });
        }
    }

    /**
     * May run twice, once per load, and repeats the same text and button setup each time. The
     * owner, or any caller that is not "status", gets the status button. Another viewer gets Join
     * Pool, or no button at all if already a passenger.
     */
    private void setData() {
        if (poolObject != null) {
            edtDescription.setText(poolObject.description);
            edtAddress.setText(poolObject.destination);
            edtPlusCode.setText(poolObject.poz_code);
            if (list != null && list.size() != 0)
                setPassengers();
            if (calledFrom.equals("status")) {
                if (id.equals(Utility.getUserId())) {
                    handleButtonAttributes();
                } else {
                    if (poolObject.passengers != null && poolObject.passengers.contains(Utility.getUserId())) {
                        personInPool = true;
                        action_button.setVisibility(View.GONE);
                    } else {
                        action_button.setVisibility(View.VISIBLE);
                        button_image.setImageDrawable(getResources().getDrawable(R.drawable.join_pool_icon));
                        button_title.setText(getString(R.string.label_join_pool));
                    }

                }
            } else {
                handleButtonAttributes();
            }
        } else {
            Toast.makeText(PoolDetail.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Passenger index 0 to 3 fills edtPass1 to edtPass4, and any passengers after the fourth are
     * not shown. The current user's slot uses their own profile name. Other ids are matched
     * against list by getServierId, and if no contact matches, that field keeps its previous text.
     */
    private void setPassengers() {
        if (poolObject.passengers != null) {
            for (int i = 0; i < poolObject.passengers.size(); i++) {
                if (i == 0)
                    if (poolObject.passengers.get(i).equals(Utility.getUserId())) {
                        edtPass1.setText(Utility.getFirstName() + " " + Utility.getLastName());
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getServierId().equals(poolObject.passengers.get(i))) {
                                edtPass1.setText(list.get(j).getFirstName() + " " + list.get(j).getLastName());
                            }
                        }
                    }
                else if (i == 1)
                    if (poolObject.passengers.get(i).equals(Utility.getUserId())) {
                        edtPass2.setText(Utility.getFirstName() + " " + Utility.getLastName());
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getServierId().equals(poolObject.passengers.get(i))) {
                                edtPass2.setText(list.get(j).getFirstName() + " " + list.get(j).getLastName());
                            }
                        }
                    }
                else if (i == 2)
                    if (poolObject.passengers.get(i).equals(Utility.getUserId())) {
                        edtPass3.setText(Utility.getFirstName() + " " + Utility.getLastName());
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getServierId().equals(poolObject.passengers.get(i))) {
                                edtPass3.setText(list.get(j).getFirstName() + " " + list.get(j).getLastName());
                            }
                        }
                    }
                else if (i == 3)
                    if (poolObject.passengers.get(i).equals(Utility.getUserId())) {
                        edtPass4.setText(Utility.getFirstName() + " " + Utility.getLastName());
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getServierId().equals(poolObject.passengers.get(i))) {
                                edtPass4.setText(list.get(j).getFirstName() + " " + list.get(j).getLastName());
                            }
                        }
                    }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the plus code does nothing when the field is empty. Otherwise the text is
        // URL-encoded in UTF-8, for example "8FVC 9G" becomes "8FVC+9G", and passed to the map
        // viewer.
        if (view.getId() == edtPlusCode.getId()) {
            if (Utility.isValueNull(edtPlusCode)) {
                return;
            } else {
                try {
                    String encodedName = URLEncoder.encode(edtPlusCode.getText().toString(), "utf-8");
                    Utility.viewOnGoogleMap(view.getContext(), encodedName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (view.getId() == action_button.getId() || view.getId() == button_title.getId() || view.getId() == button_image.getId()) {
            onClickActionButton();
        } else if (view.getId() == imgBack.getId()) {
            onBackPressed();
        }
    }

    /**
     * The next step is chosen by comparing the button's current text with the literals "Start",
     * "Stop" and "Join Pool". A step happens only when the matching string resource has exactly
     * that text. The text set for Complete matches none of them, so a finished pool ignores
     * further taps.
     */
    private void onClickActionButton() {
        if (button_title.getText().toString().equals("Start")) {
            Toast.makeText(this, "Pool Started", Toast.LENGTH_SHORT).show();
            // The status goes from "Start" to "Complete", and the button changes to match, before
            // the document is saved.
            poolObject.poolStatus = "Start";
            button_image.setImageDrawable(getResources().getDrawable(R.drawable.stop_pool));
            button_title.setText(getString(R.string.label_stop));
            updateDatabase();
        } else if (button_title.getText().toString().equals("Stop")) {
            Toast.makeText(this, "Pool Completed", Toast.LENGTH_SHORT).show();
            poolObject.poolStatus = "Complete";
            button_image.setImageDrawable(getResources().getDrawable(R.drawable.finish_pool));
            button_title.setText(getString(R.string.label_complete));
            updateDatabase();
        } else if (button_title.getText().toString().equals("Join Pool")) {
            // The toast appears on every tap, but the user's id is added and saved only while
            // personInPool is false.
            Toast.makeText(this, "Pool Joined", Toast.LENGTH_SHORT).show();
            if (!personInPool) {
                if (poolObject.passengers == null)
                    poolObject.passengers = new ArrayList<>();
                poolObject.passengers.add(Utility.getUserId());
                personInPool = true;
                updateDatabase();
            }
        }
    }

    /**
     * set() replaces the whole document at pool.id with the local Pool, so every entry in allPools
     * is rewritten, not just the changed one.
     */
    private void updateDatabase() {
        firestore.collection("pools").document(pool.id).set(pool).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * A status that is null or "" shows Start, "Start" shows Stop, and "Complete" shows the
     * complete label. Any other value leaves the button unchanged. With a null status this method
     * does not change the button's visibility.
     */
    public void handleButtonAttributes() {
        if (poolObject.poolStatus != null) {
            action_button.setVisibility(View.VISIBLE);
            if (poolObject.poolStatus.equals("")) {
                button_image.setImageDrawable(getResources().getDrawable(R.drawable.start_pool));
                button_title.setText(getString(R.string.label_start));
            } else if (poolObject.poolStatus.equals("Start")) {
                button_image.setImageDrawable(getResources().getDrawable(R.drawable.stop_pool));
                button_title.setText(getString(R.string.label_stop));
            } else if (poolObject.poolStatus.equals("Complete")) {
                button_image.setImageDrawable(getResources().getDrawable(R.drawable.finish_pool));
                button_title.setText(getString(R.string.label_complete));
            }
        } else {
            button_image.setImageDrawable(getResources().getDrawable(R.drawable.start_pool));
            button_title.setText(getString(R.string.label_start));
        }
    }


    private void getAllAppContacts() {
        list.clear();

        RetrofitInterface.callToMethod().getAllUsers(Utility.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The status field is compared as the string "200". Any other value shows the
                // failed-to-load-contacts toast.
                if (response != null && response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        if (object.getString("status").equals("200")) {
                            JSONArray jsonArray = object.getJSONObject("data").getJSONArray("user");
                            StorageHelper.group_members_list_SH.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyPOZContact pozContact = new MyPOZContact();

                                // A user object missing any of these keys throws JSONException,
                                // which is caught below. list then keeps the contacts added so
                                // far, and setData is not called.
                                pozContact.setFirstName(jsonArray.getJSONObject(i).getString("firstName"));
                                pozContact.setLastName(jsonArray.getJSONObject(i).getString("lastName"));
                                pozContact.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                pozContact.setProfileImage(jsonArray.getJSONObject(i).getString("profileImage"));
                                pozContact.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                pozContact.setCountryCode(jsonArray.getJSONObject(i).getString("countryCode"));
                                pozContact.setPhoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
                                pozContact.setServierId(jsonArray.getJSONObject(i).getString("id"));
                                pozContact.setGender(jsonArray.getJSONObject(i).getInt("gender"));
                                pozContact.setLattitude(jsonArray.getJSONObject(i).getString("lattitude"));
                                pozContact.setLongitude(jsonArray.getJSONObject(i).getString("longitude"));
                                pozContact.setStatus(jsonArray.getJSONObject(i).getInt("status"));
                                pozContact.setPozCode(jsonArray.getJSONObject(i).getString("pozCode"));
                                pozContact.setSocialReferenceId(jsonArray.getJSONObject(i).getString("socialReferenceId"));
                                list.add(pozContact);
                                // After each contact is added, the whole list is scanned again for
                                // the sender id. The name that remains is taken from the last
                                // matching contact.
                                if (calledFrom.equals("status")) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getServierId().equals(id)) {
                                            edtName.setText(list.get(j).getFirstName() + " " + list.get(j).getLastName());
                                        }
                                    }
                                }
                            }
                            // The screen is redrawn only if the entry is already loaded; otherwise
                            // the later setData call from the load will use the filled list.
                            if (poolObject != null)
                                setData();
                        } else {
                            Toast.makeText(PoolDetail.this, getResources().getString(R.string.toast_failed_to_get_contacts), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.toast(PoolDetail.this, RetrofitInterface.handleResponse(PoolDetail.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
