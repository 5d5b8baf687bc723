/*
 * Exercises MyChatContactRepository, MyPozContactRepository and ContactRepository against the
 * Robolectric application's Room database. Writes finish asynchronously and report through an
 * AddOnTaskCompleteListener, so each test counts callbacks in an AtomicInteger. Screen.waitFor
 * idles the main looper until the awaited count arrives, and only then are rows read back. A
 * failure adds 100, so a failed write never meets the awaited count and the wait ends in an
 * AssertionError. Server contacts are built from JSON with Gson, where "id" is a number that is
 * read back as a string server id.
 */
package com.velsara.database.repositeries;

import com.velsara.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.velsara.database.tables.LocalContact;
import com.velsara.database.tables.LocalPhoneNumber;
import com.velsara.database.tables.MyChatContact;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.interfaces.AddOnTaskCompleteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Chat contacts, POZ contacts and the phone book in Room, as chat, push, map and contact sync use them. */
@RunWith(RobolectricTestRunner.class)
public class ContactRepositoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chatContactsAreFoundByServerIdAndListedNewestMessageFirst() throws Exception {
        MyChatContactRepository chats = new MyChatContactRepository(app);
        // deleteAll takes no listener, so the test polls the count down to 0 before inserting.
        chats.deleteAll();
        Screen.waitFor(() -> chats.getChatContactCount() == 0);

        MyChatContact older = chatUser(31, "Asha", 100L);
        MyChatContact newer = chatUser(32, "Ravi", 200L);
        AtomicInteger done = new AtomicInteger();
        // One insert of a list gives one callback, so done reaching 1 means both rows were
        // written.
        chats.insert(Arrays.asList(older, newer), listener(done));
        Screen.waitFor(() -> done.get() == 1);
        // onMainThread holds the result of the latest success callback.
        assertTrue("the listener is called back on the main thread", onMainThread);

        List<MyChatContact> all = chats.getAllChatContact();
        assertEquals(2, all.size());
        // Contacts are listed newest message first: 200 sorts before 100, so id 32 comes first
        // although it was inserted second.
        assertEquals("32", all.get(0).getServierId());
        assertEquals("31", all.get(1).getServierId());
        assertEquals("Asha", chats.getChatContact("31").getFirstName());
        // Id 33 was never inserted, so the lookup returns null.
        assertNull(chats.getChatContact("33"));

        // The map's favourite-contact marker marks a stored contact as favourite.
        MyChatContact stored = chats.getChatContact("31");
        stored.setFavourite(true);
        stored.setChannelId("channel-31");
        // update changes the stored row in place: the favourite flag and channel id read back, and
        // the count stays at 2.
        chats.update(stored, listener(done));
        Screen.waitFor(() -> done.get() == 2);
        assertTrue(chats.getChatContact("31").isFavourite());
        assertEquals("channel-31", chats.getChatContact("31").getChannelId());
        assertEquals(2, chats.getChatContactCount());
    }

    @Test
    public void contactSyncReplacesThePozContacts() throws Exception {
        MyPozContactRepository poz = new MyPozContactRepository(app);
        AtomicInteger done = new AtomicInteger();
        poz.deleteAll();
        poz.insert(Arrays.asList(pozUser(41, "Zoya", 1)), listener(done));
        Screen.waitFor(() -> done.get() == 1);
        assertEquals(1, poz.getAllChatContact().size());

        poz.deleteAll();
        // After deleteAll the second insert leaves only 43 and 42, so 41 is gone.
        poz.insert(Arrays.asList(pozUser(43, "Meera", 3), pozUser(42, "Arun", 2)), listener(done));
        Screen.waitFor(() -> done.get() == 2);
        List<MyPOZContact> all = poz.getAllChatContact();
        assertEquals(2, all.size());
        // The contact inserted second is listed first; both its id 42 and its local contact id 2
        // are the lower values.
        assertEquals("Arun", all.get(0).getFirstName());
        assertEquals("Meera", all.get(1).getFirstName());
        assertEquals(3, poz.getContact("43").getLocalContactId());
        assertNull(poz.getContact("41"));
        // getChatContact on a POZ contact gives a chat contact with the same server id, "43".
        assertEquals("43", poz.getContact("43").getChatContact(poz.getContact("43")).getServierId());
    }

    @Test
    public void phoneBookContactsAreStoredWithTheirNumbers() throws Exception {
        ContactRepository book = new ContactRepository(app);
        // The phone book tables are never cleared here, so the counts are read first and the test
        // waits for growth by 2 contacts and 3 numbers.
        int contacts = book.getContactCount(), numbers = book.getAllPhoneNumber();
        LocalContact asha = contact(9101, "Asha"), ravi = contact(9102, "Ravi");
        book.insert(Arrays.asList(asha, ravi));
        // Numbers are linked to a contact by contactId: 9101 gets two and 9102 gets one.
        book.insertPhoneNumberList(Arrays.asList(number(9101, "9876500001"), number(9101, "9876500002"),
                number(9102, "9876500003")));
        Screen.waitFor(() -> book.getContactCount() == contacts + 2 && book.getAllPhoneNumber() == numbers + 3);

        assertEquals("Ravi", book.getContactIn(9102).getContactName());
        // Unknown contact ids and unknown numbers both give null.
        assertNull(book.getContactIn(9103));
        assertEquals(9101, book.getPhonenumber("9876500002").getContactId());
        assertNull(book.getPhonenumber("9876500009"));
        List<String> ashaNumbers = new ArrayList<>();
        // getLocalContactList returns each contact with its numbers; only contact 9101's numbers
        // are collected, and they are expected in insertion order.
        for (LocalContact contact : book.getLocalContactList())
            if (contact.getContactId() == 9101)
                for (LocalPhoneNumber number : contact.getPhoneNumbers()) ashaNumbers.add(number.getPhoneNumber());
        assertEquals(Arrays.asList("9876500001", "9876500002"), ashaNumbers);
    }

    private boolean onMainThread;

    /**
     * Each call makes a new listener but shares done, so the counts add up across writes: 1 per
     * success and 100 per failure.
     */
    private AddOnTaskCompleteListener listener(AtomicInteger done) {
        return new AddOnTaskCompleteListener() {
            @Override
            public void onExecutionSuccess() {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                done.incrementAndGet();
            }

            @Override
            public void onExecutionFail() {
                done.addAndGet(100);
            }
        };
    }

    /** A user as the server sends it (push sender, favourite contact): "id" is a number. */
    private static MyChatContact chatUser(int id, String firstName, long lastMessageSentAt) {
        // The JSON is built by string concatenation, so firstName must not contain quotes; a
        // numeric id such as 31 reads back from getServierId as "31".
        MyChatContact contact = new Gson().fromJson("{\"id\":" + id + ",\"firstName\":\"" + firstName
                + "\",\"lastName\":\"Test\",\"phoneNumber\":\"98765\",\"gender\":0,\"status\":1}", MyChatContact.class);
        contact.setLastMessageSentAt(lastMessageSentAt);
        return contact;
    }

    private static MyPOZContact pozUser(int id, String firstName, long localContactId) {
        MyPOZContact contact = new Gson().fromJson("{\"id\":" + id + ",\"firstName\":\"" + firstName
                + "\",\"status\":1}", MyPOZContact.class);
        contact.setLocalContactId(localContactId);
        return contact;
    }

    private static LocalContact contact(int contactId, String name) {
        LocalContact contact = new LocalContact();
        contact.setContactId(contactId);
        contact.setContactName(name);
        return contact;
    }

    private static LocalPhoneNumber number(int contactId, String phoneNumber) {
        LocalPhoneNumber number = new LocalPhoneNumber();
        number.setContactId(contactId);
        number.setPhoneNumber(phoneNumber);
        return number;
    }
}
