/*
 * Stores, changes, removes and reads location records in the `locationTable` table of a Room
 * database. It maps each `LocationTable` object to a fixed list of twenty columns. The write
 * methods (insert, update, delete, delete-all) each run one statement inside a database
 * transaction and commit only if that statement returns without throwing. The read methods run a
 * SELECT, turn each cursor row back into a `LocationTable` by setting one field per column, and
 * close the cursor when done. One reader returns a `LiveData` that runs its query again whenever
 * Room reports a change to the table.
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

import com.velsara.database.tables.LocationTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The class holds no mutable state of its own beyond the database handle and the reusable
 * statement helpers made once in the constructor. Every public method reaches the database only
 * through these fields.
 */
@SuppressWarnings("unchecked")
public class LocationDao_Impl implements LocationDao {
  /**
   * The database that owns every statement, transaction, query and invalidation tracker used here.
   * It is passed in once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one entity. The column order in its SQL and the bind
   * indices 1 to 20 must stay in step.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocationTable;

  /**
   * Deletes one row, matched only by its `id` column.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocationTable;

  /**
   * Rewrites every column of the row whose `id` equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocationTable;

  /**
   * A single DELETE statement with no parameters, shared across calls to `deleteAll` and handed
   * out through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creates every statement helper up front. Each one only describes its SQL and how to bind
   * values, and runs later when a public method asks for it.
   */
  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationTable = new EntityInsertionAdapter<LocationTable>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an entity whose id was never set does not
        // insert the literal key 0. OR ABORT makes a constraint conflict, such as a duplicate key,
        // fail the statement and throw instead of replacing the row.
        return "INSERT OR ABORT INTO `locationTable`(`id`,`serverId`,`title`,`pozCode`,`address`,`country`,`latitude`,`longitude`,`is_public`,`description`,`images`,`type`,`data1`,`data2`,`data3`,`data4`,`data5`,`data6`,`data7`,`data8`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTable value) {
        // Placeholder 1 is the id. Because it is a primitive it is always bound, and the SQL above
        // turns 0 into NULL. Each later index matches the position of its column in the INSERT
        // column list.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL when absent, because binding a Java null as a
        // string is not what the column should receive. The same pattern repeats for every string
        // field below.
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPozCode());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountry());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLongitude());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0. The readers below treat any nonzero value
        // as true, and `getLocationList(boolean)` filters with the same 1/0 encoding.
        _tmp = value.isPublic() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getImages() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImages());
        }
        // `type` is a primitive int, so it needs no null check and is bound as a long.
        stmt.bindLong(12, value.getType());
        if (value.getData1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getData6());
        }
        if (value.getData7() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getData7());
        }
        if (value.getData8() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getData8());
        }
      }
    };
    this.__deletionAdapterOfLocationTable = new EntityDeletionOrUpdateAdapter<LocationTable>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key identifies the row. If no row has that id, nothing is deleted and
        // no error is raised.
        return "DELETE FROM `locationTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTable value) {
        // Only the id is read from the entity. All other fields are ignored for deletion.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocationTable = new EntityDeletionOrUpdateAdapter<LocationTable>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats every column, including `id` itself. The trailing `WHERE id = ?` is
        // placeholder 21, so an update sets the id to the value it already has and changes only
        // the other columns.
        return "UPDATE OR ABORT `locationTable` SET `id` = ?,`serverId` = ?,`title` = ?,`pozCode` = ?,`address` = ?,`country` = ?,`latitude` = ?,`longitude` = ?,`is_public` = ?,`description` = ?,`images` = ?,`type` = ?,`data1` = ?,`data2` = ?,`data3` = ?,`data4` = ?,`data5` = ?,`data6` = ?,`data7` = ?,`data8` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTable value) {
        // Indices 1 to 20 follow the SET list in the same order as the insert binding. A column
        // reordered in one place must be reordered in the other.
        stmt.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPozCode());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountry());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLongitude());
        }
        final int _tmp;
        // Same 1/0 boolean encoding as the insert binding, so rows written by either path compare
        // alike.
        _tmp = value.isPublic() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getImages() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImages());
        }
        stmt.bindLong(12, value.getType());
        if (value.getData1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getData6());
        }
        if (value.getData7() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getData7());
        }
        if (value.getData8() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getData8());
        }
        // Binds the WHERE key with the same id as index 1. With id 7, for example, the statement
        // runs as `... SET id = 7, ... WHERE id = 7`.
        stmt.bindLong(21, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row, with no WHERE clause and no parameters.
        final String _query = "DELETE from locationTable";
        return _query;
      }
    };
  }

  /**
   * Inserts one entity. If the insert throws, for example on an OR ABORT conflict,
   * `setTransactionSuccessful` is skipped and `endTransaction` rolls the change back.
   */
  @Override
  public void insertLocation(LocationTable loc) {
    // Beginning the transaction before the insert and ending it in `finally` keeps every exit path
    // balanced, so a failed insert never leaves a transaction open.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationTable.insert(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches `loc`. The number of rows affected is returned by `handle`
   * but dropped here, so a missing row is silent.
   */
  @Override
  public void delete(LocationTable loc) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocationTable.handle(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row whose id matches `loc` with every field of `loc`. A row that does
   * not exist is not created, and the call simply changes nothing.
   */
  @Override
  public void update(LocationTable loc) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLocationTable.handle(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table inside one transaction.
   */
  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after it ends.
    // This order keeps the same compiled statement from being reused by another call while this
    // one is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used. An empty table gives 0 and no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction` in the same `finally`, so the statement is returned
      // even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns an observable list of all rows. It is computed when Room's `ComputableLiveData` asks
   * for it and computed again after each change to the table that Room records.
   */
  @Override
  public LiveData<List<LocationTable>> getLocationLiveData() {
    // SQLite compares table names without regard to case, so `LocationTable` here and
    // `locationTable` in the write statements refer to the same table.
    final String _sql = "SELECT * FROM LocationTable";
    // This query object is created once and reused for every compute pass. For that reason it is
    // not released after each query, only in `finalize` below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<LocationTable>>() {
      // Kept in a field so that only one observer is registered, no matter how many times
      // `compute` runs.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<LocationTable> compute() {
        // The first compute registers the table observer before the first query, so a change made
        // during or after that query still triggers a new pass.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("LocationTable") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the LiveData stale, which makes `ComputableLiveData` call `compute` again
              // and publish a fresh list.
              invalidate();
            }
          };
          // A weak observer is held by the tracker without keeping this LiveData reachable. Once
          // the LiveData is no longer referenced, the registration can go away with it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs without an explicit transaction. Each pass reads the table as it stands at that
        // moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query, not once per row. A missing
          // column throws at once rather than giving wrong values.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfIsPublic = _cursor.getColumnIndexOrThrow("is_public");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
          final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
          final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
          final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
          final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
          final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
          final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
          final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
          // Sized to the row count up front. An empty table yields an empty list, never null.
          final List<LocationTable> _result = new ArrayList<LocationTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTable _item;
            _item = new LocationTable();
            final int _tmpId;
            // The id is read as an int, while the write side binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            _item.setServerId(_tmpServerId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPozCode;
            _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
            _item.setPozCode(_tmpPozCode);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpIs_public;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
            // Any nonzero stored value becomes true, and 0 or NULL becomes false, since `getInt`
            // gives 0 for NULL.
            _tmpIs_public = _tmp != 0;
            _item.setPublic(_tmpIs_public);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpData1;
            _tmpData1 = _cursor.getString(_cursorIndexOfData1);
            _item.setData1(_tmpData1);
            final String _tmpData2;
            _tmpData2 = _cursor.getString(_cursorIndexOfData2);
            _item.setData2(_tmpData2);
            final String _tmpData3;
            _tmpData3 = _cursor.getString(_cursorIndexOfData3);
            _item.setData3(_tmpData3);
            final String _tmpData4;
            _tmpData4 = _cursor.getString(_cursorIndexOfData4);
            _item.setData4(_tmpData4);
            final String _tmpData5;
            _tmpData5 = _cursor.getString(_cursorIndexOfData5);
            _item.setData5(_tmpData5);
            final String _tmpData6;
            _tmpData6 = _cursor.getString(_cursorIndexOfData6);
            _item.setData6(_tmpData6);
            final String _tmpData7;
            _tmpData7 = _cursor.getString(_cursorIndexOfData7);
            _item.setData7(_tmpData7);
            final String _tmpData8;
            _tmpData8 = _cursor.getString(_cursorIndexOfData8);
            _item.setData8(_tmpData8);
            _result.add(_item);
          }
          // A new list object is built on every pass, so observers receive a different instance
          // after each change.
          return _result;
        } finally {
          // The cursor belongs to this one pass and is closed here. The shared `_statement` stays
          // open for the next pass.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement reused by every compute pass is returned only when the object is garbage
        // collected. This depends on the collector, not on when observers go away.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reads every row once, on the calling thread, and returns a plain list that does not change
   * when the table changes later.
   */
  @Override
  public List<LocationTable> getLocationList() {
    final String _sql = "SELECT * FROM LocationTable";
    // The zero argument count matches the query, which has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfIsPublic = _cursor.getColumnIndexOrThrow("is_public");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      // An empty table gives an empty list, not null.
      final List<LocationTable> _result = new ArrayList<LocationTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTable _item;
        _item = new LocationTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _item.setPozCode(_tmpPozCode);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIs_public;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
        // Same rule as above: any nonzero stored value maps to true.
        _tmpIs_public = _tmp != 0;
        _item.setPublic(_tmpIs_public);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(_tmpImages);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        _item.setData1(_tmpData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        _item.setData2(_tmpData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item.setData3(_tmpData3);
        final String _tmpData4;
        _tmpData4 = _cursor.getString(_cursorIndexOfData4);
        _item.setData4(_tmpData4);
        final String _tmpData5;
        _tmpData5 = _cursor.getString(_cursorIndexOfData5);
        _item.setData5(_tmpData5);
        final String _tmpData6;
        _tmpData6 = _cursor.getString(_cursorIndexOfData6);
        _item.setData6(_tmpData6);
        final String _tmpData7;
        _tmpData7 = _cursor.getString(_cursorIndexOfData7);
        _item.setData7(_tmpData7);
        final String _tmpData8;
        _tmpData8 = _cursor.getString(_cursorIndexOfData8);
        _item.setData8(_tmpData8);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData case, this statement serves one query only, so it goes back to Room's
      // pool right after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns only the rows whose `is_public` column equals the given flag.
   */
  @Override
  public List<LocationTable> getLocationList(boolean isPublicData) {
    final String _sql = "SELECT * FROM LocationTable WHERE is_public=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Encodes the flag as 1 or 0, the same encoding both write paths use. Passing true therefore
    // matches exactly the rows stored with `isPublic()` true.
    _tmp = isPublicData ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfIsPublic = _cursor.getColumnIndexOrThrow("is_public");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      final List<LocationTable> _result = new ArrayList<LocationTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTable _item;
        _item = new LocationTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _item.setPozCode(_tmpPozCode);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIs_public;
        // Named `_tmp_1` because `_tmp` already holds the bound query argument in this method.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPublic);
        _tmpIs_public = _tmp_1 != 0;
        _item.setPublic(_tmpIs_public);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.setImages(_tmpImages);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        _item.setData1(_tmpData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        _item.setData2(_tmpData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _item.setData3(_tmpData3);
        final String _tmpData4;
        _tmpData4 = _cursor.getString(_cursorIndexOfData4);
        _item.setData4(_tmpData4);
        final String _tmpData5;
        _tmpData5 = _cursor.getString(_cursorIndexOfData5);
        _item.setData5(_tmpData5);
        final String _tmpData6;
        _tmpData6 = _cursor.getString(_cursorIndexOfData6);
        _item.setData6(_tmpData6);
        final String _tmpData7;
        _tmpData7 = _cursor.getString(_cursorIndexOfData7);
        _item.setData7(_tmpData7);
        final String _tmpData8;
        _tmpData8 = _cursor.getString(_cursorIndexOfData8);
        _item.setData8(_tmpData8);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released in `finally`, so it goes back to the pool even if row mapping
      // throws.
      _statement.release();
    }
  }

  /**
   * Looks up one location by `serverId`. It returns null when no row matches.
   */
  @Override
  public LocationTable getLocation(String serverId) {
    final String _sql = "SELECT * FROM locationTable WHERE serverId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `serverId` is bound as SQL NULL. In SQL, `serverId = NULL` is never true, so this
    // call returns null even if rows with a NULL `serverId` exist.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfIsPublic = _cursor.getColumnIndexOrThrow("is_public");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      final LocationTable _result;
      // Only the first matching row is mapped. If several rows share a `serverId`, the others are
      // ignored, and which one comes first is not fixed by the query.
      if(_cursor.moveToFirst()) {
        _result = new LocationTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _result.setPozCode(_tmpPozCode);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIs_public;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
        _tmpIs_public = _tmp != 0;
        _result.setPublic(_tmpIs_public);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _result.setImages(_tmpImages);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpData1;
        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        _result.setData1(_tmpData1);
        final String _tmpData2;
        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        _result.setData2(_tmpData2);
        final String _tmpData3;
        _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        _result.setData3(_tmpData3);
        final String _tmpData4;
        _tmpData4 = _cursor.getString(_cursorIndexOfData4);
        _result.setData4(_tmpData4);
        final String _tmpData5;
        _tmpData5 = _cursor.getString(_cursorIndexOfData5);
        _result.setData5(_tmpData5);
        final String _tmpData6;
        _tmpData6 = _cursor.getString(_cursorIndexOfData6);
        _result.setData6(_tmpData6);
        final String _tmpData7;
        _tmpData7 = _cursor.getString(_cursorIndexOfData7);
        _result.setData7(_tmpData7);
        final String _tmpData8;
        _tmpData8 = _cursor.getString(_cursorIndexOfData8);
        _result.setData8(_tmpData8);
      } else {
        // No row matched, so the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows now in the table by running a COUNT query. It does not load any
   * rows.
   */
  @Override
  public int getLocationCount() {
    final String _sql = "SELECT COUNT(*) FROM LocationTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // `COUNT(*)` always yields exactly one row, even for an empty table, where it gives 0. The
      // `else` branch is only a fallback that also gives 0.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // The result has a single unnamed column, so it is read by position 0 instead of by name.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
