/*
 * Implements LocationImageDao over Room for locationImageTable. Entity adapters handle inserts,
 * deletes and updates of objects, and two SharedSQLiteStatement fields hold the fixed DELETE
 * statements. Each read maps id, serverId, locationId and path into a new LocationImageTable.
 * Every write wraps its statement in a transaction that commits only after the statement succeeds
 * and always ends in finally. getLocationImageLiveData keeps its query alive and recomputes the
 * list whenever Room's invalidation tracker reports a change to LocationImageTable.
 */
package com.velsara.database.query;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.velsara.database.tables.LocationImageTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class LocationImageDao_Impl implements LocationImageDao {
  /**
   * Shared by every adapter, prepared statement and query here.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insertLocationImage and insertLocationImages.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocationImageTable;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocationImageTable;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocationImageTable;

  /**
   * Compiled once and reused: acquire hands the statement out and release returns it, which is why
   * deleteAll releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Same reuse pattern for deleting by serverId; its one parameter is bound again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LocationImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationImageTable = new EntityInsertionAdapter<LocationImageTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an image with id 0 is inserted with a NULL id
        // while id 3 is inserted as 3; locationId is bound as a string.
        return "INSERT OR ABORT INTO `locationImageTable`(`id`,`serverId`,`locationId`,`path`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationImageTable value) {
        // A null serverId, locationId or path is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocationId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
      }
    };
    this.__deletionAdapterOfLocationImageTable = new EntityDeletionOrUpdateAdapter<LocationImageTable>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the passed image are ignored.
        return "DELETE FROM `locationImageTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationImageTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocationImageTable = new EntityDeletionOrUpdateAdapter<LocationImageTable>(__db) {
      @Override
      public String createQuery() {
        // The id is bound at positions 1 and 5 from the same getter, so the row keeps its key.
        return "UPDATE OR ABORT `locationImageTable` SET `id` = ?,`serverId` = ?,`locationId` = ?,`path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationImageTable value) {
        stmt.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocationId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from locationImageTable";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locationImageTable WHERE serverId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertLocationImage(LocationImageTable locationImageTable) {
    __db.beginTransaction();
    try {
      // A conflicting id aborts the insert; the exception skips setTransactionSuccessful, so
      // nothing is committed.
      __insertionAdapterOfLocationImageTable.insert(locationImageTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocationImages(List<LocationImageTable> imageList) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if the third of five images conflicts, the first
      // two are rolled back too, and an empty list commits with no rows added.
      __insertionAdapterOfLocationImageTable.insert(imageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LocationImageTable imageTable) {
    __db.beginTransaction();
    try {
      // Matches by id only; an image whose id is not stored deletes nothing and raises no error.
      __deletionAdapterOfLocationImageTable.handle(imageTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LocationImageTable imageTable) {
    __db.beginTransaction();
    try {
      // Rewrites the row with this image's id; no matching id means no change.
      __updateAdapterOfLocationImageTable.handle(imageTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and released after endTransaction on every
    // path, so the next caller gets it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is not returned; the method only reports failure by throwing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(String serverId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null serverId binds SQL NULL, and serverId = NULL matches no row, so that call deletes
      // nothing.
      if (serverId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serverId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocationImageTable>> getLocationImageLiveData() {
    final String _sql = "SELECT * FROM LocationImageTable";
    // Unlike the other reads, this query is acquired once per LiveData and reused by every
    // recompute, so it is released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<LocationImageTable>>() {
      // Kept in a field because addWeakObserver holds only a weak reference; this field is what
      // keeps the observer reachable while the LiveData exists.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<LocationImageTable> compute() {
        // Re-run the query whenever the table changes
        if (_observer == null) {
          // Created only when the field is still null, so repeated recomputes register one
          // observer instead of one per run.
          _observer = new InvalidationTracker.Observer("LocationImageTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the cached list stale so ComputableLiveData runs compute again and posts the
              // fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
          final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("locationId");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          // An empty table yields an empty list, not null.
          final List<LocationImageTable> _result = new ArrayList<LocationImageTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationImageTable _item;
            _item = new LocationImageTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            _item.setServerId(_tmpServerId);
            final String _tmpLocationId;
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            _item.setLocationId(_tmpLocationId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays acquired for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to Room's pool once this LiveData object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<LocationImageTable> getLocationImageList() {
    final String _sql = "SELECT * FROM LocationImageTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Plain one-shot read of every row; the query is released in finally, unlike the LiveData
    // version.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("locationId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final List<LocationImageTable> _result = new ArrayList<LocationImageTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationImageTable _item;
        _item = new LocationImageTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocationImageTable> getLocationImages(int locationId) {
    final String _sql = "SELECT * FROM LocationImageTable WHERE locationId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, so 12 becomes 12L with no change in value.
    _statement.bindLong(_argIndex, locationId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("locationId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      // With no images for this location, the loop never runs and an empty list is returned.
      final List<LocationImageTable> _result = new ArrayList<LocationImageTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationImageTable _item;
        _item = new LocationImageTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The argument is bound to the locationId column, so every image of that location is counted.
   */
  @Override
  public int getLocationImageCount(int locationId) {
    final String _sql = "SELECT COUNT(*) FROM LocationImageTable WHERE locationId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so this is 0 when the location has no images; the else
      // branch covers only a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationImageTable getImage(String serverId) {
    // The upper-case name reads the same table, since SQLite table names ignore case.
    final String _sql = "SELECT * FROM LOCATIONIMAGETABLE WHERE serverId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serverId binds NULL, which matches no row, so the method returns null.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfLocationId = _cursor.getColumnIndexOrThrow("locationId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final LocationImageTable _result;
      // Only the first matching row is mapped; further rows with the same serverId are ignored.
      if(_cursor.moveToFirst()) {
        _result = new LocationImageTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        _result.setLocationId(_tmpLocationId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
