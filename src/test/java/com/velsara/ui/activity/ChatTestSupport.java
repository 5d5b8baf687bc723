package com.velsara.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.chat.ClsTextMessage;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Chat tests: users on the backend stand-in, their chats in the Firestore stand-in, polling. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** Idles the main looper until the condition holds (Retrofit answers come from another thread). */
    public static void until(String what, BooleanSupplier condition) {
        try {
            Screen.waitFor(condition::getAsBoolean);
        } catch (Exception | AssertionError e) {
            throw new AssertionError("Timed out waiting for " + what, e);
        }
    }

    /** Empties the backend, Firestore and Room, signs the users up and logs in as the first; returns their replies. */
    public static String[] users(String... names) throws Exception {
        TestBackend.start();
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).myPozContactDao().deleteAll();
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).myChatContactDao().deleteAll();
        String[] replies = new String[names.length];
        for (int i = 0; i < names.length; i++) replies[i] = TestBackend.signUp(names[i], "91", "98450" + (10000 + i));
        TestBackend.logIn(replies[0]);
        return replies;
    }

    public static String as(String reply) throws Exception {
        return TestBackend.logIn(reply);
    }

    public static String id(String reply) throws Exception {
        return new JSONObject(reply).getJSONObject("data").getJSONObject("user").getString("id");
    }

    /** The user as the contact sync stores it in Room. */
    public static MyPOZContact contact(String reply) throws Exception {
        return new Gson().fromJson(new JSONObject(reply).getJSONObject("data").getJSONObject("user").toString(), MyPOZContact.class);
    }

    public static void inRoom(String... replies) throws Exception {
        for (String r : replies) DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).myPozContactDao().insert(contact(r));
    }

    /** Chat contacts as the contact picker leaves them in Room: no channel yet. */
    public static void chatsInRoom(String... replies) throws Exception {
        for (String r : replies) DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).myChatContactDao().insert(contact(r).getChatContact(contact(r)));
    }

    /** A chat screen of the logged-in user with the contact of a reply. */
    public static <T extends ChatActivity> T open(Class<T> type, String contactReply, String channel) throws Exception {
        MyPOZContact c = contact(contactReply);
        return org.robolectric.Robolectric.buildActivity(type, new android.content.Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("param", c.getChatContact(c)).putExtra("channelId", channel)).setup().get();
    }

    /** Long-presses a bubble and picks an item of its menu. */
    public static void menu(View row, int item) {
        row.performLongClick();
        android.widget.PopupMenu p = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    public static DocumentReference doc(String path) {
        String[] parts = path.split("/");
        DocumentReference d = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) d = d.collection(parts[i]).document(parts[i + 1]);
        return d;
    }

    public static Map<String, Object> read(String path) {
        return doc(path).get().getResult().getData();
    }

    /** A one-to-one channel between two users, as FirestoreUtils.getOrCreateChatChannel makes it. */
    public static String channel(String a, String b) {
        String c = "ch" + a + "x" + b;
        Map<String, Object> ch = new HashMap<>();
        ch.put("userIds", Arrays.asList(a, b));
        doc("chatChannels/" + c).set(ch);
        doc("users/" + a + "/engagedChatChannels/" + b).set(java.util.Collections.singletonMap("channelId", c));
        doc("users/" + b + "/engagedChatChannels/" + a).set(java.util.Collections.singletonMap("channelId", c));
        return c;
    }

    public static DocumentReference say(String channel, String from, String to, String text, long time) {
        ClsTextMessage m = new ClsTextMessage();
        m.setText(text);
        m.setSenderId(from);
        m.setRecipientId(to);
        m.setTime(time);
        return FirebaseFirestore.getInstance().collection("chatChannels").document(channel).collection("messages").add(m).getResult();
    }

    /** Adds a message to a channel, its type and content given as field name, value, ... */
    public static void post(String channel, String from, String to, long time, Object... fields) {
        Map<String, Object> m = new HashMap<>();
        m.put("senderId", from);
        m.put("recipientId", to);
        m.put("time", time);
        for (int i = 0; i < fields.length; i += 2) m.put((String) fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection("chatChannels").document(channel).collection("messages").add(m);
    }

    /** Saves a bubble's file from its menu into Download (there on a device); returns the toast that ends the download. */
    public static String save(RecyclerView list, int position) {
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        ShadowToast.reset();
        menu(row(list, position), com.velsara.R.id.save);
        until("the download", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("save"));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The files in Download whose names end with the last path segment of a URL. */
    public static File[] saved(String url) {
        return new File(Environment.getExternalStorageDirectory(), "Download").listFiles((d, n) -> n.endsWith("_" + url.substring(url.lastIndexOf('/') + 1)));
    }

    /** Uploads a file as the logged-in user; returns the served URL. */
    public static String upload(byte[] bytes, String name) throws Exception {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("file", name,
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), bytes)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(com.velsara.network.URLS.SERVER_URL + "profile/upload/file")
                .header("Authorization", com.velsara.utility.Utility.getToken()).post(body).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data").getString("filePath");
        }
    }

    public static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The position of the row whose R.id.txtUsername shows the name, or -1. */
    public static int find(RecyclerView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (r != null && name.equals(((android.widget.TextView) r.findViewById(com.velsara.R.id.txtUsername)).getText().toString())) return i;
        }
        return -1;
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }
}
