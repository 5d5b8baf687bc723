// Stand-in for the Facebook SDK's Graph API /me request, answered from the profile given to LoginManager.setNextLogin.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    // Answers on the main thread with the requested "fields" (default id,name), like /me; null for an unknown user.
    public void executeAsync() {
        // The SDK's executeAsync queries the network and returns a GraphRequestAsyncTask; here the
        // reply is built at call time from LoginManager's stored profile, and nothing is returned.
        JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(me, new GraphResponse());
        });
    }

    private JSONObject me() {
        JSONObject profile = token == null ? null : LoginManager.getInstance().getProfile(token.getUserId());
        if (profile == null) return null;
        JSONObject out = new JSONObject();
        try {
            out.put("id", profile.optString("id", token.getUserId()));
            for (String f : parameters.getString("fields", "id,name").split(",")) {
                String key = f.trim().split("[.{]")[0]; // "picture.type(large)" -> "picture"
                if (profile.has(key)) out.put(key, profile.get(key));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return out;
    }
}
