package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.adapter.MyPozContactAdapter;
import com.velsara.database.repositeries.MyPozContactRepository;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks from the POZ contacts. "calledFor" "chat": a tap opens ChatActivity (request 9999, whose
 * result is handed back to the caller). "group": ticked contacts become a new group, or with "edit"
 * are handed back to EditGroup through StorageHelper.POZ_contact_list_SH.
 */
public class ContactSearchActivity extends BaseActivity {

    private static final int REQUEST_CHAT = 9999;

    Toolbar toolbar;
    EditText edtSearch, edtGroupName;
    RecyclerView recyclerView;
    TextView txtDone;
    MyPozContactAdapter adapter;
    boolean edit;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        toolbar = findViewById(R.id.toolbar);
        edtSearch = findViewById(R.id.edtSearch);
        edtGroupName = findViewById(R.id.edtGroupName);
        recyclerView = findViewById(R.id.recyclerView);
        txtDone = findViewById(R.id.txtDone);

        String calledFor = getIntent().getStringExtra("calledFor");
        edit = getIntent().getBooleanExtra("edit", false);
        boolean group = "group".equals(calledFor);
        toolbar.setTitle(!group ? R.string.chat_new_chat : edit ? R.string.chat_add_members : R.string.chat_new_group);
        toolbar.setNavigationIcon(R.drawable.sharp_keyboard_backspace_white_24);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        List<MyPOZContact> contacts = new MyPozContactRepository(this).getAllChatContact();
        adapter = new MyPozContactAdapter(this, contacts, calledFor, edit);
        adapter.setBlockedUsers((ArrayList<String>) getIntent().getSerializableExtra("blockedUsers"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (group) {
            txtDone.setVisibility(View.VISIBLE);
            txtDone.setText(edit ? R.string.chat_done : R.string.chat_create_group);
            txtDone.setOnClickListener(v -> done());
            if (!edit) edtGroupName.setVisibility(View.VISIBLE);
        }
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                filter(s.toString().toLowerCase());
            }
        });
    }

    void filter(String key) {
        List<MyPOZContact> found = new ArrayList<>();
        for (MyPOZContact c : adapter.getClone())
            if ((c.getFirstName() + " " + c.getLastName()).toLowerCase().contains(key)) found.add(c);
        adapter.setListForFilter(found);
        adapter.notifyDataSetChanged();
    }

    // Creates chatChannels/{id} for the group and an engagedChatChannels/{id} entry for each member.
    void done() {
        if (edit) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        String name = Utility.getText(edtGroupName);
        if (name.isEmpty()) {
            Utility.toast(this, R.string.chat_enter_group_name);
            return;
        }
        if (StorageHelper.POZ_contact_list_SH.isEmpty()) {
            Utility.toast(this, R.string.chat_select_members);
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(Utility.getUserId());
        for (MyPOZContact c : StorageHelper.POZ_contact_list_SH)
            if (!ids.contains(c.getServierId())) ids.add(c.getServierId());
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference group = firestore.collection(FirestoreUtils.CHAT_CHANNELS).document();
        Map<String, Object> doc = new HashMap<>();
        doc.put("groupName", name);
        doc.put("imageUrl", "");
        doc.put("userIds", ids);
        doc.put("adminId", Utility.getUserId());
        doc.put("blockIds", new ArrayList<String>());
        group.set(doc);
        for (String id : ids)
            firestore.collection("users").document(id).collection(FirestoreUtils.ENGAGED_CHAT_CHANNELS)
                    .document(group.getId()).set(Collections.singletonMap(FirestoreUtils.CHANNEL_ID, group.getId()));
        setResult(RESULT_OK, new Intent().putExtra("GROUP_STATUS", true));
        finish();
    }

    // The chat opened from here answers 9999 (e.g. "show on map"); it goes on to ChatFragment.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
