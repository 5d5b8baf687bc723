/*
 * Keeps the local location table in step with callers through a LocationDao obtained from the
 * shared DatabaseHelper via locationDoa(). List reads, with or without an active filter, and the
 * server-id lookup in insertOrUpdate run on the calling thread. Inserts, updates and deletes are
 * queued as static AsyncTasks that call the DAO in doInBackground and report nothing back.
 */
package com.velsara.database.repositeries;

import android.app.Application;
import android.os.AsyncTask;

import com.velsara.database.DatabaseHelper;
import com.velsara.database.query.LocationDao;
import com.velsara.database.tables.LocationTable;

import java.util.List;

public class LocationTableRepository {
    private LocationDao locationDao;
    private final DatabaseHelper db;

    public LocationTableRepository(Application application) {
        db = DatabaseHelper.getDatabase(application);
        locationDao = db.locationDoa();
    }

    public List<LocationTable> getLocationList() {
        return locationDao.getLocationList();
    }

    /**
     * Passes the flag straight to the DAO's filtered query; the no-argument overload calls a
     * separate unfiltered DAO method.
     */
    public List<LocationTable> getLocationList(boolean isActive) {
        return locationDao.getLocationList(isActive);
    }

    /**
     * If a stored row matches the incoming server id and has local id 7, the object is given id 7
     * and queued for update. With no match it is queued for insert with the id it already carries.
     */
    public void insertOrUpdate(LocationTable locationTable) {
        LocationTable storedLocation = locationDao.getLocation(locationTable.getServerId());
        if (storedLocation != null) {
            locationTable.setId(storedLocation.getId());
            update(locationTable);
        } else insert(locationTable);
    }

    public void insert(LocationTable locationTable) {
        new InsertAsyncTask(locationDao).execute(locationTable);
    }

    /**
     * Converted to an array so one InsertAsyncTask handles one or many locations, inserting them
     * one DAO call at a time.
     */
    public void insert(List<LocationTable> locationTable) {
        LocationTable[] locationTables = new LocationTable[locationTable.size()];
        locationTable.toArray(locationTables);
        new InsertAsyncTask(locationDao).execute(locationTables);
    }

    public void update(LocationTable locationTable) {
        new UpdateAsync(locationDao).execute(locationTable);
    }

    public void delete(LocationTable locationTable) {
        new DeleteAsync(locationDao).execute(locationTable);
    }

    public void deleteAll() {
        new DeleteAllAsync(locationDao).execute();
    }

    /**
     * Every location given reaches insertLocation; an empty array inserts nothing.
     */
    private static class InsertAsyncTask extends AsyncTask<LocationTable, Void, Void> {
        LocationDao locationDao;

        public InsertAsyncTask(LocationDao locationDao) {
            this.locationDao = locationDao;
        }

        @Override
        protected Void doInBackground(LocationTable... locationTables) {
            if (locationTables == null) return null;
            for (LocationTable locationTable : locationTables) locationDao.insertLocation(locationTable);
            return null;
        }
    }

    private static class UpdateAsync extends AsyncTask<LocationTable, Void, Void> {
        LocationDao locationDao;

        public UpdateAsync(LocationDao locationDao) {
            this.locationDao = locationDao;
        }

        @Override
        protected Void doInBackground(LocationTable... locationTables) {
            if (locationTables == null) return null;
            // Only the first location is updated; any others passed are ignored.
            locationDao.update(locationTables[0]);
            return null;
        }
    }

    private static class DeleteAsync extends AsyncTask<LocationTable, Void, Void> {
        LocationDao locationDao;

        public DeleteAsync(LocationDao locationDao) {
            this.locationDao = locationDao;
        }

        @Override
        protected Void doInBackground(LocationTable... locationTables) {
            if (locationTables == null) return null;
            // Only the first location is deleted.
            locationDao.delete(locationTables[0]);
            return null;
        }
    }

    private static class DeleteAllAsync extends AsyncTask<Void, Void, Void> {
        LocationDao locationDao;

        public DeleteAllAsync(LocationDao locationDao) {
            this.locationDao = locationDao;
        }

        @Override
        protected Void doInBackground(Void... locationTables) {
            // execute() with no arguments supplies an empty, non-null array, so this check passes
            // and deleteAll runs.
            if (locationTables == null) return null;
            locationDao.deleteAll();
            return null;
        }
    }
}
