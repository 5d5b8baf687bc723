/*
 * Lets the user pick an optional profile photo on the second sign-up step and hands the picked
 * image on to be cropped. Tapping the photo shows a chooser, and every action button hides the
 * chooser first. The gallery pick is started from the activity. The camera capture is started from
 * this fragment, and its result comes back here and goes on to the activity's startCrop. The
 * activity then calls setCroppedImage, which fills destinationUri for register().
 */
package com.velsara.ui.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.ui.activity.RegisterActivity;
import com.velsara.ui.fragment.BaseFragment;

import java.io.File;

/**
 * Second registration step: an optional profile photo from the camera or the gallery, cropped by
 * RegisterActivity (gallery result 2, then UCrop), then Register sends the sign-up.
 */
public class RegisterFragmentTwo extends BaseFragment implements View.OnClickListener {
    /**
     * Differs from the gallery's 2. The camera is started from the fragment, so its result returns
     * to this fragment's onActivityResult.
     */
    private static final int REQUEST_CAMERA = 3;

    /** The cropped photo that the sign-up uploads; null while none was chosen. */
    public Uri destinationUri;
    private ImageView imgProfile;
    private View linChooser;
    /**
     * Set on each camera tap. onActivityResult crops only when it is non-null.
     */
    private File cameraFile;

    public static RegisterFragmentTwo newInstance() {
        RegisterFragmentTwo fragment = new RegisterFragmentTwo();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_step_two, null);
        imgProfile = view.findViewById(R.id.imgProfile);
        linChooser = view.findViewById(R.id.linChooser);
        for (int id : new int[]{R.id.imgProfile, R.id.txtCamera, R.id.txtGallery, R.id.txtRegister, R.id.txtPrevious})
            view.findViewById(id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        switch (v.getId()) {
            case R.id.imgProfile:
                linChooser.setVisibility(View.VISIBLE);
                break;
            case R.id.txtGallery:
                close();
                // Through the activity: its onActivityResult takes request 2 on to the cropper.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                break;
            case R.id.txtCamera:
                close();
                // A fresh name per shot, such as profile_<millis>.jpg, so a new capture never
                // reuses an earlier file.
                cameraFile = new File(POZApp.PROFILE_PATH, "profile_" + System.currentTimeMillis() + ".jpg");
                Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile)
                        : Uri.fromFile(cameraFile);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAMERA);
                break;
            case R.id.txtRegister:
                close();
                activity.register();
                break;
            case R.id.txtPrevious:
                close();
                activity.onPrevious();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a missing cameraFile, leaves the current photo unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null)
            ((RegisterActivity) getActivity()).startCrop(Uri.fromFile(cameraFile));
    }

    /**
     * Stores the cropped result for the sign-up and shows it as the preview.
     */
    public void setCroppedImage(Uri uri) {
        destinationUri = uri;
        imgProfile.setImageURI(uri);
    }

    /** Whether the camera/gallery chooser is showing (back closes it first). */
    public boolean isOpen() {
        // linChooser is null before onCreateView, and then this returns false.
        return linChooser != null && linChooser.getVisibility() == View.VISIBLE;
    }

    public void close() {
        if (linChooser != null) linChooser.setVisibility(View.GONE);
    }
}
