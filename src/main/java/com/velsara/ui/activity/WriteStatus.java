/*
 * Lets the user write a text status, or post a supplied code as a read-only status, and saves it
 * to the Firestore collection "stories". onCreate reads the launching intent: an optional existing
 * Status, a required calledFor mode and, in "pozcode" mode, the code to post. The send button
 * calls createStatus when no Status was passed, which writes a new document with a single story.
 * Otherwise it calls updateStatus, which appends a story to that Status and updates its document.
 * Both write a delivered list built from the user's own id and the saved chat contacts, and the
 * screen finishes once either write completes.
 */
package com.velsara.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.Story;
import com.velsara.ui.fragment.status.StatusFragment;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteStatus extends AppCompatActivity implements View.OnClickListener {
    EditText status_text;
    FirebaseFirestore firestore;
    ImageView send_status,back;
    MyChatContactRepository myChatContactRepository;
    List<MyChatContact> myChatContactList = new ArrayList<>();
    /**
     * Existing status from the intent. Null selects createStatus, which then stores the new Status
     * here.
     */
    Status status;
    String code;
    /**
     * Mode from the intent. It is compared with "pozcode" without a null check in onCreate and in
     * both writers, so callers must always supply it.
     */
    String calledFor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_write_status);
        firestore = FirebaseFirestore.getInstance();
        myChatContactRepository = new MyChatContactRepository(this);
        // Contacts are read once here; later changes to the stored contacts are not seen by
        // getDeliveredList.
        myChatContactList = myChatContactRepository.getAllChatContact();
        status_text = findViewById(R.id.status_text);
        send_status = findViewById(R.id.send_status);
        back = findViewById(R.id.back);
        // Hidden until there is text; the watcher below toggles it afterwards.
        send_status.setVisibility(View.GONE);
        status = (Status) getIntent().getSerializableExtra("status");
        calledFor = getIntent().getStringExtra("calledFor");

        if(calledFor.equals("pozcode")){
            code = getIntent().getStringExtra("code");
            status_text.setText(code);
            // Together with the filter below, this keeps the code from being edited. The button is
            // shown directly because the watcher is not attached yet and does not see this
            // setText.
            status_text.setFocusable(false);
            send_status.setVisibility(View.VISIBLE);
            // Keeps the shared code read-only: deletions keep the old text, insertions are dropped
            InputFilter filter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    return source.length() < 1 ? dest.subSequence(dstart, dend) : "";
                }
            };
            // Installed after setText, so the code itself passes in unfiltered.
            status_text.setFilters(new InputFilter[] { filter });

        }
        send_status.setOnClickListener(this);
        back.setOnClickListener(this);
        status_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the full current text, so clearing every character hides the
                // button again.
                if(status_text.getText().toString().length()<1)
                    send_status.setVisibility(View.GONE);
                else
                    send_status.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View view) {
     // A missing Status means a new document; otherwise the existing one gets another story.
     if(view.getId()==send_status.getId()){
         if(status==null)
            createStatus();
         else
             updateStatus();
     }
     else  if(view.getId()==back.getId()){
         onBackPressed();
     }
    }

    /**
     * Puts the user's own id first, then each contact's server id in repository order. With three
     * contacts, the list has four entries.
     */
    public ArrayList<String> getDeliveredList(){
        ArrayList<String> deliveredList = new ArrayList<>();
        deliveredList.clear();
        deliveredList.add(Utility.getUserId());
        for(int i=0; i<myChatContactList.size(); i++){
            deliveredList.add(myChatContactList.get(i).getServierId());
        }
        return deliveredList;
    }


    public void createStatus() {
        // Counts start at 1 and the story id is "1". document() with no argument lets Firestore
        // generate the new document's id.
        status = new Status();
        status.senderId = Utility.getUserId();
        status.delivered = getDeliveredList();
        status.last_updated = System.currentTimeMillis();
        status.story_count = 1;
        Story story = new Story();
        story.id = "1";
        if(calledFor.equals("pozcode"))
            story.mime_type = "POZCODE";
        else
            story.mime_type = "TEXT";
        story.last_updated = System.currentTimeMillis();
        // Stored trimmed, so surrounding whitespace is dropped from the saved text.
        story.text = status_text.getText().toString().trim();
        status.stories.add(story);

        firestore.collection("stories").document()
                .set(status)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        // The screen closes in both branches; on failure, the toast shows the
                        // task's exception message.
                        if (task.isSuccessful()) {
                            Toast.makeText(WriteStatus.this, getString(R.string.toast_status_updated), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WriteStatus.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                });

    }
    /**
     * Requires status.storyId to name the existing document. It sends the field map that
     * StatusFragment.parameters builds from the Status after the changes below.
     */
    public void updateStatus() {
        Story story = new Story();
        if(calledFor.equals("pozcode"))
            story.mime_type = "POZCODE";
        else
            story.mime_type = "TEXT";
        story.last_updated = System.currentTimeMillis();
        story.text = status_text.getText().toString().trim();
        // Numbers the new story one past story_count and raises the count to match. With
        // story_count 2, the story gets id "3" and the count becomes 3.
        story.id = String.valueOf((status.story_count + 1));
        status.story_count = (status.story_count + 1);
        status.last_updated = System.currentTimeMillis();
        // Replaces the stored delivered list with one rebuilt from the contacts loaded in
        // onCreate.
        status.delivered = getDeliveredList();
        status.stories.add(story);
        Map<String, Object> parameters = StatusFragment.parameters(status);
        firestore.collection("stories").document(status.storyId)
                .update(parameters)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(WriteStatus.this, getResources().getString(R.string.toast_status_updated), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {

                            Toast.makeText(WriteStatus.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                });

    }

}
