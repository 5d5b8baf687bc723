/*
 * Finishes sign-up for a user who arrived through Facebook. The form is prefilled from the
 * ClsFacebookUser passed to newInstance, the user adds a phone number and may pick a location code
 * from MapsActivity, and a valid submit posts the fields as multipart parts through
 * signUpFacebook. A status of 200 in the server's JSON leads to a Firebase sign-in with the stored
 * Facebook access token. Only when that also succeeds is the session stored through Utility and
 * TabActivity started in a fresh task. latitude and longitude are shared between the map result,
 * the clear button and the request builder, and the network callbacks check isDestory first so a
 * late reply does nothing.
 */
package com.velsara.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.modal.ClsFacebookUser;
import com.velsara.modal.ClsUser;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.MapsActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.utility.MyTextWatcher;
import com.velsara.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookLoginFragment extends BaseFragment {
    @BindView(R.id.edtFirstName)
    EditTextLight edtFirstName;
    @BindView(R.id.txtInputFirstName)
    TextInputLayout txtInputFirstName;
    @BindView(R.id.edtLastName)
    EditTextLight edtLastName;
    @BindView(R.id.txtInputLastName)
    TextInputLayout txtInputLastName;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.edtPhoneNumber)
    EditTextLight edtPhoneNumber;
    @BindView(R.id.txtInputLayoutPhoneNumber)
    TextInputLayout txtInputLayoutPhoneNumber;
    @BindView(R.id.edtEmail)
    EditTextLight edtEmail;
    @BindView(R.id.txtInputEmail)
    TextInputLayout txtInputEmail;
    @BindView(R.id.edtPlusCode)
    EditTextLight edtPlusCode;
    @BindView(R.id.txtInputPlusCode)
    TextInputLayout txtInputPlusCode;
    @BindView(R.id.imgClear)
    public ImageView imgClear;

    @BindView(R.id.txtFacebookLogin)
    TextViewBold txtFacebookLogin;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.txtGenerateAccessCode)
    TextViewRegular txtGenerateAccessCode;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.relBack)
    RelativeLayout relBack;

    @BindView(R.id.relMainLayout)
    NestedScrollView relMainLayout;

    /**
     * Set from the MapsActivity result, reset to empty strings by imgClear, and null until either
     * happens; they are sent only when edtPlusCode has text.
     */
    private String latitude, longitude;

    private FirebaseAuth mAuth;

    /**
     * Facebook access token from the arguments; it is turned into a Firebase credential only after
     * the server has accepted the sign-up.
     */
    private String accessToken;
    /**
     * Facebook profile given to newInstance; init and getRequestParameter dereference it, so the
     * fragment needs a non-null user.
     */
    ClsFacebookUser facebookUser;

    /**
     * Both values go into the arguments bundle so they survive the fragment being re-created;
     * onCreate reads them back under the same keys.
     */
    public static FacebookLoginFragment newInstance(ClsFacebookUser user, String accessToken) {
        Bundle args = new Bundle();
        args.putSerializable("param", user);
        args.putSerializable("accessToken", accessToken);
        FacebookLoginFragment fragment = new FacebookLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by newInstance.
        if (getArguments() != null) {
            facebookUser = (ClsFacebookUser) getArguments().getSerializable("param");

            accessToken = getArguments().getString("accessToken");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_register_with_facebook, null);
        // Binding must come before init, which uses the bound views.
        ButterKnife.bind(this, inflate);
        init();
        return inflate;
    }

    private void init() {
        countryPicker.setTypeFace(POZApp.TYPEFACE_LIGHT);
        // The device locale's country code becomes the picker's default, and the reset then
        // selects that default.
        countryPicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale.getCountry());
        countryPicker.resetToDefaultCountry();

        edtFirstName.addTextChangedListener(new MyTextWatcher(txtInputFirstName));
        edtPhoneNumber.addTextChangedListener(new MyTextWatcher(txtInputLayoutPhoneNumber));
        edtPlusCode.addTextChangedListener(new MyTextWatcher(txtInputPlusCode));
        // With long press disabled, the copy and paste menu does not open on the location field.
        edtPlusCode.setLongClickable(false);
        // Names and email come from Facebook, but only first name and phone are checked on submit.
        edtFirstName.setText(facebookUser.getFirstName());
        edtLastName.setText(facebookUser.getLastName());
        edtEmail.setText(facebookUser.getEmail());
    }

    @OnClick({R.id.imgBack, R.id.txtGenerateAccessCode, R.id.txtFacebookLogin, R.id.imgClear})
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 150 is matched in onActivityResult to accept the picked location.
            case R.id.txtGenerateAccessCode:
                startActivityForResult(new Intent(getActivity(), MapsActivity.class), 150);
                break;
            case R.id.txtFacebookLogin:
                // Checks run in order and stop at the first failure: with first name and phone
                // both empty, only the first-name error shows. register runs only when the name,
                // the phone and the checkbox all pass.
                if (Utility.isValueNull(edtFirstName)) {
                    txtInputFirstName.setError(getString(R.string.msg_enter_first_name));
                } else if (Utility.isValueNull(edtPhoneNumber)) {
                    txtInputLayoutPhoneNumber.setError(getString(R.string.msg_enter_phone_number));
                } else if (!checkBox.isChecked()) {
                    Toast.makeText(getContext(), getString(R.string.msg_check_the_box), Toast.LENGTH_LONG).show();
                } else {
                    register();
                }
                break;
            case R.id.imgBack:
                getActivity().onBackPressed();
                break;
            // Clearing empties the coordinates and hides this button; with edtPlusCode empty,
            // getRequestParameter then leaves out all three location parts.
            case R.id.imgClear:
                imgClear.setVisibility(View.INVISIBLE);
                edtPlusCode.setText("");
                latitude = "";
                longitude = "";
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 150 that carries data is used, so a cancelled map
        // pick leaves the earlier location as it was.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 150) {
                    String locationCode = data.getStringExtra("code");
                    imgClear.setVisibility(View.VISIBLE);
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    edtPlusCode.setText(locationCode);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows a non-cancelable full-screen loader and posts the multipart form. The reply is handled
     * three ways: status 200 goes on to Firebase, any other parsed status shows the server's
     * message, and an unparsed body or HTTP error shows a generic or handled message in a
     * snackbar.
     */
    public void register() {

        // Without a connection, neither the loader nor the request is started; the error page
        // opens instead.
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            Utility.openErrorPage(getActivity(), TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }

        final FullScreenDialog dialog = FullScreenDialog.newInstance();

        // The loader is shown through the activity's fragment manager, so it covers the whole
        // activity, and each callback below has to dismiss it.
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.setCancelable(false);
        dialog.show(transaction, FullScreenDialog.TAG);

        Call<String> call = RetrofitInterface.callToMethod().signUpFacebook(getRequestParameter(), null);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                // A reply that arrives after onDestroy returns here, before it touches the dialog
                // or the views.
                if (isDestory())
                    return;
                dialog.dismiss();

                if (response != null && response.isSuccessful()) {
                    final String res = response.body();
                    // The same body is parsed twice: here for the status and message, and later as
                    // ClsUser for the token.
                    ClsCommanResponse clsCommanResponse = new Gson().fromJson(res, ClsCommanResponse.class);
                    if (clsCommanResponse != null && clsCommanResponse.getStatus() == 200) {
                        mAuth = FirebaseAuth.getInstance();
                        // The server has already accepted the sign-up before Firebase sees the
                        // token; if Firebase then fails, the user gets a toast and stays on this
                        // screen.
                        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken);
                        // The listener is registered with the activity, and the Tasks API removes
                        // such a listener when that activity stops.
                        mAuth.signInWithCredential(credential)
                                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            ClsUser user = new Gson().fromJson(res, ClsUser.class);
                                            Utility.setFacebookProfileImage(facebookUser.getProfileUrl());
                                            Utility.setLogin(true);
                                            // The profile image URL, login flag, token and raw
                                            // response JSON are all stored before TabActivity
                                            // starts.
                                            Utility.storeToken(user.getToken());
                                            Utility.storeUser(res);
                                            Intent intent = new Intent(getActivity(), TabActivity.class);
                                            // The new-task and clear-task flags drop this screen
                                            // and the rest of the old task, so Back does not
                                            // return to sign-up.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        } else {
                                            Utility.toast(getActivity(), R.string.msg_facebook_sign_in_fail);
                                        }
                                    }
                                });


                    } else if (clsCommanResponse != null) {
                        Utility.showSnackBar(relMainLayout, clsCommanResponse.getMessage());
                    } else {
                        Utility.showSnackBar(relMainLayout, R.string.msg_servr_connection_issue);
                    }

                } else {
                    // A null response gets the generic connection message; an HTTP error is turned
                    // into text by RetrofitInterface.handleResponse.
                    if (response == null)
                        Utility.showSnackBar(relMainLayout, R.string.msg_servr_connection_issue);
                    else
                        Utility.showSnackBar(relMainLayout, RetrofitInterface.handleResponse(getActivity(), response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory)
                    return;
                dialog.dismiss();
                // Network and conversion failures show the throwable's localized message.
                Utility.showSnackBar(relMainLayout, t.getLocalizedMessage());
            }
        });
    }


    /**
     * Builds one multipart/form-data part per field from the current form. With a picked location
     * the map holds 10 parts (firstName, lastName, email, countryCode, phoneNumber, lattitude,
     * longitude, pozCode, registerBy, socialReferenceId); without one it holds 7.
     */
    public Map<String, RequestBody> getRequestParameter() {

        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("firstName", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtFirstName)));
        maps.put("lastName", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtLastName)));
        maps.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtEmail)));
        // The country code is sent with its leading plus, as a separate part from the phone
        // number.
        maps.put("countryCode", RequestBody.create(MediaType.parse("multipart/form-data"), countryPicker.getSelectedCountryCodeWithPlus()));
        maps.put("phoneNumber", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtPhoneNumber)));
        try {
            // The location parts are added only when edtPlusCode has text. Any exception while
            // adding them is swallowed, and the request goes on with whichever of the three were
            // already put.
            if (!Utility.isValueNull(Utility.getText(edtPlusCode))) {
                maps.put("lattitude", RequestBody.create(MediaType.parse("multipart/form-data"), latitude));
                maps.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"), longitude));
                maps.put("pozCode", RequestBody.create(MediaType.parse("multipart/form-data"), Utility.getText(edtPlusCode)));

            }
        } catch (Exception ex) {
        }

        // registerBy carries the Facebook registration constant, and socialReferenceId carries the
        // id from facebookUser.
        maps.put("registerBy", RequestBody.create(MediaType.parse("multipart/form-data"), REGISTER_BY_FACEBOOK));
        maps.put("socialReferenceId", RequestBody.create(MediaType.parse("multipart/form-data"), facebookUser.getId()));
        return maps;
    }
}
