/*
 * Shows photo, video and gallery buttons. The camera choices create a timestamped file under
 * /pozApp/chat and ask the camera app to write into it; the gallery choice asks for an openable
 * image or video. On a successful result it finds the file path and whether the file is an image
 * or a video, then starts PhotoVideoRedirectActivity with those values and the two chat extras
 * this screen received. The file field links onClick to onActivityResult, so a camera result reads
 * the path chosen before the camera opened.
 */
package com.velsara.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.ui.activity.PhotoVideoRedirectActivity;

import java.io.File;

/**
 * Takes a photo or video, or picks one from the gallery, for the chat in the "currentChannelId"
 * and "param" extras, and hands it to PhotoVideoRedirectActivity (PATH, WHO "Image"/"Video").
 */
public class WhatsappCameraActivity extends AppCompatActivity implements View.OnClickListener {

    /** PhotoVideoRedirectActivity finishes this screen once the file is sent. */
    public static Activity myActivity;
    private static final int REQUEST_PHOTO = 1, REQUEST_VIDEO = 2, REQUEST_GALLERY = 3;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_camera);
        // Set again on each creation, so the reference points at the newest instance.
        myActivity = this;
        findViewById(R.id.txtPhoto).setOnClickListener(this);
        findViewById(R.id.txtVideo).setOnClickListener(this);
        findViewById(R.id.txtGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtGallery) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/* video/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_GALLERY);
            return;
        }
        boolean photo = v.getId() == R.id.txtPhoto;
        // The millisecond timestamp gives each capture its own name, and the extension follows the
        // chosen mode.
        file = new File(POZApp.makeDir("/pozApp/chat"), "chat_" + System.currentTimeMillis() + (photo ? ".jpg" : ".mp4"));
        Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file)
                : Uri.fromFile(file);
        // The write grant lets the camera app save into the content Uri.
        startActivityForResult(new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
                photo ? REQUEST_PHOTO : REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick ends here and nothing is started.
        if (resultCode != RESULT_OK) return;
        String path, who;
        if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) return;
            path = FileUtils.getPath(this, data.getData());
            String type = getContentResolver().getType(data.getData());
            // The MIME type decides, e.g. "video/mp4" gives Video. With no type, the Uri text is
            // searched for "video"; anything else counts as Image.
            who = (type != null ? type : data.getData().toString()).contains("video") ? "Video" : "Image";
        } else {
            // Uses the file chosen in onClick, before the camera app opened.
            path = file.getAbsolutePath();
            who = requestCode == REQUEST_PHOTO ? "Image" : "Video";
        }
        startActivity(new Intent(this, PhotoVideoRedirectActivity.class).putExtra("PATH", path).putExtra("WHO", who)
                .putExtra("currentChannelId", getIntent().getStringExtra("currentChannelId"))
                .putExtra("param", getIntent().getSerializableExtra("param")));
    }
}
