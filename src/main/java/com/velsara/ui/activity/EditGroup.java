/*
 * Edits a group chat channel stored in Firestore. On every resume it reads the channel document
 * and copies its member ids into the shared static lists. It then fetches all users from the
 * server and keeps only those ids for the member list. Saving the name, changing or removing the
 * picture and adding members all write back to the same document through group(). A new picture
 * comes from the camera or the gallery, is uploaded as multipart form data, and the returned file
 * path becomes the document's imageUrl. groupId must be set from the intent before any of this
 * runs, because every document reference is built from it.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.EditGroupAdapter;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.FileUtils;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Group info for the chatChannels/{groupId} document: name, picture, members (EditGroupAdapter
 * removes and blocks them) and the blocked list. The member lists are static because
 * EditGroupAdapter and MyPozContactAdapter read them through their own EditGroup instance.
 */
public class EditGroup extends BaseActivity {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult; they
     * must stay distinct so each result reaches the right branch.
     */
    private static final int REQUEST_ADD = 1, REQUEST_CAMERA = 2, REQUEST_GALLERY = 3;

    /** Members shown in participants_list. */
    public static List<MyPOZContact> list = new ArrayList<>();
    /** Member ids as saved in the channel (userIds) when the screen loaded, and as edited. */
    public static ArrayList<String> currentGroupMembers = new ArrayList<>();
    /**
     * On each load this is reset to a copy of currentGroupMembers; contacts picked later are
     * appended here, and this list, not currentGroupMembers, filters which users are shown.
     */
    public static ArrayList<String> updatedGroupMembers = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutBottomSheet)
    LinearLayout layoutBottomSheet;
    @BindView(R.id.group_image)
    CircleImageView group_image;
    @BindView(R.id.create_group_lay)
    CoordinatorLayout create_group_lay;
    @BindView(R.id.select_picture_dialog_name)
    TextViewRegular selectPictureDialogName;
    @BindView(R.id.participants_list)
    ListView participants_list;
    @BindView(R.id.group_name)
    TextInputEditText group_name;
    @BindView(R.id.add_participant)
    LinearLayout add_participant;
    @BindView(R.id.blocked_users)
    LinearLayout blocked_users;

    /**
     * groupId comes from the "groupId" extra; adminId comes from the channel document and is
     * handed to each new adapter.
     */
    String groupId, adminId;
    /**
     * Replaced on every load from the document's blockIds; it goes to the adapter and to the
     * contact search as the "blockedUsers" extra.
     */
    ArrayList<String> blockedUsers = new ArrayList<>();
    EditGroupAdapter adapter;
    /**
     * Set just before the camera starts and read again when its result arrives, so it names the
     * file the camera app wrote into.
     */
    File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        ButterKnife.bind(this);
        // Must be read before loadGroup runs in onResume, since group() builds the document path
        // from it.
        groupId = getIntent().getStringExtra("groupId");
        toolbar.setTitle(R.string.chat_group_info);
        toolbar.setNavigationIcon(R.drawable.sharp_keyboard_backspace_white_24);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The only menu item is added in code, and the listener below ignores which item was
        // tapped, so any menu tap saves the name.
        toolbar.getMenu().add(R.string.chat_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> {
            saveName();
            return true;
        });
    }

    // Reloaded on every return, e.g. after BlockedUsers unblocked someone.
    @Override
    protected void onResume() {
        super.onResume();
        loadGroup();
    }

    /**
     * A new reference is built on each call from groupId; with a null groupId every read and write
     * here would fail.
     */
    DocumentReference group() {
        return FirebaseFirestore.getInstance().collection(FirestoreUtils.CHAT_CHANNELS).document(groupId);
    }

    @SuppressWarnings("unchecked")
    void loadGroup() {
        // Only a success listener is attached: on success the name, picture, admin, blocked list
        // and member ids are all overwritten from the snapshot.
        group().get().addOnSuccessListener(d -> {
            group_name.setText(d.getString("groupName"));
            showImage(d.getString("imageUrl"));
            adminId = d.getString("adminId");
            // A missing blockIds field becomes an empty list, so the adapter and the search never
            // receive null.
            blockedUsers = d.get("blockIds") == null ? new ArrayList<>() : (ArrayList<String>) d.get("blockIds");
            currentGroupMembers.clear();
            // currentGroupMembers is cleared before it is refilled, so a reload drops stale ids; a
            // missing userIds field leaves both lists empty.
            if (d.get("userIds") != null) currentGroupMembers.addAll((List<String>) d.get("userIds"));
            updatedGroupMembers.clear();
            // updatedGroupMembers is rebuilt from the saved ids, so additions that were never
            // saved are discarded on reload. Example: userIds [a,b] gives both lists [a,b].
            updatedGroupMembers.addAll(currentGroupMembers);
            // Must run after updatedGroupMembers is filled, because loadMembers filters the server
            // users against it.
            loadMembers();
        });
    }

    /**
     * A null or empty url shows the placeholder; removing the picture passes null to get the same
     * result.
     */
    void showImage(String url) {
        if (Utility.isValueNull(url)) group_image.setImageResource(R.drawable.group_holder);
        else GlideApp.with(this).load(url).dontAnimate().placeholder(R.drawable.group_holder).into(group_image);
    }

    void loadMembers() {
        RetrofitInterface.callToMethod().getAllUsers(Utility.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Expects a body of the form {data:{user:[...]}}; a null body or any other
                    // shape throws into the catch, which shows handleResponse's message instead.
                    JSONArray users = new JSONObject(response.body()).getJSONObject("data").getJSONArray("user");
                    list.clear();
                    for (int i = 0; i < users.length(); i++) {
                        MyPOZContact contact = new Gson().fromJson(users.getJSONObject(i).toString(), MyPOZContact.class);
                        // Only users whose server id is a member are kept, in the server's order.
                        // Example: server users [a,c,b] with members [b,a] gives the list [a,b].
                        if (updatedGroupMembers.contains(contact.getServierId())) list.add(contact);
                    }
                    // A new adapter is made on each load and given the group, admin and blocked
                    // ids before it is attached to the list.
                    adapter = new EditGroupAdapter(EditGroup.this, list);
                    adapter.setGroupId(groupId);
                    adapter.setAdminId(adminId);
                    adapter.setBlockedUsers(blockedUsers);
                    participants_list.setAdapter(adapter);
                } catch (Exception e) {
                    Utility.toast(EditGroup.this, RetrofitInterface.handleResponse(EditGroup.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.toast(EditGroup.this, R.string.msg_servr_connection_issue);
            }
        });
    }

    void saveName() {
        String name = Utility.getText(group_name);
        // An empty name shows a hint and writes nothing.
        if (name.isEmpty()) {
            Utility.toast(this, R.string.chat_enter_group_name);
            return;
        }
        // Only success gets a toast; a failed update shows nothing.
        group().update("groupName", name).addOnSuccessListener(v -> Utility.toast(this, R.string.chat_group_updated));
    }

    @OnClick({R.id.group_image, R.id.create_group_lay, R.id.add_participant, R.id.blocked_users, R.id.linCamera, R.id.linGallery, R.id.linRemove})
    public void onClick(View view) {
        // Every click hides the bottom sheet first, and only the picture tap shows it again, so
        // tapping the layout or any sheet option closes it.
        layoutBottomSheet.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.group_image:
                layoutBottomSheet.setVisibility(View.VISIBLE);
                break;
            case R.id.add_participant:
                // The search gets the group's blocked ids; the picked contacts come back under
                // REQUEST_ADD.
                startActivityForResult(new Intent(this, ContactSearchActivity.class).putExtra("calledFor", "group")
                        .putExtra("edit", true).putExtra("blockedUsers", blockedUsers), REQUEST_ADD);
                break;
            case R.id.blocked_users:
                // Changes made in BlockedUsers appear here because onResume reloads the group when
                // this screen returns.
                startActivity(new Intent(this, BlockedUsers.class).putExtra("groupId", groupId));
                break;
            case R.id.linCamera:
                // The timestamp in the name gives each capture a new file in the app's group
                // folder.
                cameraFile = new File(POZApp.makeDir("/pozApp/group"), "group_" + System.currentTimeMillis() + ".jpg");
                Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile)
                        : Uri.fromFile(cameraFile);
                // The write grant lets the camera app write the photo through the provider Uri.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                break;
            case R.id.linGallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                break;
            case R.id.linRemove:
                // Clears imageUrl to an empty string and shows the placeholder at once, without
                // waiting for the write.
                group().update("imageUrl", "");
                showImage(null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != RESULT_OK) return;
        // If members have not loaded yet, adapter is null and the picked contacts are dropped.
        // Only ids not already present are appended, so there are no duplicates. Example: [a,b]
        // plus picked [b,c] gives [a,b,c].
        if (requestCode == REQUEST_ADD && adapter != null) {
            // ContactSearchActivity leaves the picked contacts in StorageHelper.POZ_contact_list_SH.
            for (MyPOZContact c : StorageHelper.POZ_contact_list_SH)
                if (!updatedGroupMembers.contains(c.getServierId())) updatedGroupMembers.add(c.getServierId());
            // Runs after the merge, so the adapter works on the combined member list.
            adapter.EditParticipantsOnFireStore();
        } else if (requestCode == REQUEST_CAMERA) {
            // The capture result carries no data; the photo is in the file named in EXTRA_OUTPUT.
            uploadImage(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            // The picked content Uri is turned into a file path by FileUtils.getPath before
            // upload.
            uploadImage(new File(FileUtils.getPath(this, data.getData())));
        }
    }

    // profile/upload/file, then the served URL becomes the channel's imageUrl.
    void uploadImage(File file) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitInterface.callToMethod().saveGroupImage(Utility.getToken(), part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The server's data.filePath is appended to a fixed media base to form the
                    // picture's URL; any parse failure goes to the catch.
                    String url = "http://media.example:3001/" + new JSONObject(response.body()).getJSONObject("data").getString("filePath");
                    group().update("imageUrl", url);
                    // The new picture is shown right away, whatever the result of the document
                    // write.
                    showImage(url);
                } catch (Exception e) {
                    Utility.toast(EditGroup.this, RetrofitInterface.handleResponse(EditGroup.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.toast(EditGroup.this, R.string.msg_servr_connection_issue);
            }
        });
    }
}
