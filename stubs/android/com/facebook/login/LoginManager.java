// Stand-in for Facebook Login: logs in as the user set with setNextLogin (else cancels), on the main thread.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<String, JSONObject> profiles = new HashMap<>();
    private String nextUser;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    // Test hook: the next login signs in as userId; profile is what Graph /me returns for that user.
    public synchronized void setNextLogin(String userId, JSONObject profile) {
        nextUser = userId;
        profiles.put(userId, profile);
    }

    public synchronized JSONObject getProfile(String userId) {
        return profiles.get(userId);
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    private synchronized void logIn() {
        FacebookCallback<LoginResult> cb = callback;
        String user = nextUser;
        nextUser = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) return;
            if (user == null) {
                cb.onCancel();
                return;
            }
            cb.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), user)));
        });
    }
}
