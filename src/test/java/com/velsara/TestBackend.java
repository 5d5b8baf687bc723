package com.velsara;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.network.URLS;
import com.velsara.utility.Utility;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/** Starts the backend stand-in for a test and makes users on it. */
public final class TestBackend {

    private TestBackend() {
    }

    /**
     * The stand-in on port 3001, emptied for this test, with an empty Firestore. ButterKnife
     * takes one tap per main-loop turn (a tap turns taps off until a posted runnable turns them on
     * again); a test that ended before that ran leaves them off in this JVM, so each test starts
     * with them on.
     */
    public static void start() {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Robolectric never destroys a test's activities: their Firestore listeners and local
        // broadcast receivers would go on firing into the next test, so both start afresh. The
        // Firestore instance stays, with the settings that the app set before using it.
        ((Map<?, ?>) field(FirebaseFirestore.getInstance(), "docs")).clear();
        ((List<?>) field(FirebaseFirestore.getInstance(), "watches")).clear();
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // FileProvider keeps the storage folders of the first test that used it; each test has its own.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        call("reset", call("startOnce", null));
    }

    /** Stops the stand-in (the backend is unreachable until the next start). */
    public static void stop() {
        call("stop", call("startOnce", null));
    }

    /**
     * Each Robolectric sandbox (e.g. another graphics mode) loads its own copy of BackendServer, so
     * the one server of the JVM is reached through the system class loader's copy.
     */
    private static Object call(String method, Object server) {
        try {
            Class<?> type = ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName());
            return type.getMethod(method).invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the stand-in keeps of a user, its private keys (such as "device") included. */
    public static String user(String id) throws ReflectiveOperationException {
        Object server = call("startOnce", null);
        Field users = server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        return String.valueOf(((Map<?, ?>) users.get(server)).get(Long.valueOf(id)));
    }

    /** Signs a user up with a plus code near Bengaluru; returns the reply (token and data.user). */
    public static String signUp(String firstName, String countryCode, String phoneNumber) throws Exception {
        return MainScreenTestSupport.call(null, URLS.SIGN_UP, "firstName", firstName, "lastName", "Test",
                "email", firstName.toLowerCase() + "@mail.example", "countryCode", countryCode, "phoneNumber", phoneNumber,
                "lattitude", "12.9716", "longitude", "77.5946", "pozCode", "7J4VXHCV+JR", "registerBy", "1");
    }

    /** Makes the app logged in as the user of a sign-up or login reply. */
    public static String logIn(String reply) throws Exception {
        JSONObject json = new JSONObject(reply);
        Utility.setLogin(true);
        Utility.storeToken(json.getString("token"));
        Utility.storeUser(reply);
        return Utility.getUserId();
    }
}
