/*
 * Wraps the contact DAO obtained from the shared DatabaseHelper. Lookups and counts run
 * synchronously on the caller's thread and return the DAO's results directly. Inserts, updates and
 * deletes are handed to AsyncTask subclasses that call the DAO in doInBackground. The write
 * methods that take an AddOnTaskCompleteListener report back from onPostExecute, so the caller
 * learns when a write has reached the DAO; the other writes are fire-and-forget. Every task works
 * through the one contactDao held by the repository.
 */
package com.velsara.database.repositeries;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.query.MyPozContactDao;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.interfaces.AddOnTaskCompleteListener;

import java.util.List;

public class MyPozContactRepository {
    private final DatabaseHelper db;
    /**
     * Set once in the constructor and read by every inner task, which is why the tasks are
     * non-static inner classes that reach it through the enclosing repository.
     */
    private MyPozContactDao contactDao;

    public MyPozContactRepository(Context context) {
        db = DatabaseHelper.getDatabase(context);
        contactDao = db.myPozContactDao();
    }

    /**
     * Synchronous like the other reads, so the DAO query blocks whatever thread the caller is on.
     */
    public MyPOZContact getContact(String serverId) {
        return contactDao.getContact(serverId);
    }

    /**
     * The count comes from the DAO's getAllChatContact, which returns an int. It is not the list
     * that this repository's getAllChatContact returns, which comes from getAllContact.
     */
    public int getChatContactCount() {
        return contactDao.getAllChatContact();
    }

    public List<MyPOZContact> getAllChatContact() {
        return contactDao.getAllContact();
    }

    public List<MyPOZContact> getChatContactWithStatus(int status) {
        return contactDao.getAllContactWithStatus(status);
    }

    public void insert(MyPOZContact contact) {
        new InsertContact().execute(contact);
    }

    /**
     * The list is copied into an array because AsyncTask.execute takes varargs. An empty list
     * gives a zero-length array, which still reaches the DAO and still reports success.
     */
    public void insert(List<MyPOZContact> list, AddOnTaskCompleteListener addOnTaskCompleteListener) {
        MyPOZContact[] listArray = new MyPOZContact[list.size()];
        listArray = list.toArray(listArray);
        new InsertContact(addOnTaskCompleteListener).execute(listArray);
    }

    public void insert(MyPOZContact contact, AddOnTaskCompleteListener addOnTaskCompleteListener) {
        new InsertContact(addOnTaskCompleteListener).execute(contact);
    }

    /**
     * No listener is attached, so completion and failure go unobserved.
     */
    public void update(MyPOZContact contact) {
        new UpdateContact().execute(contact);
    }

    public void update(MyPOZContact contact, AddOnTaskCompleteListener addOnTaskCompleteListener) {
        new UpdateContact(addOnTaskCompleteListener).execute(contact);
    }

    /**
     * Unlike update(contact), which goes through UpdateContact and writes only the first element,
     * this passes the whole array to the DAO in one call.
     */
    public void update(List<MyPOZContact> list, AddOnTaskCompleteListener addOnTaskCompleteListener) {
        MyPOZContact[] listArray = new MyPOZContact[list.size()];
        listArray = list.toArray(listArray);
        new UpdateAllContact(addOnTaskCompleteListener).execute(listArray);
    }

    public void delete(MyPOZContact contact) {
        new DeleteContact().execute(contact);
    }

    /**
     * execute() with no arguments passes an empty Void array, not null, so the guard in
     * DeleteAllContact lets the delete run.
     */
    public void deleteAll() {
        new DeleteAllContact().execute();
    }

    private class DeleteContact extends AsyncTask<MyPOZContact, Void, Void> {
        @Override
        protected Void doInBackground(MyPOZContact... item) {
            if (item == null) {
                return null;
            }
            // The whole varargs array is passed, so every contact given to execute is deleted in
            // one DAO call.
            contactDao.delete(item);
            return null;
        }
    }

    private class DeleteAllContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... item) {
            if (item == null) {
                return null;
            }
            contactDao.deleteAll();
            return null;
        }
    }

    private class UpdateContact extends AsyncTask<MyPOZContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public UpdateContact() {
        }

        public UpdateContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }

        @Override
        protected Boolean doInBackground(MyPOZContact... item) {
            if (item == null) {
                return false;
            }
            // Only item[0] is written, and any further contacts passed to execute are ignored. The
            // row count from the DAO is only logged, so zero rows updated still returns true.
            int i = contactDao.update(item[0]);
            Log.d("No Of Raw update", "" + i);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread after doInBackground. A false result, reported as a failure,
            // comes only from the null-array guard.
            super.onPostExecute(aBoolean);
            if (addOnTaskCompleteListener != null) {
                if (aBoolean) addOnTaskCompleteListener.onExecutionSuccess();
                else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    private class UpdateAllContact extends AsyncTask<MyPOZContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public UpdateAllContact() {
        }

        public UpdateAllContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }


        @Override
        protected Boolean doInBackground(MyPOZContact... item) {
            if (item == null) {
                return false;
            }
            contactDao.update(item);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (addOnTaskCompleteListener != null) {
                if (aBoolean) addOnTaskCompleteListener.onExecutionSuccess();
                else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

    private class InsertContact extends AsyncTask<MyPOZContact, Void, Boolean> {
        AddOnTaskCompleteListener addOnTaskCompleteListener;

        public InsertContact() {
        }

        public InsertContact(AddOnTaskCompleteListener addOnTaskCompleteListener) {
            this.addOnTaskCompleteListener = addOnTaskCompleteListener;
        }


        @Override
        protected Boolean doInBackground(MyPOZContact... item) {
            if (item == null) {
                return false;
            }
            // All contacts are inserted in one DAO call. How duplicates are handled is decided by
            // the DAO, not by this task.
            contactDao.insert(item);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (addOnTaskCompleteListener != null) {
                if (aBoolean) addOnTaskCompleteListener.onExecutionSuccess();
                else addOnTaskCompleteListener.onExecutionFail();
            }
        }
    }

}
