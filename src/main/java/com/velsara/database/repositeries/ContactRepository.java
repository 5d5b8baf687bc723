/*
 * Gives callers access to locally stored contacts and their phone numbers through two DAOs taken
 * from one DatabaseHelper. Reads run synchronously on the caller's thread and return DAO results
 * directly. The list reads also attach each contact's phone numbers to it. Writes are wrapped in
 * AsyncTask subclasses whose doInBackground makes the DAO call; the insert and update tasks report
 * back through an optional AddOnTaskCompleteListener from onPostExecute, while deletes give no
 * callback. Every contact insert and the listener-free single phone-number insert name
 * SERIAL_EXECUTOR explicitly, and all other writes call execute() and use AsyncTask's default
 * executor.
 */
package com.velsara.database.repositeries;

import android.content.Context;
import android.os.AsyncTask;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.query.LocalContactDao;
import com.velsara.database.query.LocalPhoneNumberDao;
import com.velsara.database.tables.LocalContact;
import com.velsara.database.tables.LocalPhoneNumber;
import com.velsara.interfaces.AddOnTaskCompleteListener;

import java.util.List;

public class ContactRepository {
    private LocalContactDao contactDao;
    private LocalPhoneNumberDao phoneNumberDao;
    private final DatabaseHelper db;

    public ContactRepository(Context context) {
        // getDatabase is handed the caller's Context, and both DAOs come from the one
        // DatabaseHelper it returns, so contact and phone-number operations go to the same
        // database.
        db = DatabaseHelper.getDatabase(context);
        contactDao = db.localContactDao();
        phoneNumberDao = db.localPhoneNumberDao();
    }

    /**
     * Returns the DAO's list for this id as is, with no phone numbers attached;
     * getLocalContactList(int) is the variant that fills them in.
     */
    public List<LocalContact> getContact(int contactId) {
        return contactDao.getContact(contactId);
    }

    /**
     * Single-object counterpart of getContact, answered directly by the DAO on the calling thread.
     */
    public LocalContact getContactIn(int contactId) {
        return contactDao.getContactIn(contactId);
    }

    public LocalPhoneNumber getPhonenumber(String phoneNumber) {
        return phoneNumberDao.getPhonenumber(phoneNumber);
    }

    public int getContactCount() {
        return contactDao.getLocalContactCount();
    }

    /**
     * Despite its name, this returns an int count from the phone-number DAO, not a list of
     * numbers.
     */
    public int getAllPhoneNumber() {
        return phoneNumberDao.getAllPhoneNumberCount();
    }

    /**
     * Builds the full contact list with one DAO query for all contacts, then one phone-number
     * query per contact keyed by getContactId(). For example, 3 stored contacts cost 4 DAO calls.
     * The returned contacts are the objects the DAO produced, changed in place by setPhoneNumbers.
     */
    public List<LocalContact> getLocalContactList() {
        List<LocalContact> localContactList = contactDao.getAllLocalContact();
        // A null DAO result is passed on as null rather than as an empty list; an empty list skips
        // the loop and comes back empty.
        if (localContactList == null) return null;
        for (LocalContact localContact : localContactList) {
            List<LocalPhoneNumber> phoneNumberList = phoneNumberDao.getLocalPhoneNumberForContact(localContact.getContactId());
            localContact.setPhoneNumbers(phoneNumberList);
        }
        return localContactList;
    }

    /**
     * Same stitching as the no-argument version, but it starts from getLocalContact(contactId),
     * and every contact that query returns gets its own numbers attached.
     */
    public List<LocalContact> getLocalContactList(int contactId) {
        List<LocalContact> localContactList = contactDao.getLocalContact(contactId);
        if (localContactList == null) return null;
        for (LocalContact localContact : localContactList) {
            List<LocalPhoneNumber> phoneNumberList = phoneNumberDao.getLocalPhoneNumberForContact(localContact.getContactId());
            localContact.setPhoneNumbers(phoneNumberList);
        }
        return localContactList;
    }

    public void insert(LocalContact localContact) {
        // SERIAL_EXECUTOR runs these tasks one after another in submission order, so two inserts
        // called back to back reach the DAO in that order.
        new InsertContact().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, localContact);
    }

    public void insert(List<LocalContact> contactList) {
        // toArray fills this presized array in list order; a list of 3 contacts gives an array of
        // length 3, which doInBackground receives as its varargs. An empty list gives an empty
        // array, and insertLocalContact is still called with it.
        LocalContact[] localContacts = new LocalContact[contactList.size()];
        contactList.toArray(localContacts);
        new InsertContact().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, localContacts);
    }

    public void insert(List<LocalContact> contactList, AddOnTaskCompleteListener listener) {
        LocalContact[] localContacts = new LocalContact[contactList.size()];
        contactList.toArray(localContacts);
        new InsertContact(listener).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, localContacts);
    }

    public void insert(LocalContact localContact, AddOnTaskCompleteListener listener) {
        new InsertContact(listener).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, localContact);
    }

    public void insert(LocalPhoneNumber phoneNumber) {
        new InsertPhoneNumber().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, phoneNumber);
    }

    public void insertPhoneNumberList(List<LocalPhoneNumber> phoneNumberList) {
        LocalPhoneNumber[] localPhoneNumbers = new LocalPhoneNumber[phoneNumberList.size()];
        phoneNumberList.toArray(localPhoneNumbers);
        // Uses execute() rather than executeOnExecutor, so this task runs on AsyncTask's default
        // executor instead of the SERIAL_EXECUTOR named by the contact inserts.
        new InsertPhoneNumber().execute(localPhoneNumbers);
    }

    public void insertPhoneNumberList(List<LocalPhoneNumber> phoneNumberList, AddOnTaskCompleteListener listener) {
        LocalPhoneNumber[] localPhoneNumbers = new LocalPhoneNumber[phoneNumberList.size()];
        phoneNumberList.toArray(localPhoneNumbers);
        new InsertPhoneNumber(listener).execute(localPhoneNumbers);
    }

    public void insert(LocalPhoneNumber phoneNumber, AddOnTaskCompleteListener listener) {
        new InsertPhoneNumber(listener).execute(phoneNumber);
    }

    /**
     * Queued with execute() and no callback; use the listener overload to learn when the update
     * has finished.
     */
    public void update(LocalContact localContact) {
        new UpdateContact().execute(localContact);
    }

    public void update(LocalContact localContact, AddOnTaskCompleteListener listener) {
        new UpdateContact(listener).execute(localContact);
    }

    public void update(LocalPhoneNumber phoneNumber) {
        new UpdatePhoneNumber().execute(phoneNumber);
    }

    public void update(LocalPhoneNumber phoneNumber, AddOnTaskCompleteListener listener) {
        new UpdatePhoneNumber(listener).execute(phoneNumber);
    }

    /**
     * Deletes have no listener variant, so the caller cannot learn when the row is gone.
     */
    public void delete(LocalContact localContact) {
        new DeleteContact().execute(localContact);
    }

    public void delete(LocalPhoneNumber phoneNumber) {
        new DeletePhoneNumber().execute(phoneNumber);
    }

    /**
     * Non-static inner task, so it writes through the enclosing repository's contactDao. The
     * listener field stays null when the no-argument constructor is used.
     */
    private class InsertContact extends AsyncTask<LocalContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public InsertContact() {
        }

        public InsertContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected Boolean doInBackground(LocalContact... localContacts) {
            // A null params array short-circuits to false, which onPostExecute turns into
            // onExecutionFail. Otherwise true is returned as soon as the DAO call returns.
            if (localContacts == null) return false;
            contactDao.insertLocalContact(localContacts);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // onPostExecute runs on the UI thread after doInBackground, so the callback fires
            // there. With no listener the result is dropped.
            if (addOnTaskCompleteListener != null) {
                if (success) {
                    addOnTaskCompleteListener.onExecutionSuccess();
                } else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    /**
     * Same shape as InsertContact, but the whole array goes to contactDao.update.
     */
    private class UpdateContact extends AsyncTask<LocalContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public UpdateContact() {
        }

        public UpdateContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected Boolean doInBackground(LocalContact... localContacts) {
            if (localContacts == null) return false;
            contactDao.update(localContacts);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean updateResult) {
            super.onPostExecute(updateResult);
            if (addOnTaskCompleteListener != null) {
                if (updateResult) {
                    addOnTaskCompleteListener.onExecutionSuccess();
                } else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    /**
     * Phone-number counterpart of InsertContact, writing through the enclosing repository's
     * phoneNumberDao.
     */
    private class InsertPhoneNumber extends AsyncTask<LocalPhoneNumber, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public InsertPhoneNumber() {
        }

        public InsertPhoneNumber(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected Boolean doInBackground(LocalPhoneNumber... localPhoneNumbers) {
            if (localPhoneNumbers == null) return false;
            phoneNumberDao.insert(localPhoneNumbers);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (addOnTaskCompleteListener != null) {
                if (result) {
                    addOnTaskCompleteListener.onExecutionSuccess();
                } else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    private class UpdatePhoneNumber extends AsyncTask<LocalPhoneNumber, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public UpdatePhoneNumber() {
        }

        public UpdatePhoneNumber(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected Boolean doInBackground(LocalPhoneNumber... localPhoneNumbers) {
            if (localPhoneNumbers == null) return false;
            phoneNumberDao.update(localPhoneNumbers);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean updateResult) {
            super.onPostExecute(updateResult);
            if (addOnTaskCompleteListener != null) {
                if (updateResult) {
                    addOnTaskCompleteListener.onExecutionSuccess();
                } else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    /**
     * Returns Void and does not override onPostExecute, so nothing is reported back to the caller.
     */
    private class DeleteContact extends AsyncTask<LocalContact, Void, Void> {

        @Override
        protected Void doInBackground(LocalContact... localContacts) {
            if (localContacts == null) return null;
            contactDao.delete(localContacts);
            return null;
        }
    }

    private class DeletePhoneNumber extends AsyncTask<LocalPhoneNumber, Void, Void> {

        @Override
        protected Void doInBackground(LocalPhoneNumber... localPhoneNumbers) {
            if (localPhoneNumbers == null) return null;
            phoneNumberDao.delete(localPhoneNumbers);
            return null;
        }
    }
}
