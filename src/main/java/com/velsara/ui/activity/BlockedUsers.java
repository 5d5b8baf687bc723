/*
 * Shows the users blocked in one chat channel. onCreate reads the channel id from the "groupId"
 * intent extra and calls getBlockedUsers, which loads that channel's document from Firestore and
 * reads its "blockIds" list. An empty or absent list shows the empty layout. Otherwise
 * getAllAppContacts fetches all users from the server, keeps those whose id is in the block list,
 * and setAdapter hands them to BlockedUsersAdapter. The fields blockedUsers and list carry data
 * between these steps, and both network callbacks run after onCreate has returned.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.adapter.BlockedUsersAdapter;
import com.velsara.database.repositeries.MyPozContactRepository;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BlockedUsers extends AppCompatActivity {

    MyPozContactRepository myPozContactRepository;
    /**
     * Id of the chat-channel document, taken from the "groupId" extra; getBlockedUsers uses it as
     * the document path, so the starting intent has to supply it.
     */
    String groupId;
    FirebaseFirestore firestore;
    /**
     * Ids from the channel's blockIds field; getAllAppContacts filters the server's user list
     * against it, and setAdapter passes it on to the adapter.
     */
    ArrayList<String> blockedUsers = new ArrayList<>();
    Toolbar toolbar;
    ListView listView;
    BlockedUsersAdapter adapter;
    LinearLayout empty_lay;
    /**
     * Rows shown in the list: the server users whose id appears in blockedUsers.
     */
    ArrayList<MyPOZContact> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.sharp_keyboard_backspace_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.label_blocked_users));
        firestore = FirebaseFirestore.getInstance();

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");

        listView = findViewById(R.id.list_view);
        empty_lay = findViewById(R.id.empty_lay);

        // The lookup is asynchronous, so the list fills in some time after onCreate has returned.
        getBlockedUsers();
    }

    public void getBlockedUsers() {
        firestore.collection(FirestoreUtils.CHAT_CHANNELS).document(groupId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null) {
                                blockedUsers.clear();
                                // Replaces the field with the list held in the document, so the
                                // clear above only empties the previous list object; a missing
                                // field gives null and takes the empty-layout branch below.
                                blockedUsers = (ArrayList<String>) document.get("blockIds");
                                if (blockedUsers != null) {
                                    // An empty block list shows the empty layout and skips the
                                    // server call; otherwise the user list is fetched so the ids
                                    // can be turned into contacts.
                                    if (blockedUsers.size() == 0) {
                                        listView.setVisibility(View.GONE);
                                        empty_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        listView.setVisibility(View.VISIBLE);
                                        empty_lay.setVisibility(View.GONE);
                                        getAllAppContacts();
                                    }
                                } else {
                                    listView.setVisibility(View.GONE);
                                    empty_lay.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            task.getException().getLocalizedMessage();
                        }
                    }
                });
    }

    private void getAllAppContacts() {
        // Emptied before the request so a repeated call starts from no rows.
        list.clear();
        RetrofitInterface.callToMethod().getAllUsers(Utility.getToken()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // org.json getString turns a numeric status into text, so both 200 and
                        // "200" pass this check.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectData.getJSONArray("user");
                            // Empties the shared static list in StorageHelper; nothing in this
                            // method refills it.
                            StorageHelper.group_members_list_SH.clear();
                            boolean isUserContain = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every field is read with getString or getInt, which throw
                                // JSONException when a key is missing or has the wrong type; that
                                // ends the loop in the catch below, so setAdapter is not reached
                                // and the screen keeps its old rows.
                                MyPOZContact contact = new MyPOZContact();
                                contact.setFirstName(jsonArray.getJSONObject(i).getString("firstName"));
                                contact.setLastName(jsonArray.getJSONObject(i).getString("lastName"));
                                contact.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                contact.setProfileImage(jsonArray.getJSONObject(i).getString("profileImage"));
                                contact.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                contact.setCountryCode(jsonArray.getJSONObject(i).getString("countryCode"));
                                contact.setPhoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
                                contact.setServierId(jsonArray.getJSONObject(i).getString("id"));
                                contact.setGender(jsonArray.getJSONObject(i).getInt("gender"));
                                contact.setLattitude(jsonArray.getJSONObject(i).getString("lattitude"));
                                contact.setLongitude(jsonArray.getJSONObject(i).getString("longitude"));
                                contact.setStatus(jsonArray.getJSONObject(i).getInt("status"));
                                contact.setPozCode(jsonArray.getJSONObject(i).getString("pozCode"));
                                contact.setSocialReferenceId(jsonArray.getJSONObject(i).getString("socialReferenceId"));
                                // Looks for an already collected contact with the same server id.
                                for (int j = 0; j < list.size(); j++) {
                                    if (contact.getServierId().equals(list.get(j).getServierId())) {
                                        isUserContain = true;
                                        break;
                                    }
                                }

                                // Adds the contact once for each blocked id equal to its server
                                // id. Example: blockIds ["7", "9"] and users with ids 3, 7 and 9
                                // leave list holding users 7 and 9, in the server's order.
                                if (blockedUsers != null) {
                                    for (int j = 0; j < blockedUsers.size(); j++) {
                                        if (blockedUsers.get(j).equals(contact.getServierId())) {
                                            if (isUserContain == false) {
                                                list.add(contact);
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs even when no user matched, in which case the list view is
                            // visible but has no rows.
                            setAdapter();
                        } else {
                            Toast.makeText(BlockedUsers.this, getResources().getString(R.string.toast_failed_to_get_contacts), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed HTTP status or a null response is turned into a message by
                    // RetrofitInterface.handleResponse and shown as a toast.
                    Utility.toast(BlockedUsers.this, RetrofitInterface.handleResponse(BlockedUsers.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    /**
     * Builds a new adapter on every call, giving it the blocked ids and the channel id along with
     * the contacts to show.
     */
    public void setAdapter() {
        adapter = new BlockedUsersAdapter(this, list, blockedUsers, groupId);
        listView.setAdapter(adapter);
    }
}
