/*
 * Wraps Cloud Firestore reads and writes for the signed-in user's document in the users
 * collection, and for chat channels and their messages. Every method that touches the user's own
 * document goes through the cached current-user reference, so the user id from Utility is fixed
 * the first time one of them runs on an instance. A chat is found through the user's
 * engagedChatChannels subcollection, keyed by the other user's id, whose channelId field names a
 * document in chatChannels that holds the messages. Results come back asynchronously through the
 * caller's listeners, not as return values.
 */
package com.velsara.firebase.firebaseutil;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.interfaces.Constants;
import com.velsara.modal.chat.ChatChannel;
import com.velsara.modal.chat.Message;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirestoreUtils implements Constants {
    private static final String USERS = "users";
    public static final String CHAT_CHANNELS = "chatChannels";
    public static final String MESSAGES = "messages";
    public static final String ENGAGED_CHAT_CHANNELS = "engagedChatChannels";
    public static final String CHANNEL_ID = "channelId";
    public static String TAG = "FirestoreUserUtils";

    private FirebaseFirestore firebaseFirestore = null;
    /**
     * Built on first use by getChatChanelCollections and reused by every later channel and message
     * call.
     */
    private CollectionReference chatChanelCollections = null;
    /**
     * Built on first use from Utility.getUserId() and never reset, so a later change of user id is
     * not seen by this instance.
     */
    private DocumentReference currentUserReference = null;

    /**
     * Fetches the Firestore singleton again on every call and stores it in the field; callers use
     * the returned value.
     */
    public synchronized FirebaseFirestore getInstance() {
        firebaseFirestore = FirebaseFirestore.getInstance();
        return firebaseFirestore;
    }

    public synchronized CollectionReference getChatChanelCollections() {
        if (chatChanelCollections == null) {
            chatChanelCollections = getInstance().collection(CHAT_CHANNELS);
        }
        return chatChanelCollections;
    }

    //Gets current user reference.
    public synchronized DocumentReference getCurrentUserReference() {
        if (currentUserReference == null) {
            currentUserReference = getInstance().collection(USERS).document(Utility.getUserId());
        }
        return currentUserReference;
    }

    //Check user already login or not.
    public void login(String id, String fcmToken, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        // Reads the user document once: an existing document gets only its login fields updated,
        // and a missing one is created whole, because update() fails on a document that does not
        // exist. A failed read goes straight to exceptionListener with the task's exception.
        getCurrentUserReference().get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (documentSnapshot != null && documentSnapshot.exists()) {    //Already login so store updated fcm token and update islogin to true.
                        updateUser(id, fcmToken, true, listener, exceptionListener);
                    } else {          //If user is new user so create user.
                        createUser(id, fcmToken, listener, exceptionListener);
                    }
                } else {
                    exceptionListener.onFailure(task.getException());
                }
            }
        });
    }

    //Update user detail which are necessary.
    private void updateUser(String id, String fcmToken, boolean isLogin, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        // update() merges only these keys into the stored document, so other fields such as
        // latitude and longitude keep their values.
        HashMap<String, Object> updatedUser = new HashMap<>();
        updatedUser.put("fcmToken", fcmToken);
        updatedUser.put("isLogin", isLogin);
        updatedUser.put("firstName", Utility.getFirstName());
        updatedUser.put("lastName", Utility.getLastName());
        updatedUser.put("os", ANDROID);

        final DocumentReference currentUserReference = getCurrentUserReference();
        currentUserReference.update(updatedUser).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task != null && task.isSuccessful()) {
                    // The success callback gets the reference that was written, not a snapshot of
                    // the new data.
                    listener.onSuccess(currentUserReference);
                    Log.d(TAG, "UPDATE EXISTING USER");
                } else {
                    exceptionListener.onFailure(task.getException());
                }
            }
        });
    }

    //Update current location of user.
    public void updateCurrentLocation(String latitude, String longitude, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        // The coordinates are stored exactly as the strings passed in, under the LATITUDE and
        // LONGITUDE keys from Constants, and os is refreshed with them.
        HashMap<String, Object> updatedUser = new HashMap<>();
        updatedUser.put(LATITUDE, latitude);
        updatedUser.put(LONGITUDE, longitude);
        updatedUser.put("os", ANDROID);

        final DocumentReference currentUserReference = getCurrentUserReference();
        currentUserReference.update(updatedUser).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task != null && task.isSuccessful()) {
                    listener.onSuccess(currentUserReference);
                } else {
                    exceptionListener.onFailure(task.getException());
                }
            }
        });

    }

    //Update the user's login status.
    public void setLogin(boolean isLogin, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        HashMap<String, Object> updatedUser = new HashMap<>();
        // Only isLogin changes, and because this uses update(), it reports failure through
        // exceptionListener if login has not created the user document yet.
        updatedUser.put("isLogin", isLogin);

        final DocumentReference currentUserReference = getCurrentUserReference();
        currentUserReference.update(updatedUser).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task != null && task.isSuccessful()) {
                    listener.onSuccess(currentUserReference);
                } else {
                    exceptionListener.onFailure(task.getException());
                }
            }
        });

    }

    //Create user in firebase
    private void createUser(String id, String fcmToken, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        // set() writes the whole FirebaseUser object as the document and replaces anything already
        // stored there.
        FirebaseUser firebaseUser = new FirebaseUser(id, fcmToken, Utility.getFirstName(), Utility.getLastName(), ANDROID, true);
        final DocumentReference currentUserReference = getCurrentUserReference();
        // Success and failure use separate listeners here rather than one complete listener, and
        // each path calls exactly one of the caller's listeners.
        currentUserReference.set(firebaseUser).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "CREATE NEW USER");
                listener.onSuccess(currentUserReference);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                exceptionListener.onFailure(e);
            }
        });
    }

    public void deleteUser(String id, OnSuccessListener<DocumentReference> listener, OnFailureListener exceptionListener) {
        // Removes the current user's document at the cached reference; a Firestore document delete
        // leaves subcollections such as engagedChatChannels in place.
        final DocumentReference currentUserReference = getCurrentUserReference();
        currentUserReference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "DELETE USER");
                listener.onSuccess(currentUserReference);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                exceptionListener.onFailure(e);
            }
        });
    }

    //Get or create channel id for chat
    public void getOrCreateChatChannel(String otherUserId, OnSuccessChanelCreate onSuccessChanelCreate) {

        // Looks up the current user's engagedChatChannels entry for otherUserId, and an existing
        // entry's channelId is returned as it is. Only a success listener is attached, so a failed
        // read calls nothing.
        getCurrentUserReference().collection(ENGAGED_CHAT_CHANNELS).document(otherUserId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    String channelId = documentSnapshot.getString(CHANNEL_ID);
                    onSuccessChanelCreate.onSuccess(channelId);
                } else {
                    final DocumentReference newChannel = getChatChanelCollections().document();
                    newChannel.set(new ChatChannel(Utility.getUserId(), otherUserId));

                    HashMap<String, String> channelId = new HashMap<>();
                    channelId.put(CHANNEL_ID, newChannel.getId());

                    // The channel and both users' index entries share one id, so each user finds
                    // the channel under the other's id.
                    getCurrentUserReference().collection(ENGAGED_CHAT_CHANNELS).document(otherUserId).set(channelId);
                    getInstance().collection(USERS).document(otherUserId).collection(ENGAGED_CHAT_CHANNELS).document(Utility.getUserId()).set(channelId);
                    // None of the three writes is awaited; the callback receives the id
                    // immediately.
                    onSuccessChanelCreate.onSuccess(newChannel.getId());
                }
            }
        });
    }

    /**
     * Callback that receives the channel id found or created.
     */
    public interface OnSuccessChanelCreate {
        void onSuccess(String channelId);
    }

    //Align the current user's channel id with the one stored by the other user.
    public void matchChannelId(String otherUserId, OnSuccessChanelCreate onSuccessChanelCreate) {
        // Reads the entry the other user holds for the current user, then the current user's own
        // entry for the other user. If the two ids differ, the current user's entry is overwritten
        // with the other user's id, and the callback fires only after that update succeeds. If
        // either entry is missing or a read fails, the callback is never called.
        getInstance().collection(USERS).document(otherUserId).collection(ENGAGED_CHAT_CHANNELS).document(Utility.getUserId()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    final String myChannelId = documentSnapshot.getString(CHANNEL_ID);
                    getCurrentUserReference().collection(ENGAGED_CHAT_CHANNELS).document(otherUserId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            if (documentSnapshot.exists()) {
                                final String otherChannelId = documentSnapshot.getString(CHANNEL_ID);
                                // For example, if the other user's entry says A and the current
                                // user's says B, the current entry is updated to A and A is passed
                                // on.
                                if (myChannelId.equals(otherChannelId)) {
                                    Log.d(TAG, "MATCH CHANNEL ID " + myChannelId);
                                    onSuccessChanelCreate.onSuccess(myChannelId);
                                } else {
                                    HashMap<String, Object> channel = new HashMap<>();
                                    channel.put(CHANNEL_ID, myChannelId);
                                    getCurrentUserReference().collection(ENGAGED_CHAT_CHANNELS).document(otherUserId).update(channel).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            onSuccessChanelCreate.onSuccess(myChannelId);
                                        }
                                    });
                                    Log.d(TAG, "MATCH CHANNEL ID  DOES NOT MATCH:  " + myChannelId + "   " + otherChannelId);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //Send message to firestore
    public void sendMessage(Message message, String channelId) {
        try {
            // add() stores the message as a new auto-id document in the channel's messages
            // subcollection, and the returned task is not observed, so the outcome never reaches
            // the caller.
            getChatChanelCollections().document(channelId).collection(MESSAGES).add(message);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void getMessages(String channelId, OnCompleteListener onCompleteListener) {
        // orderBy sorts ascending on time, oldest first, and Firestore leaves out documents
        // without that field. The raw task is passed to the caller unchanged.
        getChatChanelCollections().document(channelId).collection(MESSAGES).orderBy("time").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                onCompleteListener.onComplete(task);
            }
        });
    }

    public void getUser() {

        List<Integer> userIds = new ArrayList<>();
        userIds.add(36);
        userIds.add(40);
        userIds.add(42);
        userIds.add(43);
        userIds.add(44);

        // Each id is matched as a string against the id field, so only string-typed ids match. One
        // query is sent per id, and only the result count is logged.
        for (Integer userId : userIds)
            getInstance().collection(USERS).whereEqualTo("id", String.valueOf(userId)).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    Log.d(TAG, "users  " + task.getResult().size());
                }
            });


    }

}
