/*
 * Plays one sender's stories full screen, one at a time, with a StoriesProgressView timer that
 * calls back into onNext, onPrev and onComplete as segments end or as the user taps the skip or
 * reverse area. The field `counter` indexes the current story in `resources`. Each play method
 * shows the matching view (video, image or text layout), sets a duration and, either at once or
 * when the media is ready, restarts the bar from `counter`. In "user" mode the activity walks
 * through `listOfStatuses`: it records the viewer in each story's seen list, locally and through
 * markSeen, and reaches a neighbouring sender by starting a new instance with index plus or minus
 * one and finishing itself. In own-status mode a bottom sheet lists who saw the current story,
 * pauses playback while open and offers deletion; onCreate must fill `resources` and set up that
 * sheet before the bar is sized and startProceedings runs.
 */
package com.velsara.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.velsara.R;
import com.velsara.adapter.StatusAdapters.SeenListAdapter;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.StatusSeen;
import com.velsara.modal.Status.Story;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Acts as the progress bar's listener, so story changes are driven by the bar's timer and by the
 * skip() and reverse() calls from the tap areas.
 */
public class StoryActivty extends AppCompatActivity implements StoriesProgressView.StoriesListener {

    /**
     * Position of the shown story in `resources`; startProceedings can move it past seen stories,
     * onNext and onPrev move it by one, and the play methods, the touch listener and the bottom
     * sheet all read it.
     */
    private int counter = 0;
    /**
     * Holds the "calledFrom" extra; "user" selects the multi-sender path and onCreate treats any
     * other value as the viewer's own status, so the extra must be present or the equals call
     * throws.
     */
    String calledFrom;

    /**
     * Adapter over the current story's seen entries; in own-status mode initializeBottomSheet
     * builds a new one on each story change.
     */
    SeenListAdapter adapter;
    ListView listView;

    //for bottom sheet
    private LinearLayout mBottomSheet;
    /**
     * Assigned only in initializeBottomSheet, which runs in own-status mode, so the code that
     * touches it checks calledFrom for "me" first.
     */
    BottomSheetBehavior bottomSheetBehavior;


    CircleImageView profile_image;
    TextView name,time;
    ProgressDialog dialog;

    /**
     * The viewer's own status in own-status mode; its `stories` list is the same object as
     * `resources`, so a change made through either shows in both. It stays null in "user" mode.
     */
    Status status;

    FirebaseFirestore firestore;

    TextView status_text,description,join_pool;
    LinearLayout join_pool_layout;

    /**
     * Stories of the sender on screen; in "user" mode this is the `stories` list of
     * listOfStatuses.get(index), so seen entries added through listOfStatuses also appear here.
     */
    ArrayList<Story> resources = new ArrayList<>();
    /**
     * All senders' statuses handed in by the launcher; passed on, with the seen entries added
     * here, to the instance opened for the next or previous sender.
     */
    ArrayList<Status> listOfStatuses = new ArrayList<>();
    /**
     * Contacts searched in onCreate for the sender's name and photo, then forwarded with the other
     * extras.
     */
    List<MyPOZContact> list;
    /**
     * Forwarded extra; the value "recent" makes startProceedings skip stories the viewer has
     * already seen.
     */
    String listType;
    /**
     * Position of the current sender in listOfStatuses; it keeps -1 in own-status mode.
     */
    int index = -1;

    private final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };

    private ImageView image;
    LinearLayout textLayout;

    // to check pressed time
    long pressTime = 0L;
    // to check how much time press button
    long limit = 500L;
    private StoriesProgressView storiesProgressView;
    VideoView videoView;

    ImageView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //to hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_story_activty);

        firestore = FirebaseFirestore.getInstance();
        profile_image = findViewById(R.id.profile_image);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        status_text = findViewById(R.id.status_text);
        description = findViewById(R.id.description);
        join_pool = findViewById(R.id.join_pool);
        join_pool_layout=findViewById(R.id.join_pool_layout);

        mBottomSheet = findViewById(R.id.bottom_sheet);

        // Decides the whole flow below: sender lookup and seen recording for "user", bottom sheet
        // and deletion otherwise.
        calledFrom = getIntent().getStringExtra("calledFrom");


       // "user" mode expects the extras "list", "index", "listType" and "userList"; a missing
       // index keeps its -1 default, and get(-1) then throws.
       if(calledFrom.equals("user")){
           listOfStatuses = (ArrayList<Status>) getIntent().getSerializableExtra("list");
            index = getIntent().getIntExtra("index",-1);
            listType = getIntent().getStringExtra("listType");

            // Taken by reference, so the stories shown and the ones whose seen lists are updated
            // later are the same objects.
            resources = listOfStatuses.get(index).stories;

            list = (List<MyPOZContact>) getIntent().getSerializableExtra("userList");

           // Linear scan for the contact whose server id equals the sender's id; with no match the
           // name and image stay as laid out, and with duplicate matches the last one wins.
           for(int i=0;i<list.size();i++){

               if(list.get(i).getServierId().equals(listOfStatuses.get(index).senderId)){
                   // The contact's stored image path is appended to the media server base address
                   // to build what Glide loads.
                   Glide.with(StoryActivty.this)
                           .load("http://media-host.example:3001/"+list.get(i).getProfileImage())
                           .into(profile_image);

                   name.setText(list.get(i).getFirstName()+" "+list.get(i).getLastName());
               }
           }


       }else{
           //if data is from myStatus
           status = (Status) getIntent().getSerializableExtra("list");

           // Own-status mode takes the name and photo from the user record that Utility.getUser()
           // returns, not from a contact list.
           ClsUser.User user = Utility.getUser().getData().getUser();

           Glide.with(StoryActivty.this)
                   .load("http://media-host.example:3001/"+user.getProfileImage())
                   .into(profile_image);

           name.setText(user.getFirstName()+" "+user.getLastName());

           // Same list object as status.stories, which lets deleteStatus find the shown story by
           // comparing against resources.get(counter).
           resources = status.stories;
           //to slide up and down of bottom sheet and do all operations of deletion and showing seenUsers of status
           initializeBottomSheet();
       }



        videoView = findViewById(R.id.video_view);
        back_button = findViewById(R.id.back_button);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storiesProgressView = findViewById(R.id.stories);
        //pass number of image and video to this
        storiesProgressView.setStoriesCount(resources.size());
        // Registers this activity so the bar calls onNext, onPrev and onComplete.
        storiesProgressView.setStoriesListener(this);

        image = findViewById(R.id.image);
        textLayout = findViewById(R.id.text_layout);



        // Runs last because it reads the views found above and, in own-status mode, the bottom
        // sheet behaviour set up earlier; it finishes the activity when there is nothing to show.
        startProceedings();


        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing first takes the sheet off the story being left; when the state
                // actually changes, the sheet's collapse callback also resumes the video and the
                // bar.
                if (calledFrom.equals("me")){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // reverse() leads the bar to call onPrev.
                storiesProgressView.reverse();
            }
        });
        // Besides the click, a touch listener pauses on press and resumes on release; it consumes
        // the release after a hold longer than `limit`, so a long press pauses and resumes without
        // reversing.
        reverse.setOnTouchListener(onTouchListener);
        // bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sheet collapse as for reverse, before moving forward.
                if (calledFrom.equals("me")){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                storiesProgressView.skip();
            }
        });
        // Same hold rule as the reverse view: a press longer than 500 ms does not skip.
        skip.setOnTouchListener(onTouchListener);
    }

    /**
     * Advances to the next story of the same sender, or, in "user" mode once past the end, hands
     * over to the next sender.
     */
    @Override
    public void onNext() {
        //called for multiple users status

        if(counter > resources.size()-1 && calledFrom.equals("user")){


            // At the last sender this method does nothing more.
            if(index+1==listOfStatuses.size()){
                return;
            }

            // The new instance gets the same lists and type, only with the next index, so it
            // rebuilds its own state from the intent.
            Intent intent = new Intent(StoryActivty.this,StoryActivty.class);
            intent.putExtra("list",listOfStatuses);
            intent.putExtra("listType",listType);
            intent.putExtra("userList", (Serializable) list);
            intent.putExtra("index",index+1);
            intent.putExtra("calledFrom","user");

            // Finishing right after starting replaces this instance, so Back does not return to
            // the sender just left.
            startActivity(intent);
            finish();
            return;

        }


        // The video of the story being left is stopped so it does not keep playing behind the next
        // story.
        if (resources.get(counter).mime_type.equals("VIDEO")){
            videoView.getPlayer().stop();
        }

        ++counter;
        if (calledFrom.equals("me")){
            // Rebinds the sheet to the new story's seen list and count.
            initializeBottomSheet();
        }else if(listType.equals("recent")){

            for(int i=counter;i<resources.size();i++){
                boolean found = false;
                for(int j=0;resources.get(i).seen!=null && j<resources.get(i).seen.size();j++){
                    if(resources.get(i).seen.get(j).id.equals(Utility.getUserId())){
                        found=true;
                        break;
                    }
                }

                if(!found){
                    break;
                }
            }
        }

        // After the increment counter can equal the size; then nothing new is shown here.
        if (counter < resources.size()) {
            time.setText(calculateTime(resources.get(counter).last_updated));

            // Dispatch by mime_type; a type other than these five leaves the previous view and the
            // bar as they are.
            if (resources.get(counter).mime_type.equals("VIDEO")) {
                playVideo();

            } else if (resources.get(counter).mime_type.equals("IMAGE")) {
                playImageView();

            } else if(resources.get(counter).mime_type.equals("TEXT")){
                playText();

            } else if (resources.get(counter).mime_type.equals("POZCODE")){
                playPozCode();

            }else if(resources.get(counter).mime_type.equals("POOL")){
                playPOOL();
            }

        }
    }

    /**
     * Formats an epoch millisecond timestamp relative to now at minute resolution; for example, a
     * value 3 minutes in the past gives text such as "3 minutes ago" in the device locale.
     */
    public String calculateTime(long lastUpdated){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        return DateUtils.getRelativeTimeSpanString(lastUpdated,System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Steps back one story; at the first story it moves to the previous sender in "user" mode or
     * closes the activity.
     */
    @Override
    public void onPrev() {
        if ((counter - 1) < 0){
            //previous called but counter is zero so nothing to show
            if(calledFrom.equals("user")){
                // Example: at index 0 there is no earlier sender, so the activity finishes; at
                // index 2 the sender at index 1 is opened, starting at its first story (or its
                // first unseen one for "recent") and not its last.
                if(index-1 == -1){
                    //if reached upto zero index of mainList finish activity
                    finish();
                    return;
                }

                Intent intent = new Intent(StoryActivty.this,StoryActivty.class);
                intent.putExtra("list",listOfStatuses);
                intent.putExtra("listType",listType);
                intent.putExtra("index",index-1);
                intent.putExtra("userList", (Serializable) list);
                intent.putExtra("calledFrom","user");
                startActivity(intent);
                finish();

            }else{
                finish();
            }

            return;

        }
        // Stops the current video before the counter moves back.
        if (resources.get(counter).mime_type.equals("VIDEO")){
            videoView.getPlayer().stop();
        }
        --counter;
        if (calledFrom.equals("me")){
            // Own-status mode rebinds the sheet to the earlier story's viewers.
            initializeBottomSheet();
        }
        time.setText(calculateTime(resources.get(counter).last_updated));
        // Pauses the bar; the play method below restarts it from the new counter, for a video once
        // the player is prepared.
        storiesProgressView.pause();

        if (resources.get(counter).mime_type.equals("VIDEO")){
            playVideo();
        }else if (resources.get(counter).mime_type.equals("IMAGE")){
            playImageView();

        }else if (resources.get(counter).mime_type.equals("TEXT")){
            playText();

        }else if (resources.get(counter).mime_type.equals("POZCODE")){
            playPozCode();

        }else if(resources.get(counter).mime_type.equals("POOL")){
            playPOOL();

        }


    }

    /**
     * Runs when the bar finishes its final segment; in "user" mode it opens the next sender the
     * same way onNext does unless this is the last one, and in own-status mode it closes.
     */
    @Override
    public void onComplete() {  // to perform finishing content for stories such as finishing the activity

        if(calledFrom.equals("user")){



            if(index+1==listOfStatuses.size()){
                finish();
            }else{
                Intent intent = new Intent(StoryActivty.this,StoryActivty.class);
                intent.putExtra("list",listOfStatuses);
                intent.putExtra("listType",listType);
                intent.putExtra("index",index+1);
                intent.putExtra("calledFrom","user");
                intent.putExtra("userList", (Serializable) list);
                startActivity(intent);
                finish();
            }

        }else{
            finish();
        }


    }

    @Override
    protected void onDestroy() { // to perform destruction tasks, put here if required
        // Releases the bar before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /**
     * Shared by the skip and reverse views; pressTime carries the press start from ACTION_DOWN to
     * ACTION_UP.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    if (resources.get(counter).mime_type.equals("VIDEO")){
                        videoView.getPlayer().pause();
                    }
                    storiesProgressView.pause();
                    // Returning false lets the view keep tracking the press, so a click can still
                    // follow.
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    if (resources.get(counter).mime_type.equals("VIDEO")){
                        videoView.getPlayer().start();
                    }
                    storiesProgressView.resume();
                    // Example: a release 800 ms after the press returns true and swallows the
                    // click, while at 200 ms it returns false and the click skips or reverses.
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    /**
     * Restarts the bar at `counter` with whatever duration was set last, which is why the play
     * methods call setStoryDuration first; destroy() clears the running animation before the
     * restart.
     */
    private void startProgressView() {

        storiesProgressView.destroy();
        storiesProgressView.startStories(counter);
    }

    /**
     * Picks the first story to show and plays it. For a "recent" list, `counter` moves past every
     * story whose seen list already holds the current user and stops at the first unseen one. For
     * example, with seen, seen, unseen, counter becomes 2. A story whose `seen` is null counts as
     * unseen.
     */
    public void startProceedings() {

        // Own-status mode starts with the sheet collapsed and does not skip stories that have been
        // seen.
        if (calledFrom.equals("me")){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            adapter = new SeenListAdapter(StoryActivty.this,status.stories.get(counter).seen);

        }else if(listType.equals("recent")){

            for(int i=counter;i<resources.size();i++){
                boolean found = false;
                for(int j=0;resources.get(i).seen!=null && j<resources.get(i).seen.size();j++){
                    if(resources.get(i).seen.get(j).id.equals(Utility.getUserId())){
                        found=true;
                        break;
                    }
                }
                //loop will stop if found is false and value of counter becomes first unseen status
                if(!found){
                    break;
                }

                counter++;
            }


        }



        // Example: with two stories both seen, counter becomes 2, so there is nothing to show and
        // the activity finishes.
        if (counter  <= resources.size() - 1) {
            time.setText(calculateTime(resources.get(counter).last_updated));
            if (resources.get(counter).mime_type.equals("VIDEO")) {
                playVideo();

            } else if (resources.get(counter).mime_type.equals("IMAGE")) {
                playImageView();

            } else if (resources.get(counter).mime_type.equals("TEXT")){
                playText();

            } else if (resources.get(counter).mime_type.equals("POZCODE")) {
                playPozCode();

            } else if (resources.get(counter).mime_type.equals("POOL")){
                playPOOL();
            }


        }else{
            finish();
        }


    }

    /**
     * Returns the text from the last dot on, lower-cased; for example, "clip.MP4" gives ".mp4".
     * Without a dot lastIndexOf gives -1 and substring throws.
     */
    public String getFileExtension(String url) {
        return url.substring(url.lastIndexOf(".")).toLowerCase();
    }

    /**
     * Shows a video story; the real duration is set only once the player reports that it is
     * prepared.
     */
    private void playVideo() {



        try {
            videoView.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);

            videoView.setVideoPath(resources.get(counter).url);
            videoView.getPlayer().start();
            // 100000000 ms is over 27 hours, long enough that the bar does not advance while the
            // video loads.
            storiesProgressView.setStoryDuration(100000000);


            // This listener is called later, outside the try below, so exceptions thrown in it are
            // not caught there.
            videoView.setPlayerListener(new PlayerListener() {
                @Override
                public void onPreparing(GiraffePlayer player) {

                }

                @Override
                public void onPrepared(GiraffePlayer player) {

                    // Only in "user" mode is the viewer recorded as having seen the story.
                    if(calledFrom.equals("user")){

                        ClsUser.User user = Utility.getUser().getData().getUser();

                        // Seen lists are created on first use so that the search and the add below
                        // have a list to work on.
                        if(listOfStatuses.get(index).stories.get(counter).seen==null){
                            listOfStatuses.get(index).stories.get(counter).seen = new ArrayList<StatusSeen>();
                        }

                        ArrayList<StatusSeen> seenArrayList = listOfStatuses.get(index).stories.get(counter).seen;
                        boolean found = false;

                        /***find the current user that if already seen or not***/
                        for (int i=0;i<seenArrayList.size();i++){
                            if(seenArrayList.get(i).id.equals(Utility.getUserId())){
                                found=true;
                                break;
                            }
                        }

                        // The local check keeps one entry per viewer in this copy; markSeen
                        // repeats the check against the stored document.
                        if(!found){
                            StatusSeen statusSeen = new StatusSeen();
                            statusSeen.id = Utility.getUserId();
                            statusSeen.name = user.getFirstName()+" "+user.getLastName();
                            statusSeen.profileUrl = "http://media-host.example:3001/"+user.getProfileImage();
                            statusSeen.timeStamp = System.currentTimeMillis();


                            listOfStatuses.get(index).stories.get(counter).seen.add(statusSeen);

                            // The result of the write is not observed, so the local copy stays
                            // marked as seen even if the write fails.
                            markSeen(statusSeen);

                        }

                    }
                    // After recording, the bar takes the player's reported duration and restarts
                    // from counter, so its segment is sized by the player.
                    storiesProgressView.resume();
                    storiesProgressView.setStoryDuration(player.getDuration());
                    startProgressView();
                }

                @Override
                public void onBufferingUpdate(GiraffePlayer player, int percent) {

                }

                @Override
                public void onSeekComplete(GiraffePlayer player) {

                }

                @Override
                public void onCompletion(GiraffePlayer player) {

                }

                @Override
                public boolean onInfo(GiraffePlayer player, int what, int extra) {
                    return false;
                }

                @Override
                public boolean onError(GiraffePlayer player, int what, int extra) {
                    return false;
                }

                @Override
                public void onStart(GiraffePlayer player) {

                }

                @Override
                public void onPause(GiraffePlayer player) {

                }

                @Override
                public void onRelease(GiraffePlayer player) {

                }

                @Override
                public void onTimedText(GiraffePlayer player, IjkTimedText text) {

                }

                @Override
                public void onLazyLoadProgress(GiraffePlayer player, int progress) {

                }

                @Override
                public void onLazyLoadError(GiraffePlayer player, String message) {

                }

                @Override
                public void onDisplayModelChange(int oldModel, int newModel) {

                }

                @Override
                public void onCurrentStateChange(int oldState, int newState) {

                }

                @Override
                public void onTargetStateChange(int oldState, int newState) {

                }
            });

        } catch (Exception e){
            // Any exception while setting up the video closes the activity.
            System.out.println("Video Play Error :"+e.toString());
            finish();
        }




    }

    /**
     * Adds the viewer to the shown story's seen list in the stored document. The document is read
     * and written in one transaction, so the seen entries and stories that others wrote since this
     * copy was loaded stay.
     */
    private void markSeen(final StatusSeen statusSeen) {
        // The story and document are fixed now, because the transaction body runs later and may
        // run more than once, by which time counter or index could differ.
        final Story story = listOfStatuses.get(index).stories.get(counter);
        // The document is the sender's storyId in the "stories" collection.
        final DocumentReference ref = firestore.collection("stories").document(listOfStatuses.get(index).storyId);
        firestore.runTransaction(new Transaction.Function<Void>() {
            @Override
            public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                // Reads the current stored copy inside the transaction; a missing document gives
                // null and nothing is written.
                Status stored = transaction.get(ref).toObject(Status.class);
                if (stored == null) return null;
                for (Story s : stored.stories) {
                    // A stored story matches on both id and last_updated, so a story that was
                    // updated after this copy loaded is left unchanged.
                    if (s.id.equals(story.id) && s.last_updated == story.last_updated) {
                        if (s.seen == null) s.seen = new ArrayList<StatusSeen>();
                        // If the viewer is already listed, the whole function returns without
                        // writing anything.
                        for (StatusSeen seen : s.seen) if (seen.id.equals(statusSeen.id)) return null;
                        s.seen.add(statusSeen);
                    }
                }
                // The full stories array is written back; Firestore reruns the function if the
                // document changed during the transaction.
                transaction.update(ref, "stories", stored.stories);
                return null;
            }
        });
    }

    /**
     * Builds a field-name-to-value map by reflection over the fields declared on the object's own
     * class, private and static ones included and inherited ones not; a field that cannot be read
     * is left out.
     */
    public static Map<String, Object> parameters(Object model) {
        Map<String, Object> map = new HashMap<>();
        Field[] declaredFields = model.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(model));
            } catch (Exception e) {
            }
        }
        return map;
    }

    /**
     * Shows an image story; the bar waits for Glide, then uses a 7-second duration.
     */
    private void playImageView() {
        // We need to increase the timer, otherwise the timer will finish even before the image is being loaded
        storiesProgressView.setStoryDuration(100000000);
        image.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        String url = resources.get(counter).url;

        Glide.with(StoryActivty.this)
                .load(url)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        startProgressView();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        // In "user" mode a loaded image counts as seen; a failed load does not
                        // record the viewer.
                        if(calledFrom.equals("user")){

                            ClsUser.User user = Utility.getUser().getData().getUser();

                            if(listOfStatuses.get(index).stories.get(counter).seen==null){
                                listOfStatuses.get(index).stories.get(counter).seen = new ArrayList<StatusSeen>();
                            }

                            ArrayList<StatusSeen> seenArrayList = listOfStatuses.get(index).stories.get(counter).seen;

                            boolean found = false;

                            for (int i=0;i<seenArrayList.size();i++){
                                if(seenArrayList.get(i).id.equals(Utility.getUserId())){
                                    found=true;
                                    break;
                                }
                            }

                            if(!found){
                                StatusSeen statusSeen = new StatusSeen();
                                statusSeen.id = Utility.getUserId();
                                statusSeen.name = user.getFirstName()+" "+user.getLastName();
                                statusSeen.profileUrl = "http://media-host.example:3001/"+user.getProfileImage();
                                statusSeen.timeStamp = System.currentTimeMillis();

                                listOfStatuses.get(index).stories.get(counter).seen.add(statusSeen);
                                markSeen(statusSeen);

                            }
                        }


                        // 7000 ms gives the image seven seconds once it is on screen.
                        storiesProgressView.setStoryDuration(7000);

                        startProgressView();
                        // Returning false lets Glide place the drawable into `image`.
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Shows a text story for seven seconds and, in "user" mode, records the view as soon as it is
     * shown.
     */
    public void playText(){
        storiesProgressView.setStoryDuration(7000);
        startProgressView();

        textLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        image.setVisibility(View.GONE);

        // These views are shared with POOL and POZCODE stories, which turn them on.
        join_pool_layout.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        // Clears any map-opening tap handler left by a POZCODE or POOL story.
        status_text.setOnClickListener(null);

        status_text.setText(resources.get(counter).text);

        // Same seen recording as for images and videos.
        if(calledFrom.equals("user")){

            ClsUser.User user = Utility.getUser().getData().getUser();

            if(listOfStatuses.get(index).stories.get(counter).seen==null){
                listOfStatuses.get(index).stories.get(counter).seen = new ArrayList<StatusSeen>();
            }

            ArrayList<StatusSeen> seenArrayList = listOfStatuses.get(index).stories.get(counter).seen;

            boolean found = false;

            for (int i=0;i<seenArrayList.size();i++){
                if(seenArrayList.get(i).id.equals(Utility.getUserId())){
                    found=true;
                    break;
                }
            }

            if(!found){
                StatusSeen statusSeen = new StatusSeen();
                statusSeen.id = Utility.getUserId();
                statusSeen.name = user.getFirstName()+" "+user.getLastName();
                statusSeen.profileUrl = "http://media-host.example:3001/"+user.getProfileImage();
                statusSeen.timeStamp = System.currentTimeMillis();

                listOfStatuses.get(index).stories.get(counter).seen.add(statusSeen);
                markSeen(statusSeen);

            }
        }
    }

    /**
     * Shows a POZCODE story's text for seven seconds and makes a tap on it open a map search.
     */
    public void playPozCode(){
        storiesProgressView.setStoryDuration(7000);
        startProgressView();

        textLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        join_pool_layout.setVisibility(View.GONE);
        description.setVisibility(View.GONE);

        status_text.setText(resources.get(counter).text);

        status_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The shown text is URL-encoded as UTF-8, for example "A B" becomes "A+B", and
                    // passed to Utility.viewOnGoogleMap; a failure is printed and the tap does
                    // nothing else.
                    String address = URLEncoder.encode(status_text.getText().toString(), "utf-8");
                    Utility.viewOnGoogleMap(StoryActivty.this,address);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same seen recording as for text stories.
        if(calledFrom.equals("user")){

            ClsUser.User user = Utility.getUser().getData().getUser();

            if(listOfStatuses.get(index).stories.get(counter).seen==null){
                listOfStatuses.get(index).stories.get(counter).seen = new ArrayList<StatusSeen>();
            }

            ArrayList<StatusSeen> seenArrayList = listOfStatuses.get(index).stories.get(counter).seen;

            boolean found = false;

            for (int i=0;i<seenArrayList.size();i++){
                if(seenArrayList.get(i).id.equals(Utility.getUserId())){
                    found=true;
                    break;
                }
            }

            if(!found){
                StatusSeen statusSeen = new StatusSeen();
                statusSeen.id = Utility.getUserId();
                statusSeen.name = user.getFirstName()+" "+user.getLastName();
                statusSeen.profileUrl = "http://media-host.example:3001/"+user.getProfileImage();
                statusSeen.timeStamp = System.currentTimeMillis();

                listOfStatuses.get(index).stories.get(counter).seen.add(statusSeen);
                markSeen(statusSeen);

            }
        }
    }

    /**
     * Shows a POOL story: its text and description for seven seconds, a tap on the text opening
     * the map search, and a join or view control leading to PoolDetail.
     */
    public void playPOOL(){
        storiesProgressView.setStoryDuration(7000);
        startProgressView();
        textLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        image.setVisibility(View.GONE);

        description.setVisibility(View.VISIBLE);
        join_pool_layout.setVisibility(View.VISIBLE);
        status_text.setText(resources.get(counter).text);

        if(resources.get(counter).description!=null){
            description.setText(resources.get(counter).description);
        }

        if(calledFrom.equals("me")){
            // Own pools show "View Pool" and other senders' pools show "Join Pool"; both open the
            // same screen.
            join_pool.setText("View Pool");
        }else{
            join_pool.setText("Join Pool");
        }
        status_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String address = URLEncoder.encode(status_text.getText().toString(), "utf-8");
                    Utility.viewOnGoogleMap(StoryActivty.this,address);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same seen recording as for the other story types.
        if(calledFrom.equals("user")){

            ClsUser.User user = Utility.getUser().getData().getUser();

            if(listOfStatuses.get(index).stories.get(counter).seen==null){
                listOfStatuses.get(index).stories.get(counter).seen = new ArrayList<StatusSeen>();
            }

            ArrayList<StatusSeen> seenArrayList = listOfStatuses.get(index).stories.get(counter).seen;

            boolean found = false;

            for (int i=0;i<seenArrayList.size();i++){
                if(seenArrayList.get(i).id.equals(Utility.getUserId())){
                    found=true;
                    break;
                }
            }

            if(!found){
                StatusSeen statusSeen = new StatusSeen();
                statusSeen.id = Utility.getUserId();
                statusSeen.name = user.getFirstName()+" "+user.getLastName();
                statusSeen.profileUrl = "http://media-host.example:3001/"+user.getProfileImage();
                statusSeen.timeStamp = System.currentTimeMillis();

                listOfStatuses.get(index).stories.get(counter).seen.add(statusSeen);
                markSeen(statusSeen);

            }
        }

        // Opens PoolDetail for the pool owner, the viewer in own-status mode or the sender
        // otherwise, passing the description and text as they appear in the views; this viewer
        // then closes.
        join_pool_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoryActivty.this, PoolDetail.class);
                if(calledFrom.equals("me")){
                    intent.putExtra("id", Utility.getUserId());
                }else{
                    intent.putExtra("id",listOfStatuses.get(index).senderId);
                }
                intent.putExtra("calledFrom","status");
                intent.putExtra("description",description.getText().toString());
                intent.putExtra("pozcode",status_text.getText().toString());
                startActivity(intent);
                finish();
            }
        });

        // The button does the same as the layout around it, so a tap on either opens the pool.
        join_pool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StoryActivty.this, PoolDetail.class);
                if(calledFrom.equals("me")){
                    intent.putExtra("id", Utility.getUserId());
                }else{
                    intent.putExtra("id",listOfStatuses.get(index).senderId);
                }
                intent.putExtra("calledFrom","status");
                intent.putExtra("description",description.getText().toString());
                intent.putExtra("pozcode",status_text.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }




























    //----List of functions for bottom sliding action of views and deletion of status----------

    private void initializeBottomSheet() {


        // Runs at start and on every story change in own mode, rebinding listeners and reading the
        // current story's `seen`; a null one is made empty.
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);

        // Views are looked up again on each call; these locals are captured by the sheet callback
        // set below.
        final LinearLayout bottom_sheet = findViewById(R.id.bottom_sheet);
        final LinearLayout count_layout = findViewById(R.id.count_layout);

        ImageButton deleteStatus = findViewById(R.id.delete_status);


        bottom_sheet.setVisibility(View.VISIBLE);

         TextView textView_seenCount = findViewById(R.id.viewed_count);
         TextView textView_counter = findViewById(R.id.count);
         listView = findViewById(R.id.list_view);

         // Replaces the previous delete handler on each call; the confirmation dialog calls
         // deleteStatus only when Yes is chosen.
         deleteStatus.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 new AlertDialog.Builder(new ContextThemeWrapper(StoryActivty.this, R.style.Dialog))
                         .setTitle(getString(R.string.label_delete))
                         .setMessage(getString(R.string.msg_status_delete))

                         // The dialog is automatically dismissed when a dialog button is clicked.
                         .setPositiveButton(getString(R.string.label_yes), new DialogInterface.OnClickListener()
                         {
                             public void onClick(DialogInterface dialog, int which)
                             {
                                 deleteStatus();
                             }
                         })

                         .setNegativeButton(getString(R.string.label_no), new DialogInterface.OnClickListener()
                         {
                             public void onClick(DialogInterface dialog, int which)
                             {
                                 dialog.dismiss();
                             }
                         }).show();
             }
         });

        if(status.stories.get(counter).seen==null){
            status.stories.get(counter).seen = new ArrayList<StatusSeen>();
        }
        // The header and the count both show the same number, the size of the current story's seen
        // list.
        textView_seenCount.setText(String.valueOf(status.stories.get(counter).seen.size()));
        textView_counter.setText(String.valueOf(status.stories.get(counter).seen.size()));


        // A fresh adapter on each call binds the list view to the current story's seen entries.
        adapter = new SeenListAdapter(StoryActivty.this,status.stories.get(counter).seen);

        listView.setAdapter(adapter);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Ties playback to the sheet: expanded hides the count and pauses the video and the bar so
        // the viewer list can be read, and collapsed shows the count and resumes them. Each call
        // replaces the earlier callback.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED: {

                        count_layout.setVisibility(View.VISIBLE);
                        if (resources.get(counter).mime_type.equals("VIDEO")){
                            videoView.getPlayer().start();
                        }
                        storiesProgressView.resume();

                    }
                    break;
                    case BottomSheetBehavior.STATE_EXPANDED: {


                        count_layout.setVisibility(View.GONE);
                        if (resources.get(counter).mime_type.equals("VIDEO")){
                            videoView.getPlayer().pause();
                        }
                        storiesProgressView.pause();

                    }
                    break;


                    case BottomSheetBehavior.STATE_HIDDEN: {}
                    break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void animateBottomSheetArrows(float slideOffset) {

    }

    /**
     * Removes the shown story from the viewer's own status and writes the change, or deletes the
     * whole document when no story is left.
     */
    public void deleteStatus() {
        Map<String, Object> map = new HashMap<>();

        // This is also `resources`; the story on screen is removed.
        ArrayList<Story> list = status.stories;

        for(int i=0;i<list.size();i++){
            // Compared by reference, so it matches the exact object on screen, not an equal copy.
            if(list.get(i) == resources.get(counter)){
                list.remove(i);
            }
        }

        // The count is lowered in memory and goes out with the other fields below.
        status.story_count--;

        // The declared fields of status, read by reflection, become the update fields.
        map = parameters(status);

        // when no story is left, the whole document is deleted
        if(list.size()==0){

            firestore.collection("stories").document(status.storyId).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                    if(task.isSuccessful()){

                        Toast.makeText(StoryActivty.this, getString(R.string.toast_status_deleted), Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // A failed delete shows the error message and keeps the activity open.
                        Toast.makeText(StoryActivty.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        // Writes the changed fields; on success a toast is shown and the activity closes, while a
        // failure shows no message.
        firestore.collection("stories").document(status.storyId).update(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                if(task.isSuccessful()){


                    Toast.makeText(StoryActivty.this, getString(R.string.toast_status_deleted), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });



    }

}
