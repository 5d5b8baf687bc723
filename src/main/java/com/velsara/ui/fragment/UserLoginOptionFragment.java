package com.velsara.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.modal.ClsFacebookUser;
import com.velsara.modal.ClsUser;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.FragmentContainerActivity;
import com.velsara.ui.activity.LoginActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.utility.Utility;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher's first page: log in with a phone number or with Facebook. A logged-in user goes
 * straight on to the tabs.
 */
public class UserLoginOptionFragment extends BaseFragment {

    private CallbackManager callbackManager;

    public static UserLoginOptionFragment newInstance() {
        return new UserLoginOptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utility.isLogin()) openTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login_option, container, false);
        // No ButterKnife binding class exists for this fragment, so the clicks are wired here.
        view.findViewById(R.id.txtPhoneLogin).setOnClickListener(v -> onPhoneLogin());
        view.findViewById(R.id.txtFacebookLogin).setOnClickListener(v -> onFacebookLogin());
        return view;
    }

    public void onPhoneLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    public void onFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                readProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                if (!isDestory()) Utility.toast(getActivity(), R.string.msg_facebook_sign_in_fail);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void readProfile(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (isDestory()) return;
                if (object == null) {
                    Utility.toast(getActivity(), R.string.msg_facebook_sign_in_fail);
                    return;
                }
                ClsFacebookUser user = new ClsFacebookUser();
                user.setId(object.optString("id"));
                user.setFirstName(object.optString("first_name"));
                user.setLastName(object.optString("last_name"));
                user.setEmail(object.optString("email"));
                JSONObject picture = object.optJSONObject("picture");
                JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
                user.setProfileUrl(pictureData == null ? null : pictureData.optString("url"));
                checkRegistered(user, accessToken.getToken());
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Asks the server whether this Facebook account is registered: 200 logs in, 201 opens the
     * sign-up form prefilled from the profile.
     */
    private void checkRegistered(final ClsFacebookUser facebookUser, final String accessToken) {
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            Utility.openErrorPage(getActivity(), TYPE_NETWORK_NOT_AVAILABLE);
            return;
        }
        final FullScreenDialog dialog = FullScreenDialog.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.setCancelable(false);
        dialog.show(transaction, FullScreenDialog.TAG);
        HashMap<String, String> body = new HashMap<>();
        body.put("socialReferenceId", facebookUser.getId());
        body.put("registerBy", REGISTER_BY_FACEBOOK);
        RetrofitInterface.callToMethod().socialLoginStatus(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDestory()) return;
                dialog.dismiss();
                View root = getView();
                if (!response.isSuccessful()) {
                    Utility.showSnackBar(root, RetrofitInterface.handleResponse(getActivity(), response));
                    return;
                }
                ClsUser user = new Gson().fromJson(response.body(), ClsUser.class);
                if (user.getStatus() == 200) {
                    Utility.setFacebookProfileImage(facebookUser.getProfileUrl());
                    Utility.setLogin(true);
                    Utility.storeToken(user.getToken());
                    Utility.storeUser(response.body());
                    openTabs();
                } else if (user.getStatus() == 201) {
                    Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
                    intent.putExtra("param", FacebookLoginFragment.class.getSimpleName());
                    intent.putExtra("facebookUser", facebookUser);
                    intent.putExtra("accessToken", accessToken);
                    startActivity(intent);
                } else {
                    Utility.showSnackBar(root, user.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory()) return;
                dialog.dismiss();
                Utility.showSnackBar(getView(), t.getLocalizedMessage());
            }
        });
    }

    private void openTabs() {
        Intent intent = new Intent(getActivity(), TabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
