/*
 * Publishes a location pool for the plus code passed in the intent. onCreate decodes that code to
 * the centre of its area, looks up an address for that point and fills the form. At the same time
 * it queries Firestore for the user's own story document and keeps it in status. On publish, a
 * pool entry is either appended to the first cached pool or written as a new "pools" document.
 * Once that write succeeds, a "POOL" story is added to the existing status document, or a new one
 * is created when status is still null. Each write callback ends with finish(), on success or
 * failure.
 */
package com.velsara.ui.activity;

import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.PoolModal.Pool;
import com.velsara.modal.PoolModal.PoolArrayObject;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.Story;
import com.velsara.ui.fragment.status.StatusFragment;
import com.velsara.utility.Utility;
import com.velsara.utility.googlepaces.GooglePlace;
import com.velsara.utility.pluscodegenerator.OpenLocationCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreatePool extends BaseActivity implements View.OnClickListener {

    EditTextLight edtPlusCode, edtAddress, edtDescription;
    ImageView imgBack;
    FirebaseFirestore firestore;
    /**
     * Plus code string read from the "pozcode" intent extra; it is decoded for the address lookup
     * and later saved as the story text.
     */
    String pozCode;
    double latitude, longitude;
    Button publish;
    MyChatContactRepository myChatContactRepository;
    /**
     * Replaced in onCreate by the repository's contacts; each contact's id becomes a delivered id
     * in getDeliveredList.
     */
    List<MyChatContact> myChatContactList = new ArrayList<MyChatContact>();
    /**
     * Stays null until the getMyStatus query returns a story sent by this user, so it may still be
     * null when publish is tapped if that query is slow or failed.
     */
    Status status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pool);
        firestore = FirebaseFirestore.getInstance();
        myChatContactRepository = new MyChatContactRepository(this);
        myChatContactList = myChatContactRepository.getAllChatContact();
        // Runs asynchronously, so the result lands in status some time after onCreate returns.
        getMyStatus();
        edtPlusCode = findViewById(R.id.edtPlusCode);
        edtAddress = findViewById(R.id.edtAddress);
        edtDescription = findViewById(R.id.edtDescription);
        imgBack = findViewById(R.id.imgBack);
        publish = findViewById(R.id.publish_btn);
        publish.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        pozCode = getIntent().getStringExtra("pozcode");
        // The centre of the decoded area gives the single point used for reverse geocoding.
        OpenLocationCode code = new OpenLocationCode(pozCode);
        latitude = code.decode().getCenterLatitude();
        longitude = code.decode().getCenterLongitude();

        // The parsed address only pre-fills the field; the user can edit it, and whatever text is
        // there at publish time is stored as the pool destination.
        Address address = GooglePlace.getAddress(this, latitude, longitude);
        System.out.println("Logging Address: " + latitude + "=" + longitude + "=" + address + "=" + GooglePlace.parseAddress(address));
        edtAddress.setText(GooglePlace.parseAddress(address));
        edtPlusCode.setText(pozCode);

    }

    private void getMyStatus() {

        // Matches every story delivered to this user, including stories from contacts, which is
        // why the loop below keeps only those the user sent.
        firestore.collection("stories")
                .whereArrayContains("delivered", Utility.getUserId())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        List<DocumentSnapshot> list = task.getResult().getDocuments();
                        for (int i = 0; i < list.size(); i++) {

                            // When several documents match, the last one in result order ends up
                            // in status.
                            if (Utility.getUserId().equals(list.get(i).get("senderId"))) {
                                status = list.get(i).toObject(Status.class);
                                // The document id is not one of the mapped fields, so it is copied
                                // here for updateStatus to target the same document.
                                status.storyId = list.get(i).getId();
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == imgBack.getId()) {
            onBackPressed();
        } else if (view.getId() == publish.getId()) {
            // A non-empty shared pool cache means the user already has a pool, so the entry is
            // added to its first element instead of starting a new document.
            if (StorageHelper.pools_list_SH.size() != 0) {
                updatePool();
            } else {
                createPool();
            }
            // Disabled after the write starts, so repeated taps cannot send a second write; it is
            // never re-enabled because every completion path closes the screen.
            publish.setEnabled(false);
        }

    }

    /**
     * The current user comes first, then each chat contact's id in repository order; a fresh list
     * is built on each call.
     */
    public ArrayList<String> getDeliveredList() {
        ArrayList<String> delivered_ids = new ArrayList<>();
        delivered_ids.clear();
        delivered_ids.add(Utility.getUserId());
        for (int i = 0; i < myChatContactList.size(); i++) {
            delivered_ids.add(myChatContactList.get(i).getServierId());
        }

        return delivered_ids;

    }

    /**
     * Used when no existing story was found; the new document gets a generated id and starts with
     * one story, id "1", whose text is the plus code.
     */
    public void createStatus() {
        status = new Status();
        status.senderId = Utility.getUserId();
        status.delivered = getDeliveredList();
        status.last_updated = System.currentTimeMillis();
        status.story_count = 1;
        Story story = new Story();
        story.id = "1";
        story.mime_type = "POOL";
        story.last_updated = System.currentTimeMillis();
        story.text = pozCode;
        story.description = edtDescription.getText().toString();

        status.stories.add(story);

        firestore.collection("stories").document().set(status).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(CreatePool.this, getString(R.string.toast_status_updated), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CreatePool.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * The new story id is story_count + 1. For example, a count of 2 gives id "3" and the count
     * becomes 3. The delivered list is rebuilt from the current contacts. The whole status is then
     * sent as the field map from StatusFragment.parameters to the document named by storyId.
     */
    public void updateStatus() {

        Story story = new Story();
        story.mime_type = "POOL";
        story.last_updated = System.currentTimeMillis();
        story.text = pozCode;
        story.id = String.valueOf(status.story_count + 1);
        story.description = edtDescription.getText().toString();
        status.story_count = status.story_count + 1;
        status.last_updated = System.currentTimeMillis();
        status.delivered = getDeliveredList();
        status.stories.add(story);
        Map<String, Object> docData = StatusFragment.parameters(status);

        firestore.collection("stories").document(status.storyId).update(docData).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(CreatePool.this, getResources().getString(R.string.toast_status_updated), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CreatePool.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Appends to the first cached pool and then writes that pool's full allPools list back over
     * the document's field.
     */
    public void updatePool(){

        Pool pool = new Pool();
        PoolArrayObject poolArrayObject = new PoolArrayObject();

        poolArrayObject.description = edtDescription.getText().toString();
        poolArrayObject.destination = edtAddress.getText().toString();
        poolArrayObject.last_updated = System.currentTimeMillis();
        poolArrayObject.poz_code = edtPlusCode.getText().toString();
        // The cached list is changed before the write completes, so the cache holds the new entry
        // even if the update fails.
        StorageHelper.pools_list_SH.get(0).allPools.add(poolArrayObject);

        pool.senderId = Utility.getUserId();
        pool.last_updated = System.currentTimeMillis();

        // The target document is the id stored on the first cached pool.
        firestore.collection("pools").document(StorageHelper.pools_list_SH.get(0).id)
                .update("allPools", StorageHelper.pools_list_SH.get(0).allPools).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                // The status step runs once the pool write has succeeded; a failure is shown and
                // the screen closes, as after a failed status write.
                if (!task.isSuccessful()) {
                    Toast.makeText(CreatePool.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (status == null) {
                    createStatus();
                } else {
                    updateStatus();
                }
            }
        });

    }


    /**
     * Builds a pool holding only the new entry and writes it under a generated document id.
     */
    private void createPool() {

        Pool pool = new Pool();
        PoolArrayObject poolArrayObject = new PoolArrayObject();
        poolArrayObject.description = edtDescription.getText().toString();
        poolArrayObject.destination = edtAddress.getText().toString();
        poolArrayObject.last_updated = System.currentTimeMillis();
        poolArrayObject.poz_code = edtPlusCode.getText().toString();
        pool.allPools.add(poolArrayObject);
        pool.senderId = Utility.getUserId();
        pool.last_updated = System.currentTimeMillis();

        firestore.collection("pools").document().set(pool).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                // Same branching as updatePool: show the error and close, otherwise create or
                // extend the user's story depending on whether status was loaded.
                if (!task.isSuccessful()) {
                    Toast.makeText(CreatePool.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (status == null) {
                    createStatus();
                } else {
                    updateStatus();
                }

            }
        });
    }

}
