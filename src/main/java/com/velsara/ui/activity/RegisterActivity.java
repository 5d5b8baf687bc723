/*
 * Hosts a three-page registration pager whose pages are the fragments held in one, two and three,
 * moved through by onNext, onPrevious and register(). Results returning to onActivityResult feed
 * those steps: a picked image goes through the cropper and into step two, and a location pick
 * fills the code field of step one and stores latitude and longitude. register() builds form
 * fields from step one's views plus an optional profile image from step two, posts them with
 * Retrofit and on a body status of 200 moves to the third page. Before the pager is built, the
 * stored language is applied, permissions are requested and any Firebase session is signed out.
 */
package com.velsara.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.velsara.R;
import com.velsara.customui.CustomViewPager;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.fragment.FullScreenDialog;
import com.velsara.ui.fragment.register.RegisterFragmentOne;
import com.velsara.ui.fragment.register.RegisterFragmentThree;
import com.velsara.ui.fragment.register.RegisterFragmentTwo;
import com.velsara.utility.ProgressRequestBody;
import com.velsara.utility.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Set in init (after a re-creation, to the restored steps) and handed out by the adapter.
     * register() and onActivityResult read these fragments' views directly, so they must exist
     * before either runs.
     */
    public RegisterFragmentOne one;
    public RegisterFragmentTwo two;
    public RegisterFragmentThree three;

    @BindView(R.id.pager)
    CustomViewPager pager;
    @BindView(R.id.relMainLayout)
    RelativeLayout relMainLayout;

    /**
     * Filled only by a request-150 result, and sent with the plus code by getRequestParameter.
     */
    private String latitude,longitude;
    private FullScreenDialog fullScreenDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the saved locale.
        setLanguage();
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init();
        // The pager is already built when this check runs, so when offline the error page opens on
        // top of it.
        if (!Utility.isInternetConnectionAvailable(getApplication())) {
            Utility.openErrorPage(this, TYPE_NETWORK_NOT_AVAILABLE);
        }



    }

    public void init()
    {
        // The permission request is asynchronous and not awaited; set-up continues whatever the
        // user answers.
        if (!checkPermissions()) {
            askPermission();
        }
        // Any existing Firebase session is ended each time the screen is created, so registration
        // starts signed out.
        FirebaseAuth.getInstance().signOut();
        // Fresh steps are created first and are kept only if the loop below finds no restored
        // ones.
        one=RegisterFragmentOne.newInstance();
        two=RegisterFragmentTwo.newInstance();
        three=RegisterFragmentThree.newInstance();
        // After a re-creation the pager shows the steps restored with the activity, not new ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterFragmentOne) one = (RegisterFragmentOne) fragment;
            else if (fragment instanceof RegisterFragmentTwo) two = (RegisterFragmentTwo) fragment;
            else if (fragment instanceof RegisterFragmentThree) three = (RegisterFragmentThree) fragment;
        }
        ViewPagerAdapter adapter=new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so their views stay readable by register();
        // onNext also derives the last page index from this value.
        pager.setOffscreenPageLimit(3);
    }

    /*SET LANGUAGE*/
    private void setLanguage() {
        // Reads the code saved under "language", falling back to "en", and applies it to this
        // activity's Resources.
        SharedPreferences sharedPreferences = getSharedPreferences("languagePreference", MODE_PRIVATE);
        String lang=sharedPreferences.getString("language","en");
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }

    public void onNext()
    {
        // With the limit of 3 set in init, max is 2, the last page's index; on page 2 the call
        // does nothing, while on page 0 it moves to page 1.
        int max=pager.getOffscreenPageLimit()-1;
        if(pager.getCurrentItem()==max)
        {
           return;
        }
        pager.setCurrentItem(pager.getCurrentItem()+1);
    }

    public void onPrevious()
    {
        // Page 0 has nothing before it, so the call is ignored there.
        if(pager.getCurrentItem()==0)
        {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem()-1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 returns a picked image URI in getData; it goes to the cropper, whose result
        // comes back later under UCrop.REQUEST_CROP.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        startCrop(selectedImage);
                    } else {
                        Toast.makeText(this, getString(R.string.msg_cannot_retrive_image), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Request 150 returns the extras "code", "latitude" and "longitude"; the code is shown in
        // step one with its clear button made visible, and the coordinates are kept for
        // getRequestParameter.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 150)
        {
            String plusCode=data.getStringExtra("code");
            one.imgClear.setVisibility(View.VISIBLE);
            latitude=data.getStringExtra("latitude");
            longitude=data.getStringExtra("longitude");
            one.edtPlusCode.setText(plusCode);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
        }

    }

    /// Opens the cropper for the picked image with a square 500x500 output in the cache directory
    public void startCrop(Uri selectedUri) {

        // The timestamp gives each crop its own file name in the cache directory, so earlier crops
        // are not overwritten.
        String destinationFileName = "Img_crop_" + System.currentTimeMillis() + ".jpg";
        UCrop.Options op = new UCrop.Options();
        op.setStatusBarColor(Utility.getColor(R.color.app_green));
        op.setToolbarColor(Utility.getColor(R.color.app_green));
        op.setToolbarTitle(getString(R.string.edit_photo));
        UCrop uCrop = UCrop.of(selectedUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.withOptions(op);
        uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(500, 500);
        uCrop.start(this);
    }
    @Override
    public void onBackPressed()
    {
        // While step two reports something open, Back closes it instead of leaving the screen.
        if(two!=null &&two.isOpen())
        {
            two.close();
        }
        else
        {
            super.onBackPressed();
        }

    }
    /**
     * Returns the prebuilt step fields rather than creating fragments; FragmentPagerAdapter only
     * asks for a position it holds no fragment for.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to one, 1 to two, and every other position to three; getCount keeps
            // positions within 0 to 2.
            if(position==0)
            {
                return  one;
            }
            else if(position==1)
            {
                return two;
            }
            else
            {
                return three;

            }



        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private void askPermission()
    {
        // All three permissions are requested together under code 101, even when only one of them
        // is missing.
        ActivityCompat.requestPermissions(this,
                new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                101);

    }
    private boolean checkPermissions() {
        // Checks camera, then write storage, then read storage, returning false at the first one
        // not granted and true only when all three are granted.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if(permissionState != PackageManager.PERMISSION_GRANTED)
        {
            return  false;
        }

      permissionState=  ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permissionState != PackageManager.PERMISSION_GRANTED)
        {
            return  false;
        }


      permissionState=  ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);


        if(permissionState != PackageManager.PERMISSION_GRANTED)
        {
            return  false;
        }
         return  true;
    }
    public void register()
    {

        // When offline, the error page opens and neither the dialog nor the request is started.
        if (!Utility.isInternetConnectionAvailable(this)) {
            Utility.openErrorPage(this, TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }

        final FullScreenDialog dialog= FullScreenDialog.newInstance();
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // The dialog cannot be cancelled, so it blocks input until a callback dismisses it.
        dialog.setCancelable(false);
        dialog.show(ft,"FullScreenDialog");
        RetrofitInterface.callToMethod().signUp(getRequestParameter(),getFileMap()).enqueue(new Callback<ClsCommanResponse>() {
            @Override
            public void onResponse(Call<ClsCommanResponse> call, Response<ClsCommanResponse> response) {
                // If the activity was destroyed while the request ran, the callback stops before
                // touching the dialog or the views.
                if (isDestroyed()) return;
                dialog.dismiss();
                // A non-successful HTTP status gets its message id from
                // RetrofitInterface.handleResponse; a successful one is then judged by the body's
                // own status field.
                if (response == null || !response.isSuccessful()) {
                    if (response == null) {
                        Utility.showSnackBar(relMainLayout, R.string.msg_servr_connection_issue);
                    } else {
                        int errorMessage = RetrofitInterface.handleResponse(RegisterActivity.this, response);
                        Utility.showSnackBar(relMainLayout, errorMessage);
                    }
                } else {
                    ClsCommanResponse signUpResponse = response.body();
                    // Only a body status of 200 advances the pager, straight to index 2, the third
                    // page; any other body shows its own message.
                    if (signUpResponse != null && signUpResponse.getStatus() == 200) {
                        pager.setCurrentItem(2);
                    } else if (signUpResponse != null) {
                        Utility.showSnackBar(relMainLayout, signUpResponse.getMessage());
                    }
                    else
                    {
                        Utility.showSnackBar(relMainLayout, R.string.msg_servr_connection_issue);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClsCommanResponse> call, Throwable t) {
                if (isDestroyed()) return;
                dialog.dismiss();
                // Network and conversion failures show the throwable's localized message.
                Utility.showSnackBar(relMainLayout, t.getLocalizedMessage());

            }
        });

    }

    public Map<String, RequestBody> getRequestParameter()
    {

        // Every value is a multipart/form-data text part keyed by its form field name.
        Map<String, RequestBody> body = new HashMap<>();
        body.put("firstName",RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(one.edtFirstName)));
        body.put("lastName", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(one.edtLastName)));
        body.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(one.edtEmail)));
        body.put("countryCode", RequestBody.create(MediaType.parse("multipart/form-data"), one.countryPicker.getSelectedCountryCodeWithPlus()));
        body.put("phoneNumber",RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(one.edtPhoneNumber)));
        try {
            // Location fields are added only when step one's plus code field holds a value; that
            // field is filled by a request-150 result, which also supplies latitude and longitude.
            if(!Utility.isValueNull(Utility.getText(one.edtPlusCode))) {
                body.put("lattitude", RequestBody.create(MediaType.parse("multipart/form-data"),latitude));
                body.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"),longitude));
                body.put("pozCode",RequestBody.create(MediaType.parse("multipart/form-data"),Utility.getText(one.edtPlusCode)));
            }
        }
        catch (Exception ex)
        {

        }
        // registerBy is sent on every call as REGISTER_BY_NORMAL.
        body.put("registerBy",RequestBody.create(MediaType.parse("multipart/form-data"), REGISTER_BY_NORMAL));
        return body;


    }


    public MultipartBody.Part getFileMap() {

        // No image part is built, and null is returned, when step two is missing, has no
        // destination URI, or its file no longer exists on disk.
        if(two     ==null || two.destinationUri==null)
        {
            return null;
        }
        File file = new File(two.destinationUri.getPath());
        if (!file.exists()) {
            return null;
        }
        final ProgressRequestBody fileBody = new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {

            }
            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
        // The part is sent under "profileImage" with the file's own name.
        return MultipartBody.Part.createFormData("profileImage", file.getName(), fileBody);

    }
    /**
     * @param result set the cropped image to image view
     */

    private void handleCropResult(Intent result) {
        // A null intent is ignored silently, while a missing output URI shows a toast.
        if (result == null) {
            return;
        }
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The cropped image goes to step two, which is the fragment getFileMap later reads for
            // the upload file.
            two.setCroppedImage(resultUri);
        } else {
            Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
        }
    }
}
