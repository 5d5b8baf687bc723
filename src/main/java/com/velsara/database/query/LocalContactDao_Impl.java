/*
 * Implements LocalContactDao on a RoomDatabase by pairing each SQL statement with code that binds
 * parameters and reads cursors. The constructor builds three statement adapters that bind a
 * LocalContact's fields to positional parameters. Insert, delete and update wrap those adapters in
 * one transaction per call, so a batch either commits fully or rolls back. Read methods acquire a
 * pooled RoomSQLiteQuery, bind any argument, map each cursor row into a new LocalContact, and
 * release cursor and query in finally. The LiveData variant keeps its query alive and re-runs it
 * whenever the invalidation tracker reports a change to localContact.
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
import android.database.Cursor;

import com.velsara.database.tables.LocalContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocalContactDao_Impl implements LocalContactDao {
  /**
   * Database that every statement runs against; it also supplies the transactions and the
   * invalidation tracker used by the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement and reuses it for each element of a batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalContact;

  /**
   * Deletes by id only, because its bind sets just the primary key.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalContact;

  /**
   * Rewrites all eleven columns of the row whose id matches, using twelve parameters, the last
   * being the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalContact;

  /**
   * Adapters are built once here and shared by every later write call on this instance.
   */
  public LocalContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalContact = new EntityInsertionAdapter<LocalContact>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a LocalContact whose id is still 0 lets
        // SQLite pick the key when id is an integer primary key, while a nonzero id such as 42 is
        // inserted as given.
        return "INSERT OR IGNORE INTO `localContact`(`id`,`contactId`,`contactName`,`status`,`isChatContact`,`data1`,`data2`,`data3`,`data4`,`data5`,`data6`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContact value) {
        // Parameter indexes are 1-based and follow the column list: 1 id, 2 contactId, 3
        // contactName, 4 status, 5 isChatContact, then data1 to data6 at 6 to 11.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        // A null string must be bound with bindNull; the same check repeats for each nullable text
        // column below.
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        stmt.bindLong(4, value.getStatus());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isChatContact() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getData1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getData6());
        }
      }
    };
    this.__deletionAdapterOfLocalContact = new EntityDeletionOrUpdateAdapter<LocalContact>(__db) {
      @Override
      public String createQuery() {
        // Other fields of the passed object are ignored, so an outdated copy still deletes the row
        // with its id.
        return "DELETE FROM `localContact` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContact value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalContact = new EntityDeletionOrUpdateAdapter<LocalContact>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as changing a column to a value another row
        // already holds under a unique rule, throw; the surrounding transaction then rolls back
        // the whole batch. A row whose id matches nothing is left alone without error.
        return "UPDATE OR ABORT `localContact` SET `id` = ?,`contactId` = ?,`contactName` = ?,`status` = ?,`isChatContact` = ?,`data1` = ?,`data2` = ?,`data3` = ?,`data4` = ?,`data5` = ?,`data6` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContact value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        if (value.getContactName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactName());
        }
        stmt.bindLong(4, value.getStatus());
        final int _tmp;
        _tmp = value.isChatContact() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getData1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getData6());
        }
        // The WHERE id comes from the same getId as parameter 1, so this statement can never move
        // a row to a different id.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insertLocalContact(LocalContact... localContacts) {
    // One transaction covers the whole varargs batch, so either all rows are inserted or, on an
    // exception, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalContact.insert(localContacts);
      // Reached only if insert returns normally; when it throws, this is skipped and
      // endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on an exception, so the transaction is closed on every path.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LocalContact... localContact) {
    __db.beginTransaction();
    try {
      // Runs the bound DELETE once per element; an object whose id has no row changes nothing.
      __deletionAdapterOfLocalContact.handleMultiple(localContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LocalContact... localContact) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element inside the same transaction, so an abort on any element
      // undoes the earlier ones.
      __updateAdapterOfLocalContact.handleMultiple(localContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LocalContact>> getLocalContactLiveData() {
    final String _sql = "SELECT * FROM localContact";
    // The query takes no arguments and stays alive for the whole LiveData lifetime instead of
    // being released after one read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<LocalContact>>() {
      // Held here so the weakly registered observer stays reachable as long as this LiveData does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<LocalContact> compute() {
        // Registration happens on the first computation only, so a LiveData that is never computed
        // never registers an observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("localContact") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to localContact marks the data stale, which makes ComputableLiveData run
              // compute again and publish a fresh list.
              invalidate();
            }
          };
          // The tracker keeps only a weak reference, so the strong one in _observer ties the
          // observer's life to this LiveData.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Querying after registration means a write that lands during this read still triggers
        // another compute.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
          final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsChatContact = _cursor.getColumnIndexOrThrow("isChatContact");
          final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
          final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
          final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
          final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
          final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
          final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
          // Sized to the row count so the list does not regrow; an empty table gives an empty
          // list, never null.
          final List<LocalContact> _result = new ArrayList<LocalContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
              final LocalContact _item;
              _item = new LocalContact();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              _item.setContactId(_cursor.getInt(_cursorIndexOfContactId));
              _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
              _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
              final boolean _tmpIsChatContact;
              // Any nonzero stored value reads as true, so the 1 and 0 written by the adapters
              // round-trip exactly.
              _tmpIsChatContact = _cursor.getInt(_cursorIndexOfIsChatContact) != 0;
              _item.setChatContact(_tmpIsChatContact);
              _item.setData1(_cursor.getString(_cursorIndexOfData1));
              _item.setData2(_cursor.getString(_cursorIndexOfData2));
              _item.setData3(_cursor.getString(_cursorIndexOfData3));
              _item.setData4(_cursor.getString(_cursorIndexOfData4));
              _item.setData5(_cursor.getString(_cursorIndexOfData5));
              _item.setData6(_cursor.getString(_cursorIndexOfData6));
              _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement is reused by later computes and released
          // in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to the pool when this object is garbage collected, since it cannot be
        // released after each compute.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<LocalContact> getAllLocalContact() {
    final String _sql = "SELECT * FROM localContact";
    // Acquired per call and released in finally, so the pooled object can serve later calls.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsChatContact = _cursor.getColumnIndexOrThrow("isChatContact");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      // Same row mapping as the LiveData query; changing a column means editing every copy in this
      // class and both binding adapters.
      final List<LocalContact> _result = new ArrayList<LocalContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalContact _item;
        _item = new LocalContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setContactId(_cursor.getInt(_cursorIndexOfContactId));
        _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final boolean _tmpIsChatContact;
        _tmpIsChatContact = _cursor.getInt(_cursorIndexOfIsChatContact) != 0;
        _item.setChatContact(_tmpIsChatContact);
        _item.setData1(_cursor.getString(_cursorIndexOfData1));
        _item.setData2(_cursor.getString(_cursorIndexOfData2));
        _item.setData3(_cursor.getString(_cursorIndexOfData3));
        _item.setData4(_cursor.getString(_cursorIndexOfData4));
        _item.setData5(_cursor.getString(_cursorIndexOfData5));
        _item.setData6(_cursor.getString(_cursorIndexOfData6));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes; a released query must not be used again.
      _statement.release();
    }
  }

  @Override
  public List<LocalContact> getLocalContact(int status) {
    final String _sql = "SELECT * FROM localContact WHERE status=?";
    // One argument slot: status is bound at index 1 as a long, matching the single placeholder in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsChatContact = _cursor.getColumnIndexOrThrow("isChatContact");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final List<LocalContact> _result = new ArrayList<LocalContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalContact _item;
        _item = new LocalContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setContactId(_cursor.getInt(_cursorIndexOfContactId));
        _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final boolean _tmpIsChatContact;
        _tmpIsChatContact = _cursor.getInt(_cursorIndexOfIsChatContact) != 0;
        _item.setChatContact(_tmpIsChatContact);
        _item.setData1(_cursor.getString(_cursorIndexOfData1));
        _item.setData2(_cursor.getString(_cursorIndexOfData2));
        _item.setData3(_cursor.getString(_cursorIndexOfData3));
        _item.setData4(_cursor.getString(_cursorIndexOfData4));
        _item.setData5(_cursor.getString(_cursorIndexOfData5));
        _item.setData6(_cursor.getString(_cursorIndexOfData6));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalContact> getContact(int contactId) {
    // Returns all matches; a contactId with no rows gives an empty list.
    final String _sql = "SELECT * FROM localContact WHERE contactId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsChatContact = _cursor.getColumnIndexOrThrow("isChatContact");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final List<LocalContact> _result = new ArrayList<LocalContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalContact _item;
        _item = new LocalContact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setContactId(_cursor.getInt(_cursorIndexOfContactId));
        _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final boolean _tmpIsChatContact;
        _tmpIsChatContact = _cursor.getInt(_cursorIndexOfIsChatContact) != 0;
        _item.setChatContact(_tmpIsChatContact);
        _item.setData1(_cursor.getString(_cursorIndexOfData1));
        _item.setData2(_cursor.getString(_cursorIndexOfData2));
        _item.setData3(_cursor.getString(_cursorIndexOfData3));
        _item.setData4(_cursor.getString(_cursorIndexOfData4));
        _item.setData5(_cursor.getString(_cursorIndexOfData5));
        _item.setData6(_cursor.getString(_cursorIndexOfData6));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalContact getContactIn(int contactId) {
    // Same SQL as getContact, but only the first row is mapped; with several matches the rest are
    // dropped, in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM localContact WHERE contactId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsChatContact = _cursor.getColumnIndexOrThrow("isChatContact");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final LocalContact _result;
      if(_cursor.moveToFirst()) {
        _result = new LocalContact();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setContactId(_cursor.getInt(_cursorIndexOfContactId));
        _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final boolean _tmpIsChatContact;
        _tmpIsChatContact = _cursor.getInt(_cursorIndexOfIsChatContact) != 0;
        _result.setChatContact(_tmpIsChatContact);
        _result.setData1(_cursor.getString(_cursorIndexOfData1));
        _result.setData2(_cursor.getString(_cursorIndexOfData2));
        _result.setData3(_cursor.getString(_cursorIndexOfData3));
        _result.setData4(_cursor.getString(_cursorIndexOfData4));
        _result.setData5(_cursor.getString(_cursorIndexOfData5));
        _result.setData6(_cursor.getString(_cursorIndexOfData6));
      } else {
        // No matching row yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLocalContactCount() {
    final String _sql = "SELECT COUNT(*) FROM localContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0; the else branch only covers a
      // cursor with no row at all.
      if (_cursor.moveToFirst()) {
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
}
