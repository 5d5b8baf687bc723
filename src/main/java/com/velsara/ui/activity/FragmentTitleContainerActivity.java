/*
 * Shows one of two favourite-place forms under a titled toolbar and supplies it with photos.
 * onCreate opens the edit form when "param" equals EditFavouriteLocationFragment's simple name,
 * and the save form otherwise, and keeps it in fragment. When the form calls onTakePhoto, the user
 * picks camera or gallery. The camera branch first makes sure it has permission and retries once
 * permission is granted. Both branches end in onActivityResult, which passes a file path to the
 * form's addPhoto.
 */
package com.velsara.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.database.tables.LocationTable;
import com.velsara.interfaces.OnPhotoListener;
import com.velsara.ui.fragment.favouritelocation.EditFavouriteLocationFragment;
import com.velsara.ui.fragment.favouritelocation.SaveFavouriteLocationFragment;
import com.velsara.utility.FileUtils;

import java.io.File;

/**
 * Hosts the save or edit form for a favourite place under a titled toolbar, chosen by the "param"
 * extra, and takes the photos that form asks for.
 */
public class FragmentTitleContainerActivity extends BaseActivity implements OnPhotoListener {

    /**
     * The permission code is matched in onRequestPermissionsResult and the other two in
     * onActivityResult, so all three must differ.
     */
    private static final int REQUEST_CAMERA = 201, REQUEST_GALLERY = 202, REQUEST_CAMERA_PERMISSION = 203;

    /**
     * Set once in onCreate and cast back to its concrete type in addPhoto.
     */
    private Fragment fragment;
    /**
     * Set just before the camera starts; onActivityResult reads its path because the camera
     * returns no data of its own.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_title_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        // Callers must pass the edit fragment's simple class name; any other value, or none, opens
        // the save form.
        if (EditFavouriteLocationFragment.class.getSimpleName().equals(intent.getStringExtra("param"))) {
            setTitle(R.string.title_edit_place);
            fragment = EditFavouriteLocationFragment.newInstance((LocationTable) intent.getSerializableExtra("location"));
        } else {
            setTitle(R.string.title_save_place);
            // The save form is built from the code and coordinates, all passed as strings.
            fragment = SaveFavouriteLocationFragment.newInstance(intent.getStringExtra("pozcode"),
                    intent.getStringExtra("latitude"), intent.getStringExtra("longitude"));
        }
        getSupportFragmentManager().beginTransaction().add(R.id.frmContainer, fragment).commit();
    }

    @Override
    public void onTakePhoto() {
        // The item index follows the array order: 0 is the camera, 1 is the gallery.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_add_photo)
                .setItems(new CharSequence[]{getString(R.string.label_camera), getString(R.string.label_gallery)},
                        (dialog, which) -> {
                            if (which == 0) takeFromCamera();
                            else pickFromGallery();
                        })
                .show();
    }

    private void takeFromCamera() {
        // Without camera permission it asks for it and returns; the capture restarts from
        // onRequestPermissionsResult once permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA, getString(R.string.msg_allow_camera), REQUEST_CAMERA_PERMISSION);
            return;
        }
        // The timestamp gives each photo its own file under SAVE_LOCATION.
        photoFile = new File(POZApp.SAVE_LOCATION, "place_" + System.currentTimeMillis() + ".jpg");
        // The authority packageName + ".provider" must match a FileProvider declared by the app,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.title_add_photo)), REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested; a denial
        // does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takeFromCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, the reserved photoFile is simply not used.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CAMERA) {
            addPhoto(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked Uri is resolved to a file path, and a null path is dropped without a
            // message.
            String path = FileUtils.getPath(this, data.getData());
            if (path != null) addPhoto(path);
        }
    }

    private void addPhoto(String path) {
        // Anything other than the save form is cast to the edit form, which matches the two cases
        // onCreate creates.
        if (fragment instanceof SaveFavouriteLocationFragment) {
            ((SaveFavouriteLocationFragment) fragment).addPhoto(path);
        } else {
            ((EditFavouriteLocationFragment) fragment).addPhoto(path);
        }
    }
}
