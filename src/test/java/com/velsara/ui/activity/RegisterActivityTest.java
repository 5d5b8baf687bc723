/*
 * Drives the registration screen end to end under Robolectric with native graphics. The main test
 * fills page one, then answers two launches that the screen starts for a result. These are the map
 * picker (request 150) and the gallery pick followed by the crop. Each target activity is run and
 * its result is fed back through receiveResult. The test then registers against TestBackend,
 * checks the stored user with a direct login call, and follows page three into the login screen.
 * The other tests cover the order of page one's failing checks, the permission request made at
 * startup, and registering on an activity recreated before the map result arrives.
 */
package com.velsara.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.fragment.register.RegisterFragmentOne;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import javax.imageio.ImageIO;

/** The three registration pages, with a plus code from the map and a cropped photo; the form checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the cropped photo
public class RegisterActivityTest {

    /** Runs the activity that the register screen started for a result. */
    private static Activity answer(IntentForResult started, Class<? extends Activity> type) {
        // Fails early if the register screen launched some other activity, comparing fully
        // qualified class names.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The target is built with the very intent it was started with, so it sees the same
        // extras; setup runs create, start and resume, and the caller later reads the result it
        // sets.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void registerWithPlusCodeAndPhotoThenLogIn() throws Exception {
        TestBackend.start();
        // Yields a ten-digit number from 9845010000 to 9845099999: nextInt(90000) gives 0 to
        // 89999, and adding 10000 keeps it at five digits.
        String number = "98450" + (10000 + new Random().nextInt(90000));
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        RegisterFragmentOne one = activity.one;
        // Setting India as default and then resetting to it selects code 91, which the later login
        // call and the +91 check rely on.
        one.countryPicker.setDefaultCountryUsingNameCode("IN");
        one.countryPicker.resetToDefaultCountry();
        one.edtFirstName.setText("Ravi");
        one.edtLastName.setText("Kumar");
        one.edtPhoneNumber.setText(number);
        one.edtEmail.setText("ravi@mail.example");

        // The plus code comes from a point picked on the map (result 150).
        Screen.click(one.txtGenerateAccessCode);
        // Clicking the code link must have started the picker for a result; request code 150 is
        // also the one fed directly to onActivityResult in formWorksAfterRotation.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(150, pick.requestCode);
        MapsActivity maps = (MapsActivity) answer(pick, MapsActivity.class);
        // getMapAsync delivers the map through a callback, so a one-slot array carries it out of
        // the lambda and waitFor polls until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) maps.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        Screen.waitFor(() -> map[0] != null);
        map[0].performMapClick(new LatLng(12.9716, 77.5946));
        Screen.click(maps.findViewById(R.id.txtDone));
        // Hands the picker's result code and intent to the register screen as if the picker had
        // finished, which fills edtPlusCode.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        String code = one.edtPlusCode.getText().toString();
        // The code is kept because the login check below expects the same value stored on the
        // server as pozCode.
        assertEquals("7J4VXHCV+JR", code);

        // Without the ticked box page one stays put with a toast, as the form test shows.
        Screen.click(activity.findViewById(R.id.checkbox));
        Screen.click(one.txtContinue);
        assertEquals(1, pager.getCurrentItem());

        // Page two: a gallery image goes through the cropper.
        Screen.click(activity.findViewById(R.id.imgProfile));
        Screen.click(activity.findViewById(R.id.txtGallery));
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // TYPE_INT_RGB pixels start at zero, so this writes a plain 800 by 600 PNG with the
        // desktop ImageIO into the app's cache folder, giving the cropper a real file to decode.
        File image = new File(activity.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The picked image does not end the step: the screen then starts the cropper for a result,
        // which answer checks is UCropActivity.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Activity cropper = answer(crop, UCropActivity.class);
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // destinationUri on page two is only set once the cropped result comes back.
        assertNotNull(activity.two.destinationUri);

        Screen.click(activity.findViewById(R.id.txtRegister));
        // Registration runs asynchronously, so the test polls until the pager reaches page three,
        // index 2.
        Screen.waitFor(() -> pager.getCurrentItem() == 2);

        // The stand-in now knows the user: logging in with the number succeeds.
        HashMap<String, String> login = new HashMap<>();
        login.put("countryCode", "91");
        login.put("phoneNumber", number);
        // Calls the login endpoint synchronously through the app's Retrofit interface and parses
        // the string body as JSON.
        JSONObject reply = new JSONObject(RetrofitInterface.callToMethod().login(login).execute().body());
        assertEquals(200, reply.getInt("status"));
        JSONObject user = reply.getJSONObject("data").getJSONObject("user");
        assertEquals("Ravi", user.getString("firstName"));
        assertEquals(code, user.getString("pozCode"));
        // Only checks that a photo was recorded, not its contents.
        assertTrue(user.getString("profileImage").length() > 0);

        // Page three opens the login with the country and number filled in.
        Screen.click(activity.findViewById(R.id.textViewLoginIn));
        // Page three's link starts LoginActivity without a result; building it with that intent
        // shows what it prefills.
        Intent next = shadowOf(activity).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(number, ((EditText) loginActivity.findViewById(R.id.edtPhoneNumber)).getText().toString());
        assertEquals("+91", ((CountryCodePicker) loginActivity.findViewById(R.id.countryPicker)).getSelectedCountryCodeWithPlus());
    }

    @Test
    public void formStaysUntilNameEmailAndTermsPass() {
        // No TestBackend here: every click below is stopped by a local check before any request.
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        RegisterFragmentOne one = activity.one;
        one.edtPhoneNumber.setText("9845012345");
        one.edtEmail.setText("ravi@mail.example");
        Screen.click(one.txtContinue);
        // Phone and email are set but the first name is empty, so the first-name error appears.
        assertEquals(activity.getString(R.string.msg_enter_first_name), one.txtInputFirstName.getError().toString());

        one.edtFirstName.setText("Ravi");
        // An address without a dot after the at sign fails the email check.
        one.edtEmail.setText("ravi@mail");
        Screen.click(one.txtContinue);
        assertEquals(activity.getString(R.string.error_valid_email), one.txtInputEmail.getError().toString());

        one.edtEmail.setText("ravi@mail.example");
        Screen.click(one.txtContinue);
        // An empty last name and plus code do not stop the form before the terms check; the
        // unticked box raises a toast and the pager stays on page one.
        assertEquals(activity.getString(R.string.msg_check_the_box), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void storagePermissionsAreAskedWhenOnlyTheCameraIsAllowed() {
        // Only the camera is granted, before the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        // The request lists all three permissions in this order, the already granted camera
        // included; the list comparison is order-sensitive.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void formWorksAfterRotation() throws Exception {
        TestBackend.start();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        // recreate destroys the activity and builds a new one as on a configuration change, so
        // get() then returns the new instance and views are looked up on it.
        controller.recreate();
        RegisterActivity activity = controller.get();
        // Calls onActivityResult directly with request code 150 and String extras, and the screen
        // fills the plus code field from the code extra.
        activity.onActivityResult(150, Activity.RESULT_OK, new Intent().putExtra("code", "7J4VXHCV+JR")
                .putExtra("latitude", "12.9716").putExtra("longitude", "77.5946"));
        assertEquals("7J4VXHCV+JR", ((EditText) activity.findViewById(R.id.edtPlusCode)).getText().toString());
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Ravi");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Kumar");
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText("98450" + (10000 + new Random().nextInt(90000)));
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("ravi@mail.example");

        // register() is called directly, skipping the terms box and the continue button, so only
        // the registration request is exercised after recreation.
        activity.register();
        ViewPager pager = activity.findViewById(R.id.pager);
        Screen.waitFor(() -> pager.getCurrentItem() == 2);
    }
}
