/*
 * Reads and writes location image rows through a LocationImageDao taken from the shared
 * DatabaseHelper. Reads and the existence check in insertOrUpdate run on the caller's thread. Each
 * write is handed to a static AsyncTask that holds its own DAO reference and calls the DAO in
 * doInBackground. No write reports completion back to the caller.
 */
package com.velsara.database.repositeries;

import android.app.Application;
import android.os.AsyncTask;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.query.LocationImageDao;
import com.velsara.database.tables.LocationImageTable;

import java.util.List;

public class LocationImageTableRepository {
    private LocationImageDao locationImageDao;
    private final DatabaseHelper db;

    public LocationImageTableRepository(Application application) {
        db = DatabaseHelper.getDatabase(application);
        locationImageDao = db.locationImageDao();
    }

    public List<LocationImageTable> getLocationImageList(int locationId) {
        return locationImageDao.getLocationImages(locationId);
    }

    /**
     * Looks up an existing row by server id synchronously, then queues the write. If a row is
     * found, its local id is copied onto the incoming object so the update targets that row;
     * otherwise a new row is inserted. The lookup happens now, but the write runs later on a
     * background thread.
     */
    public void insertOrUpdate(LocationImageTable imageTable) {
        LocationImageTable locationImageTable = locationImageDao.getImage(imageTable.getServerId());
        if (locationImageTable != null) {
            imageTable.setId(locationImageTable.getId());
            update(imageTable);
        } else {
            insert(imageTable);
        }
    }

    public void insert(LocationImageTable imageTable) {
        new InsertAsyncTask(locationImageDao).execute(imageTable);
    }

    /**
     * The list reaches the task through its constructor, and execute() is called with no params.
     * Java then passes an empty, non-null array, so the null check in doInBackground passes and
     * the whole list is inserted in one DAO call.
     */
    public void insert(List<LocationImageTable> imageTables) {
        new InsertMultipleAsyncTask(locationImageDao, imageTables).execute();
    }

    public void update(LocationImageTable imageTable) {
        new UpdateAsync(locationImageDao).execute(imageTable);
    }

    public void delete(LocationImageTable table) {
        new DeleteAsync(locationImageDao).execute(table);
    }

    public void deleteAll() {
        new DeleteAll(locationImageDao).execute();
    }
    /**
     * Hands the server id to the DAO's String overload of delete, as opposed to
     * delete(LocationImageTable), which passes a row object.
     */
    public void delete(String serverId) {
        new DeleteAllImagesWithIdAsync(locationImageDao).execute(serverId);
    }

    /**
     * Static, so it cannot reach the repository's fields; the DAO is passed in through the
     * constructor instead, as in each task below.
     */
    private static class InsertAsyncTask extends AsyncTask<LocationImageTable, Void, Void> {
        LocationImageDao locationImageDao;

        public InsertAsyncTask(LocationImageDao locationImageDao) {
            this.locationImageDao = locationImageDao;
        }

        @Override
        protected Void doInBackground(LocationImageTable... locationImageTables) {
            if (locationImageTables == null) return null;
            // Only the first element is written; any further params are ignored.
            locationImageDao.insertLocationImage(locationImageTables[0]);
            return null;
        }
    }

    private static class InsertMultipleAsyncTask extends AsyncTask<LocationImageTable, Void, Void> {
        LocationImageDao locationImageDao;
        List<LocationImageTable> list;

        public InsertMultipleAsyncTask(LocationImageDao locationImageDao, List<LocationImageTable> list) {
            this.locationImageDao = locationImageDao;
            this.list = list;
        }

        @Override
        protected Void doInBackground(LocationImageTable... locationImageTables) {
            if(locationImageTables==null) return null;
            locationImageDao.insertLocationImages(list);
            return null;
        }
    }

    private static class UpdateAsync extends AsyncTask<LocationImageTable, Void, Void> {
        LocationImageDao locationImageDao;

        public UpdateAsync(LocationImageDao locationImageDao) {
            this.locationImageDao = locationImageDao;
        }

        @Override
        protected Void doInBackground(LocationImageTable... locationImageTables) {
            if (locationImageTables == null) return null;
            // As with insert, only the first row passed is updated.
            locationImageDao.update(locationImageTables[0]);
            return null;
        }
    }

    private static class DeleteAsync extends AsyncTask<LocationImageTable, Void, Void> {
        LocationImageDao locationImageDao;

        public DeleteAsync(LocationImageDao locationImageDao) {
            this.locationImageDao = locationImageDao;
        }

        @Override
        protected Void doInBackground(LocationImageTable... locationImageTables) {
            if (locationImageTables == null) return null;
            locationImageDao.delete(locationImageTables[0]);
            return null;
        }
    }

    private static class DeleteAllImagesWithIdAsync extends AsyncTask<String, Void, Void> {
        LocationImageDao locationImageDao;

        public DeleteAllImagesWithIdAsync(LocationImageDao locationImageDao) {
            this.locationImageDao = locationImageDao;
        }

        @Override
        protected Void doInBackground(String... serverIds) {
            if (serverIds == null) return null;
            locationImageDao.delete(serverIds[0]);
            return null;
        }
    }

    private static class DeleteAll extends AsyncTask<Void, Void, Void> {
        LocationImageDao locationImageDao;

        public DeleteAll(LocationImageDao locationImageDao) {
            this.locationImageDao = locationImageDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No null check here; execute() with no arguments gives an empty varargs array, which
            // this method never reads.
            locationImageDao.deleteAll();
            return null;
        }
    }
}
