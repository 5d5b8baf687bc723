/*
 * Turns one Firestore document change into a typed chat Message. The document's "type" field picks
 * which message class to fill, after one check that comes first. If the document's "delete" array
 * holds the current user's id, every type becomes a deleted placeholder. Each non-deleted type
 * copies its own payload fields plus the shared ones (time, sender, recipient, delivered, seen,
 * seenId), then works out a read flag. The flag comes from comparing the delivered and seen lists
 * with equalLists, or from seenId when no delivery list is present. The public isDeleted field is
 * per-instance state and reflects only the latest getMessage call.
 */
package com.velsara.adapter.chat;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.velsara.interfaces.Constants;
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.modal.chat.ClsDeletedMessage;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.modal.chat.Message;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing Constants lets the MESSAGE_TYPE_* values below be used without qualification.
 */
public class ParseMessageObject implements Constants {

    /**
     * True when the last parsed document lists the current user's id under delete.
     */
    public Boolean isDeleted = false;

    /**
     * Returns the specific subclass matching the document, or null when the type is not one of the
     * six handled values.
     */
    public Message getMessage(DocumentChange change) {
        QueryDocumentSnapshot documentSnapshot = change.getDocument();
        ArrayList<String> delete = (ArrayList<String>) documentSnapshot.get("delete");

        // The flag is reset on every call, so a value left over from the previous document never
        // leaks into this one.
        isDeleted = false;
        if (delete != null) {
            for (int i = 0; i < delete.size(); i++) {
                if (delete.get(i).equals(Utility.getUserId())) {
                    isDeleted = true;
                    break;
                }
            }
        }

        // A deleted document keeps only its id, time, participants and delivery lists. Its payload
        // is never read and no read flag is computed.
        if (isDeleted) {
            ClsDeletedMessage message = new ClsDeletedMessage();
            message.setId(documentSnapshot.getId());
            message.setType(MESSAGE_TYPE_DELETED);
            message.setTime(documentSnapshot.getLong("time"));
            message.setSenderId(documentSnapshot.getString("senderId"));
            message.setRecipientId(documentSnapshot.getString("recipientId"));
            message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
            message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));

            return message;

        } else {

            // Each type branch below uses the same read rule. When "delivered" is non-empty, the
            // message is marked read only if "seen" holds the same ids; otherwise the flag keeps
            // its default. When "delivered" is missing or empty, a non-null seenId decides the
            // flag: it is read exactly when seenId equals the recipient id.
            if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_TEXT)) {
                ClsTextMessage message = new ClsTextMessage();
                message.setText(change.getDocument().getString("text"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                // Example: delivered ["12","7"] and seen ["7","12"] sort to the same list, so read
                // becomes true. A seen list of ["7"] differs in size, so read stays at its
                // default.
                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    // Fallback used when no delivery list was stored. seenId "u2" with recipientId
                    // "u2" gives read=true, and any other non-null seenId gives false.
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }
                return message;

            } else if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_POZCODE)) {
                // This branch reads the code from the "pozCode" key, while the location branch
                // reads "pozcode" in lower case.
                ClsPozCode message = new ClsPozCode();
                message.setPozCode(documentSnapshot.getString("pozCode"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }

                return message;

            } else if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_LOCATION)) {
                // Location messages also carry a location id, an image path, a title and a code.
                ClsLocationMessage message = new ClsLocationMessage();
                message.setLocationId(documentSnapshot.getString("locationId"));
                message.setImageUrl(documentSnapshot.getString("imageUrl"));
                message.setTitle(documentSnapshot.getString("title"));
                message.setPozcode(documentSnapshot.getString("pozcode"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }

                return message;

            } else if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_IMAGE)) {
                // Image messages carry only the uploaded image URL as payload.
                ClsImageMessage message = new ClsImageMessage();
                message.setUploadedImageUrl(documentSnapshot.getString("uploadedImageUrl"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setId(documentSnapshot.getId());
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }

                return message;
            } else if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_VIDEO)) {
                // Video messages carry only the uploaded video URL as payload.
                ClsVideoMessage message = new ClsVideoMessage();
                message.setUploadedVideoUrl(documentSnapshot.getString("uploadedVideoUrl"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }

                return message;

            } else if (documentSnapshot.getString("type").equals(MESSAGE_TYPE_AUDIO)) {
                // Audio messages carry only the uploaded audio URL as payload.
                ClsAudioMessage message = new ClsAudioMessage();
                message.setUploadedAudioUrl(documentSnapshot.getString("uploadedAudioUrl"));
                message.setType(documentSnapshot.getString("type"));
                message.setTime(documentSnapshot.getLong("time"));
                message.setSenderId(documentSnapshot.getString("senderId"));
                message.setRecipientId(documentSnapshot.getString("recipientId"));
                message.setDelivered((ArrayList<String>) documentSnapshot.get("delivered"));
                message.setSeen((ArrayList<String>) documentSnapshot.get("seen"));
                message.setId(documentSnapshot.getId());
                message.setSeenId(documentSnapshot.getString("seenId"));

                if (message.getDelivered() != null && message.getDelivered().size() != 0) {
                    if (message.getDelivered() != null && message.getSeen() != null) {
                        if (equalLists(message.getDelivered(), message.getSeen())) {
                            message.setRead(true);
                        }
                    }
                } else {
                    if (message.getSeenId() != null) {
                        if (message.getSeenId().equals(message.getRecipientId()))
                            message.setRead(true);
                        else
                            message.setRead(false);
                    }
                }

                return message;

            } else {
                // Callers must handle null for any unrecognised type.
                return null;
            }
        }
    }


    /**
     * Compares two id lists as multisets, ignoring order but counting duplicates. Neither input is
     * modified, because both are copied before sorting.
     */
    public boolean equalLists(List<String> first, List<String> second) {
        if (first == null && second == null) return true;
        // Exactly one null list never matches. Two null lists count as equal, per the line above.
        if (first == null && second != null || first != null && second == null) return false;
        // Lists of different size are rejected before any copying or parsing.
        if (first.size() != second.size()) return false;
        List<String> firstClone = new ArrayList<>(first);
        ArrayList<String> copy_second = new ArrayList<String>(second);

        // Entries are ordered by their integer value, so each one must parse with Integer.valueOf
        // or the sort throws NumberFormatException. For example, "10" sorts after "9".
        Collections.sort(firstClone, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
            }
        });

        Collections.sort(copy_second, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
            }
        });

        // After sorting, element-wise equality means the same values with the same counts.
        // ["5","5","7"] against ["5","7","7"] returns false.
        return firstClone.equals(copy_second);
    }
}
