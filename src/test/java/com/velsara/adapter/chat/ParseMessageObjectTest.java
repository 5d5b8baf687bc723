/*
 * Sends Firestore documents, built as maps, through ParseMessageObject.getMessage and checks the
 * read flag and type rules it applies. Each document is written to one fixed document of
 * collection "t" and read back as a document change, so every parse sees only the latest fields.
 * The users and id helpers come from ChatTestSupport; the tests call users before parsing.
 */
package com.velsara.adapter.chat;

import static com.velsara.ui.activity.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.modal.chat.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The read-tick rule and the types the chat screen tests don't reach; one parser reads every message. */
@RunWith(RobolectricTestRunner.class)
public class ParseMessageObjectTest {

    final ParseMessageObject parser = new ParseMessageObject();

    Message parse(Map<String, Object> fields) {
        // Every call overwrites the same document "m", so changes.get(0) holds the message just
        // written.
        FirebaseFirestore.getInstance().collection("t").document("m").set(fields);
        List<DocumentChange> changes = FirebaseFirestore.getInstance().collection("t").get().getResult().getDocumentChanges();
        return parser.getMessage(changes.get(0));
    }

    static Map<String, Object> message(String type, Object... more) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        // Every message has time 5, sender "2" and recipient "3"; the pairs in more are put
        // afterwards and can override these.
        m.put("time", 5L);
        m.put("senderId", "2");
        m.put("recipientId", "3");
        for (int i = 0; i < more.length; i += 2) m.put((String) more[i], more[i + 1]);
        return m;
    }

    @Test
    public void readWhenEveryGroupMemberSawItOrTheRecipientDid() throws Exception {
        users("Me");
        // Both members "12" and "7" appear in seen, even in another order, so the message is read.
        // In the next case "12" is missing from seen, so it is unread.
        assertTrue(parse(message("TEXT", "delivered", Arrays.asList("12", "7"), "seen", Arrays.asList("7", "12"))).isRead());
        assertFalse(parse(message("AUDIO", "delivered", Arrays.asList("12", "7"), "seen", Arrays.asList("7"))).isRead());
        // With a delivered list present, seenId "3" (the recipient) does not make the message
        // read. Without one it does, and seenId "2" (the sender) does not.
        assertFalse(parse(message("PICTURE", "delivered", Arrays.asList("12"), "seenId", "3")).isRead());
        assertTrue(parse(message("VIDEO", "seenId", "3")).isRead());
        assertFalse(parse(message("LOCATION", "seenId", "2")).isRead());
    }

    @Test
    public void deletedForMeBecomesAPlaceholderAndUnknownTypesAreSkipped() throws Exception {
        String me = id(users("Me")[0]);
        // A delete list that holds the current user's id turns the message into a DELETED
        // placeholder that keeps its time of 5; a list holding only "9" leaves the type POZCODE.
        Message deleted = parse(message("POZCODE", "pozCode", "7J4V", "delete", Arrays.asList("9", me)));
        assertEquals("DELETED", deleted.getType());
        assertEquals(5L, deleted.getTime());
        assertEquals("POZCODE", parse(message("POZCODE", "pozCode", "7J4V", "delete", Arrays.asList("9"))).getType());
        // STICKER is not a known type, so the parser returns null instead of a message.
        assertNull(parse(message("STICKER")));
    }
}
