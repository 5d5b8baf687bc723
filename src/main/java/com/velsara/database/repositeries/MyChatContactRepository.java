/*
 * Stores and reads chat contact rows through a MyChatContactDao from the shared DatabaseHelper.
 * Counts and lookups run synchronously on the caller's thread. Inserts, updates and deletes are
 * wrapped in inner AsyncTasks started with execute(), so they use AsyncTask's default executor.
 * The insert and update tasks print a line from onPreExecute on the UI thread before the
 * background work, then call an optional AddOnTaskCompleteListener from onPostExecute.
 */
package com.velsara.database.repositeries;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.query.MyChatContactDao;
import com.velsara.database.tables.LocalContact;
import com.velsara.database.tables.MyChatContact;
import com.velsara.interfaces.AddOnTaskCompleteListener;

import java.util.List;

public class MyChatContactRepository {
    private MyChatContactDao contactDao;
    private final DatabaseHelper db;

    public MyChatContactRepository(Context context) {
        db = DatabaseHelper.getDatabase(context);
        contactDao = db.myChatContactDao();
    }

    /**
     * Returns the int given by the DAO's getAllChatContact, a count rather than a list.
     */
    public int getChatContactCount() {
        return contactDao.getAllChatContact();
    }

    public MyChatContact getChatContact(String contactId) {
        return contactDao.getContact(contactId);
    }

    public List<MyChatContact> getAllChatContact() {
        return contactDao.getAllContact();
    }

    /**
     * The status value is passed unchanged to the DAO as its filter.
     */
    public List<MyChatContact> getChatContactWithStatus(int status) {
        return contactDao.getAllContactWithStatus(status);
    }

    public void insert(MyChatContact localContact) {
        new InsertContact().execute(localContact);
    }

    public void insert(List<LocalContact> contactList) {
        MyChatContact[] localContacts = new MyChatContact[contactList.size()];
        contactList.toArray(localContacts);
        new InsertContact().execute(localContacts);
    }

    /**
     * toArray fills a MyChatContact array of the list's size; for two contacts, the task gets an
     * array of length 2 and inserts both in one DAO call.
     */
    public void insert(List<MyChatContact> contactList, AddOnTaskCompleteListener listener) {
        MyChatContact[] localContacts = new MyChatContact[contactList.size()];
        contactList.toArray(localContacts);
        new InsertContact(listener).execute(localContacts);
    }

    public void insert(MyChatContact localContact, AddOnTaskCompleteListener listener) {
        new InsertContact(listener).execute(localContact);
    }

    /**
     * Queued without a callback; only the listener overload learns the outcome.
     */
    public void update(MyChatContact localContact) {
        new UpdateContact().execute(localContact);
    }

    public void update(MyChatContact localContact, AddOnTaskCompleteListener listener) {
        new UpdateContact(listener).execute(localContact);
    }

    public void delete(MyChatContact localContact) {
        new DeleteContact().execute(localContact);
    }

    /**
     * Queues deleteAll in the background with no callback.
     */
    public void deleteAll() {
        new DeleteAllContact().execute();
    }

    /**
     * Inner task that writes through the enclosing repository's contactDao. The listener is null
     * unless the second constructor is used.
     */
    private class InsertContact extends AsyncTask<MyChatContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public InsertContact() {
        }

        public InsertContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Preexecute for updating Contact");

        }

        @Override
        protected Boolean doInBackground(MyChatContact... localContacts) {
            // Only a null params array yields false; an empty array still reaches
            // contactDao.insert and reports success.
            if (localContacts == null) return false;
            contactDao.insert(localContacts);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (addOnTaskCompleteListener != null) {
                if (success) addOnTaskCompleteListener.onExecutionSuccess();
                else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    /**
     * Unlike InsertContact, this task writes a single contact and logs the DAO's row count.
     */
    private class UpdateContact extends AsyncTask<MyChatContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public UpdateContact() {
        }

        public UpdateContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Pre Execute of Update Contact Locally");
        }

        @Override
        protected Boolean doInBackground(MyChatContact... localContacts) {
            if (localContacts == null) return false;
            // Only localContacts[0] is updated. The row count the DAO returns is printed and
            // logged but not checked.
            int updatedRows = contactDao.update(localContacts[0]);
            System.out.println("Test: " + updatedRows);
            Log.d("No Of Raw update", "" + updatedRows);
            // true is returned whatever updatedRows is, so an update matching no row (count 0)
            // still ends in onExecutionSuccess.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // With a listener, success calls onExecutionSuccess and failure calls onExecutionFail,
            // each followed by a console line. Without a listener nothing is printed here.
            if (addOnTaskCompleteListener != null) {
                if (success) {
                    addOnTaskCompleteListener.onExecutionSuccess();
                    System.out.println("Task Executed Successfullly " + success);
                } else {
                    addOnTaskCompleteListener.onExecutionFail();
                    System.out.println("Task Executed Failure " + success);
                }
            }
        }
    }

    /**
     * No listener and no onPostExecute, so the delete result is not reported.
     */
    private class DeleteContact extends AsyncTask<MyChatContact, Void, Void> {

        @Override
        protected Void doInBackground(MyChatContact... localContacts) {
            if (localContacts == null) return null;
            contactDao.delete(localContacts);
            return null;
        }
    }

    private class DeleteAllContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... localContacts) {
            // When started by deleteAll(), which passes no params, this is an empty array rather
            // than null, so deleteAll always runs.
            if (localContacts == null) return null;
            contactDao.deleteAll();
            return null;
        }
    }
}
