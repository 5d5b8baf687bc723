/*
 * Receives push data messages, turns each into a typed chat Message, and raises a chat
 * notification unless the user is already viewing that sender's chat. A sender already stored
 * locally is notified at once. An unknown sender is first fetched from the server by syncContact,
 * inserted through the repository, and then notified from the insert callback. The repository
 * field is created in onMessageReceived and later read by showNotificationMessage and syncContact,
 * so both rely on a message having arrived first. Token refreshes go to updateDeviceInfo, which
 * posts device details to the server and, on success, registers the user and token with Firestore.
 */
package com.velsara.firebase.firebaseservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.interfaces.AddOnTaskCompleteListener;
import com.velsara.interfaces.Constants;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.modal.chat.Message;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseService extends FirebaseMessagingService implements Constants {
    String TAG = "MYFirebaseService";
    /**
     * Serves as the notification channel id, as the builder's channel and as the visible channel
     * name; CHANNEL_DESCRIPTION holds the same string.
     */
    String CHANNEL_ID = "com.app.poz_channel_1";
    String CHANNEL_DESCRIPTION = "com.app.poz_channel_1";

    private final String LOG_TAG = "NotificationService";

    Notification status;

    /**
     * Rebuilt for each incoming message and shared with the notification and sync paths, including
     * their later callbacks.
     */
    private MyChatContactRepository repository;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, remoteMessage.getFrom() + " Receive Firebase message");
        if (remoteMessage != null && remoteMessage.getData() != null) {
            repository = new MyChatContactRepository(getApplication());
            // The type key selects the message class. recipientId, senderId, time and the
            // type-specific keys then fill it in.
            Map<String, String> data = remoteMessage.getData();

            Message message = null;

            // Only the three known type strings produce a message. Any other type leaves message
            // null, and the method returns without notifying.
            if (MESSAGE_TYPE_TEXT.equals(data.get("type"))) {
                ClsTextMessage textMessage = new ClsTextMessage();
                textMessage.setType(MESSAGE_TYPE_TEXT);
                textMessage.setRecipientId(data.get("recipientId"));
                textMessage.setSenderId(data.get("senderId"));
                // A missing time falls back to the receipt time. A non-numeric time is logged and
                // left unset on the message.
                if (data.get("time") != null) {
                    try {
                        textMessage.setTime(Long.parseLong(data.get("time")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    textMessage.setTime(System.currentTimeMillis());
                }
                textMessage.setText(data.get("text"));
                message = textMessage;
            } else if (MESSAGE_TYPE_POZCODE.equals(data.get("type"))) {
                ClsPozCode clsPozCode = new ClsPozCode();
                clsPozCode.setType(MESSAGE_TYPE_POZCODE);
                clsPozCode.setRecipientId(data.get("recipientId"));
                clsPozCode.setSenderId(data.get("senderId"));
                if (data.get("time") != null) {
                    clsPozCode.setTime(Long.parseLong(data.get("time")));
                } else {
                    clsPozCode.setTime(System.currentTimeMillis());
                }
                clsPozCode.setPozCode(data.get("pozCode"));
                message = clsPozCode;
            } else if (MESSAGE_TYPE_LOCATION.equals(data.get("type"))) {
                ClsLocationMessage clsLocationMessage = new ClsLocationMessage();
                clsLocationMessage.setType(MESSAGE_TYPE_LOCATION);
                clsLocationMessage.setRecipientId(data.get("recipientId"));
                clsLocationMessage.setSenderId(data.get("senderId"));
                if (data.get("time") != null) {
                    clsLocationMessage.setTime(Long.parseLong(data.get("time")));
                } else {
                    clsLocationMessage.setTime(System.currentTimeMillis());
                }
                clsLocationMessage.setLocationId(data.get("locationId"));
                clsLocationMessage.setImageUrl(data.get("imageUrl"));
                clsLocationMessage.setPozcode(data.get("pozcode"));
                clsLocationMessage.setTitle(data.get("title"));
                message = clsLocationMessage;
            }
            if (message == null) return;
            // Suppresses the notification when the foreground activity is ChatActivity showing
            // this same sender. Any exception while comparing, such as a null sender or contact,
            // is swallowed and the notification goes ahead.
            if (POZApp.tracker != null) {
                if (POZApp.tracker.getTopActivity() != null && POZApp.tracker.getTopActivity().getActivity() != null) {
                    if (POZApp.tracker.getTopActivity().getActivity() instanceof ChatActivity) {
                        ChatActivity activity = (ChatActivity) POZApp.tracker.getTopActivity().getActivity();
                        try {
                            String senderId = message.getSenderId();
                            if (senderId.equals(activity.getMyChatContact().getServierId())) {
                                Log.d(TAG, "Application is currently in same chat channel");
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Known senders are notified right away. Unknown senders need their profile fetched
            // first, because the notification title and image come from the stored contact.
            if (repository.getChatContact(message.getSenderId()) != null) {
                showNotificationMessage(getApplicationContext(), message);
            } else {
                syncContact(message);
            }
        }
    }

    private void showNotificationMessage(Context context, Message message) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Re-read from the database rather than passed in, so the direct path and the post-sync
        // path both see the stored contact. Without a stored contact no notification is built.
        MyChatContact contact = repository.getChatContact(message.getSenderId());
        if (contact == null) return;

        Intent resultIntent = new Intent(this, ChatActivity.class);
        // Opening the notification starts ChatActivity in a fresh task, clearing any existing one,
        // with the contact passed under the key param.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("param", contact);
        // The sender id must parse as an int. It is the request code here and the notification id
        // below, so a newer message from the same sender replaces that sender's earlier
        // notification.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, Integer.parseInt(message.getSenderId()), resultIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // Notification channels are required from Android O on. Creating a channel whose id
        // already exists does not add a second channel, so calling this for every notification
        // leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        mBuilder.setContentTitle(contact.getFirstName() + " " + contact.getLastName());
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setPriority(4);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Text messages show their text. Pozcode and location messages show a localized label
        // followed by the code or the location title.
        if (message.getType().equals(MESSAGE_TYPE_TEXT)) {
            mBuilder.setContentText(((ClsTextMessage) message).getText());
        } else if (message.getType().equals(MESSAGE_TYPE_POZCODE)) {
            mBuilder.setContentText(getString(R.string.label_shared_pozcode) + ((ClsPozCode) message).getPozCode());
        } else if (message.getType().equals(MESSAGE_TYPE_LOCATION)) {
            mBuilder.setContentText(getString(R.string.label_shared_location) + ((ClsLocationMessage) message).getTitle());
        }
        mBuilder.setShowWhen(true);
        // The timestamp shown is the payload time, or the receipt-time fallback when the payload
        // had none.
        mBuilder.setWhen(message.getTime());
        // With a profile image, a circle-cropped bitmap is requested from Glide. submit() returns
        // a future whose get() blocks, so LoadImageTask resolves it off the main thread and posts
        // the notification from its callback. Both outcomes set the same small icon and notify
        // under the sender id; only the large icon differs.
        if (!Utility.isValueNull(contact.getProfileImage())) {
            FutureTarget<Bitmap> bitmap = GlideApp
                    .with(context)
                    .asBitmap()
                    .load(getUrl(contact))
                    .circleCrop()
                    .submit();
            LoadImageTask loadImageTask = new LoadImageTask(new LoadImageTask.OnSuccess() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    mBuilder.setLargeIcon(bitmap);
                    mBuilder.setSmallIcon(R.drawable.ic_logo_pin);
                    notificationManager.notify(Integer.parseInt(message.getSenderId()), mBuilder.build());
                }

                @Override
                public void onFail() {
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_holder);
                    mBuilder.setLargeIcon(placeholderBitmap);
                    mBuilder.setSmallIcon(R.drawable.ic_logo_pin);
                    notificationManager.notify(Integer.parseInt(message.getSenderId()), mBuilder.build());
                }
            });
            loadImageTask.execute(bitmap);
        } else {
            // With no profile image, the bundled placeholder is used and the notification is
            // posted at once.
            Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_holder);
            mBuilder.setLargeIcon(placeholderBitmap);
            mBuilder.setSmallIcon(R.drawable.ic_logo_pin);
            notificationManager.notify(Integer.parseInt(message.getSenderId()), mBuilder.build());
        }
    }

    /**
     * Turns a Glide FutureTarget into a callback. The blocking get() runs in doInBackground, and
     * the result is delivered on the main thread in onPostExecute.
     */
    private static class LoadImageTask extends AsyncTask<FutureTarget<Bitmap>, Void, Bitmap> {
        private OnSuccess onSuccess;

        LoadImageTask(OnSuccess onSuccess) {
            this.onSuccess = onSuccess;
        }

        @SafeVarargs
        @Override
        protected final Bitmap doInBackground(FutureTarget<Bitmap>... futureTargets) {
            try {
                // Only the first future is read. A failed load or an interruption returns null,
                // which onPostExecute turns into onFail.
                return futureTargets[0].get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                onSuccess.onSuccess(bitmap);
            } else {
                onSuccess.onFail();
            }
        }

        /**
         * Carries both outcomes: onSuccess with the loaded bitmap, and onFail when no bitmap was
         * produced.
         */
        interface OnSuccess {
            void onSuccess(Bitmap bitmap);

            void onFail();
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A new token is sent only while a user is logged in; otherwise nothing here records it.
        if (Utility.isLogin()) updateDeviceInfo(this, token);
    }

    public static void updateDeviceInfo(Context context, String newToken) {
        // Static so it can be called with any Context. With no connection it returns at once, and
        // the token is not sent from here.
        if (!Utility.isInternetConnectionAvailable(context)) return;

        HashMap<String, String> hashMap = new HashMap<>();
        // The device is identified by its ANDROID_ID. The model, the SDK level and the fixed
        // deviceOS and appVersion values are sent along with the new FCM token.
        hashMap.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        hashMap.put("deviceOS", String.valueOf(2));
        hashMap.put("fcmToken", newToken);
        hashMap.put("deviceName", Build.MODEL);
        hashMap.put("appVersion", String.valueOf(9));
        hashMap.put("osVersion", "" + Build.VERSION.SDK_INT);
        // The stored session token authorizes the call. The callbacks arrive asynchronously, after
        // this method has returned.
        RetrofitInterface.callToMethod().updateDeviceInfo(Utility.getToken(), hashMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccessful()) {
                    String body = response.body();
                    // Success needs both an HTTP success and a status of 200 inside the JSON body.
                    ClsCommanResponse clsCommanResponse = new Gson().fromJson(body, ClsCommanResponse.class);
                    if (clsCommanResponse != null && clsCommanResponse.getStatus() == 200) {
                        FirestoreUtils utils = new FirestoreUtils();
                        String userId = Utility.getUserId();
                        if (userId != null) {
                            // Registers the user id and token in Firestore. The stored flag
                            // records whether that worked, and it is set false when no user id is
                            // available.
                            utils.login(userId, newToken, new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    Utility.setStoreUserOnFirestore(true);
                                }
                            }, new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Utility.setStoreUserOnFirestore(false);
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            Utility.setStoreUserOnFirestore(false);
                        }
                    }
                } else if (response != null && response.code() == UNAUTHORIZED_ACCESS) {
                    Utility.logout(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    private String getUrl(MyChatContact contact) {
        // When the profile image field equals the social reference id, the picture comes from the
        // social platform's graph picture endpoint at 500 by 500. Any other value is treated as a
        // path on the app's image server.
        if (contact.getProfileImage().equals(contact.getSocialReferenceId()))
            return "https://graph.facebook.com/" + contact.getSocialReferenceId() + "/picture?height=500&width=500";
        else return "http://poz.example:3001/" + contact.getProfileImage();
    }

    private void createNotificationChannel() {
        // Repeats the caller's version check so the method stands alone. It creates the channel
        // with CHANNEL_ID as both id and visible name, at default importance.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }
        CharSequence name = CHANNEL_ID;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        notificationChannel.setDescription(CHANNEL_DESCRIPTION);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The synchronized keyword only serializes starting the request. The response arrives later in
     * the callback, outside the lock.
     */
    private synchronized void syncContact(Message message) {
        if (!Utility.isInternetConnectionAvailable(this)) return;
        RetrofitInterface.callToMethod().getUser(Utility.getToken(), message.getSenderId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccessful()) {
                    String body = response.body();
                    // The body is parsed twice: Gson reads the status wrapper, then JSONObject
                    // walks to data.user, which Gson maps onto MyChatContact.
                    ClsCommanResponse clsCommanResponse = new Gson().fromJson(body, ClsCommanResponse.class);
                    if (clsCommanResponse != null && clsCommanResponse.getStatus() == 200) {
                        try {
                            JSONObject object = new JSONObject(body);
                            JSONObject dataObj = object.optJSONObject("data");
                            if (dataObj != null) {
                                Gson gson = new Gson();
                                JSONObject userObj = dataObj.optJSONObject("user");
                                if (userObj != null) {
                                    MyChatContact server_data = gson.fromJson(userObj.toString(), MyChatContact.class);
                                    // Checked again because another message from the same sender
                                    // may have stored the contact while this request was in
                                    // flight. In that case the notification goes out without a
                                    // second insert.
                                    MyChatContact dbContact = repository.getChatContact(server_data.getServierId());
                                    if (dbContact != null) {
                                        showNotificationMessage(getApplicationContext(), message);
                                        return;
                                    }
                                    // The notification waits for the insert to finish, because
                                    // showNotificationMessage reads the contact back from the
                                    // database. A failed insert produces no notification.
                                    repository.insert(server_data, new AddOnTaskCompleteListener() {
                                        @Override
                                        public void onExecutionSuccess() {
                                            showNotificationMessage(getApplicationContext(), message);
                                        }

                                        @Override
                                        public void onExecutionFail() {

                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else if (response != null && response.code() == UNAUTHORIZED_ACCESS) {
                    Utility.logout(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


}
