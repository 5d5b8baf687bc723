/*
 * Previews a captured photo or video given by file path and, when the user confirms with the tick,
 * uploads the file and posts a chat message pointing at the uploaded copy into a Firestore
 * channel. onCreate reads the channel id, the contact, the path and the "WHO" type from the
 * intent, wires the tick and cross buttons, then calls init to show either a static image or a
 * looping video. The tick runs saveImageToApi, which builds the multipart body through
 * getFileMapString, reads the stored file path from the JSON reply, and sends an image or video
 * message depending on the same type string. One progress dialog, created in onCreate, is shown
 * for the upload and dismissed from the response callbacks.
 */
package com.velsara.ui.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.database.tables.MyChatContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.interfaces.Constants;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.modal.entity.GroupImageResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.GlideApp;
import com.velsara.utility.ProgressRequestBody;
import com.velsara.utility.Utility;
import com.velsara.utility.WhatsappCameraActivity;

import java.io.File;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoVideoRedirectActivity extends AppCompatActivity {

    /**
     * imageUrl receives the server-side "filePath" from the upload reply, and a host prefix is
     * added in front of it when the message is built.
     */
    String currentChannelId,imageUrl;
    MyChatContact myChatContact;
    FirestoreUtils firestoreUtils;
    VideoView videoView;
    WhatsappCameraActivity cameraActivity;
    /**
     * The "WHO" value decides the media kind with a case-insensitive match on "Image"; any other
     * value, in both preview and message, is treated as video.
     */
    String path,type;
    ImageView tick,cross;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video_redirect);
        // The dialog cannot be cancelled, so it stays up until a response callback dismisses it.
        dialog=new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        firestoreUtils = new FirestoreUtils();
        currentChannelId = getIntent().getStringExtra("currentChannelId");
        myChatContact = (MyChatContact) getIntent().getSerializableExtra("param");
        tick=findViewById(R.id.tick);
        cross=findViewById(R.id.cross);
        path=getIntent().getStringExtra("PATH");
        type=getIntent().getStringExtra("WHO");
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveImageToApi(path);


            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PhotoVideoRedirectActivity.this,"Discarded",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // init must run after the extras are read, because it branches on type and loads path; a
        // missing "WHO" extra makes the equalsIgnoreCase call there throw NullPointerException.
        init();
    }

    private void init(){
        ImageView imageView=findViewById(R.id.imgShow);
        videoView=findViewById(R.id.vidShow);
        if (type.equalsIgnoreCase("Image")){
            
            imageView.setVisibility(View.VISIBLE);
            GlideApp.with(PhotoVideoRedirectActivity.this).load(path).placeholder(R.drawable.ic_profile_holder).into(imageView);
        }
        else {
            videoView.setVisibility(View.VISIBLE);
            try {
                // Passing a null controller hides the playback controls, so the preview only
                // plays.
                videoView.setMediaController(null);
                videoView.setVideoURI(Uri.parse(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.requestFocus();

            //trigger immediate play operation when video is ready to play
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });

            //loop video again and again on complete event
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        if (videoView.isPlaying()){
            videoView.pause();
        }
        super.onBackPressed();
    }

    public void saveImageToApi(String path){
        dialog.show();
        // getFileMapString returns null when the file no longer exists, and that null part is
        // passed to the upload call unchanged.
        RetrofitInterface.callToMethod().saveGroupImage(Utility.getToken(),getFileMapString(path)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply can arrive after the activity is destroyed, so the method returns
                // early and never touches the dialog of a window that is gone.
                if(isDestroyed()){
                    return;
                }
                if(response==null||!response.isSuccessful()){
                    dialog.dismiss();
                    return;
                }
                String responseData =response.body();
                Gson gson = new Gson();
                // Gson reads the reply only for the success flag; the same text is then parsed
                // again as a JSONObject to reach the nested path.
                GroupImageResponse groupImageResponse = gson.fromJson(responseData,GroupImageResponse.class);
                if(groupImageResponse.isSuccessfully()){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseData);

                    } catch(JSONException e){
                        dialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(PhotoVideoRedirectActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                    }

                    if(jsonObject!=null){
                        try{
                            // For a reply such as {"data":{"filePath":"a1.mp4"}}, imageUrl becomes
                            // "a1.mp4", and the message URL is the host prefix followed by
                            // "a1.mp4".
                            imageUrl=jsonObject.getJSONObject("data").getString("filePath");
                            dialog.dismiss();

                            if (type.equalsIgnoreCase("Image")){
                                ClsImageMessage imageMessage = new ClsImageMessage();
                                imageMessage.setType(Constants.MESSAGE_TYPE_IMAGE);
                                imageMessage.setTime(System.currentTimeMillis());
                                imageMessage.setSenderId(Utility.getUserId());
                                imageMessage.setRecipientId(myChatContact.getServierId());
                                imageMessage.setUploadedImageUrl("http://media.example:3001/"+imageUrl);
                                firestoreUtils.sendMessage(imageMessage, currentChannelId);
                            }else {
                                ClsVideoMessage videoMessage = new ClsVideoMessage();
                                videoMessage.setType(Constants.MESSAGE_TYPE_VIDEO);
                                videoMessage.setTime(System.currentTimeMillis());
                                videoMessage.setSenderId(Utility.getUserId());
                                videoMessage.setRecipientId(myChatContact.getServierId());
                                videoMessage.setUploadedVideoUrl("http://media-server.example:3001/"+imageUrl);
                                firestoreUtils.sendMessage(videoMessage, currentChannelId);
                            }
                            finish();
                            // Both this preview and the camera screen that opened it, reached
                            // through its static myActivity, are finished, which returns the user
                            // to the screen before the camera.
                            WhatsappCameraActivity.myActivity.finish();

                        }catch(JSONException e){
                            dialog.dismiss();
                            Toast.makeText(PhotoVideoRedirectActivity.this,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }else{
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The failure path also skips the dialog once the activity is destroyed; otherwise
                // it only closes the dialog and shows no message.
                if(!isDestroyed()){
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Wraps the file in a ProgressRequestBody under the form field "file", using the file's own
     * name, and returns null if the file is missing. The error and finish callbacks post their
     * toasts through runOnUiThread, so the toasts are shown on the main thread whichever thread
     * reports them.
     */
    public MultipartBody.Part getFileMapString(String imagePath){
        File file = new File(imagePath);
        if(!file.exists()){
            return null;
        }
        ProgressRequestBody.UploadCallbacks callbacks = new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {

            }

            @Override
            public void onError() {
                runOnUiThread(() -> Toast.makeText(PhotoVideoRedirectActivity.this,"Error",Toast.LENGTH_SHORT).show());

            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> Toast.makeText(PhotoVideoRedirectActivity.this,"Finish",Toast.LENGTH_SHORT).show());

            }
        };
        ProgressRequestBody requestBody = new ProgressRequestBody(file, callbacks);

        return  MultipartBody.Part.createFormData("file", file.getName(),requestBody);
    }
}
