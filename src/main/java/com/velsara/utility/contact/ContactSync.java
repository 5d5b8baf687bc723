/*
 * Runs a two-stage sync. A background thread reads every phone number from the contacts provider,
 * groups the numbers by contact, and inserts the contacts and numbers not yet stored. It then
 * posts all the numbers to the server. The registered users in the reply replace the whole
 * myPOZContact table, each tagged with the local contact id of its number. setOnComplete must be
 * called before syncContactFromContactDirectory, since every stage calls the listener; the
 * local-read failure and onStartSyncWithServer are reported from the worker thread.
 */
package com.velsara.utility.contact;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velsara.database.repositeries.ContactRepository;
import com.velsara.database.repositeries.MyPozContactRepository;
import com.velsara.database.tables.LocalContact;
import com.velsara.database.tables.LocalPhoneNumber;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.interfaces.AddOnTaskCompleteListener;
import com.velsara.interfaces.Constants;
import com.velsara.modal.ClsContactsObject;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the phone book into localContact/localPhonenumber (off the main thread), asks the server which
 * numbers are registered and keeps those users in myPOZContact. Completion is reported once, at the end.
 */
public class ContactSync {

    public interface OnComplete {
        void onStartSyncContactFromLocal();

        void onCompleteSyncContactFromLocal(boolean success, ClsContactsObject contacts);

        void onStartSyncWithServer();

        void onCompleteWithServer(boolean success);

        void onLogout();
    }

    private final Activity activity;
    private final ContactRepository contactRepository;
    private final MyPozContactRepository myPozContactRepository;
    private OnComplete onComplete;

    public ContactSync(Activity activity) {
        this.activity = activity;
        contactRepository = new ContactRepository(activity);
        myPozContactRepository = new MyPozContactRepository(activity);
    }

    public void setOnComplete(OnComplete onComplete) {
        this.onComplete = onComplete;
    }

    public void syncContactFromContactDirectory() {
        // Reported on the caller's thread before the worker starts.
        onComplete.onStartSyncContactFromLocal();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClsContactsObject contacts = new ClsContactsObject();
                // Insertion order follows the phone book. A number listed under two contacts keeps
                // the later contact's id and is sent only once.
                Map<String, Integer> numbers = new LinkedHashMap<>(); // phone book number -> contact id
                try {
                    contacts.setContacts(readContacts(numbers));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed local read skips the server stage, so onCompleteWithServer is not
                    // called on this path.
                    onComplete.onCompleteSyncContactFromLocal(false, contacts);
                    return;
                }
                // Still on the worker thread up to the enqueue; the reply arrives through
                // Retrofit's callback.
                syncWithServer(contacts, numbers);
            }
        }).start();
    }

    /** Reads every phone number with its contact; stores contacts and numbers not stored yet. */
    private List<LocalContact> readContacts(Map<String, Integer> numbers) {
        // Keyed by contact id, so all of a contact's rows join one LocalContact.
        Map<Integer, LocalContact> read = new LinkedHashMap<>();
        Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int contactId = cursor.getInt(0);
                    String number = cursor.getString(2);
                    // Blank numbers and the text "null" are skipped. A contact that has only such
                    // numbers is never created.
                    if (Utility.isValueNull(number)) continue;
                    LocalContact contact = read.get(contactId);
                    if (contact == null) {
                        contact = new LocalContact();
                        contact.setContactId(contactId);
                        // The name is taken from the first row read for this contact.
                        contact.setContactName(cursor.getString(1));
                        contact.setPhoneNumbers(new ArrayList<LocalPhoneNumber>());
                        read.put(contactId, contact);
                    }
                    LocalPhoneNumber phoneNumber = new LocalPhoneNumber();
                    phoneNumber.setContactId(contactId);
                    phoneNumber.setPhoneNumber(number);
                    contact.getPhoneNumbers().add(phoneNumber);
                    numbers.put(number, contactId);
                }
            } finally {
                cursor.close();
            }
        }
        List<LocalContact> newContacts = new ArrayList<>();
        List<LocalPhoneNumber> newNumbers = new ArrayList<>();
        for (LocalContact contact : read.values()) {
            // Only contact ids and numbers not already stored are inserted; stored rows are left
            // as they are, so a renamed contact keeps its stored name. The lookups run one per row
            // on the worker thread.
            if (contactRepository.getContactIn(contact.getContactId()) == null) newContacts.add(contact);
            for (LocalPhoneNumber phoneNumber : contact.getPhoneNumbers())
                if (contactRepository.getPhonenumber(phoneNumber.getPhoneNumber()) == null) newNumbers.add(phoneNumber);
        }
        contactRepository.insert(newContacts);
        contactRepository.insertPhoneNumberList(newNumbers);
        // Returns every contact read, whether new or already stored.
        return new ArrayList<>(read.values());
    }

    private void syncWithServer(final ClsContactsObject contacts, final Map<String, Integer> numbers) {
        onComplete.onStartSyncWithServer();
        JsonArray mobileNos = new JsonArray();
        // The body sent is shaped like {"mobileNos":["a","b"]}, in the map's order.
        for (String number : numbers.keySet()) mobileNos.add(number);
        JsonObject body = new JsonObject();
        body.add("mobileNos", mobileNos);
        RetrofitInterface.callToMethod().syncContact(Utility.getToken(), body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An unauthorized reply only asks the listener to log out; neither completion
                // callback runs.
                if (response.code() == Constants.UNAUTHORIZED_ACCESS) {
                    onComplete.onLogout();
                    return;
                }
                try {
                    JsonObject json = new Gson().fromJson(response.body(), JsonObject.class);
                    // A body status other than 200 goes to the catch and fails the sync, as does a
                    // null body or a missing field.
                    if (json.get("status").getAsInt() != 200) throw new IllegalStateException(response.body());
                    List<MyPOZContact> list = new ArrayList<>();
                    for (JsonElement user : json.getAsJsonObject("data").getAsJsonArray("users")) {
                        MyPOZContact contact = new Gson().fromJson(user, MyPOZContact.class);
                        // The server's mobileNo must match the phone book text exactly to link a
                        // contact; otherwise the local id stays unset.
                        Integer contactId = numbers.get(user.getAsJsonObject().get("mobileNo").getAsString());
                        if (contactId != null) contact.setLocalContactId(contactId);
                        list.add(contact);
                    }
                    // The server's answer replaces the earlier matches; both tasks run in order.
                    myPozContactRepository.deleteAll();
                    myPozContactRepository.insert(list, new AddOnTaskCompleteListener() {
                        @Override
                        public void onExecutionSuccess() {
                            finish(true, contacts);
                        }

                        @Override
                        public void onExecutionFail() {
                            finish(false, contacts);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    finish(false, contacts);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures end the sync as unsuccessful, and the local list is still
                // handed back.
                finish(false, contacts);
            }
        });
    }

    private void finish(boolean success, ClsContactsObject contacts) {
        // The server result is reported first, then the local result, both with the same success
        // flag.
        onComplete.onCompleteWithServer(success);
        onComplete.onCompleteSyncContactFromLocal(success, contacts);
    }
}
