/*
 * Implements LocalPhoneNumberDao over Room for the localPhonenumber table. It turns
 * LocalPhoneNumber objects into SQL parameters and turns cursor rows back into objects. The
 * constructor builds one insert, one delete and one update adapter around the shared RoomDatabase.
 * Each write method runs its adapter inside a transaction, so a batch is committed whole or rolled
 * back. Each read method acquires a pooled RoomSQLiteQuery, binds any argument, maps rows column
 * by column, and closes the cursor and releases the query in finally.
 */
package com.velsara.database.query;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.velsara.database.tables.LocalPhoneNumber;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LocalPhoneNumberDao_Impl implements LocalPhoneNumberDao {
  /**
   * Database that every adapter and query in this class runs against; the three adapters are built
   * from it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR ABORT statement; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalPhoneNumber;

  /**
   * Deletes by the id column alone; only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalPhoneNumber;

  /**
   * Rewrites every column of the row whose id matches; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalPhoneNumber;

  public LocalPhoneNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalPhoneNumber = new EntityInsertionAdapter<LocalPhoneNumber>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL. For example, a new LocalPhoneNumber whose id is
        // still 0 is inserted with a NULL id, while one with id 5 is inserted as 5. OR ABORT makes
        // a constraint conflict throw instead of skipping the row.
        return "INSERT OR ABORT INTO `localPhonenumber`(`id`,`contactId`,`phoneNumber`,`data1`,`data2`,`data3`,`data4`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPhoneNumber value) {
        // Positions follow the column list above; each string field that is null is bound as SQL
        // NULL and reads back as null from getString.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData4());
        }
      }
    };
    this.__deletionAdapterOfLocalPhoneNumber = new EntityDeletionOrUpdateAdapter<LocalPhoneNumber>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so the other fields of the passed object need not match the
        // stored row, and an id that is not in the table deletes nothing.
        return "DELETE FROM `localPhonenumber` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPhoneNumber value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalPhoneNumber = new EntityDeletionOrUpdateAdapter<LocalPhoneNumber>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: position 1 sets it and position 8 selects the row.
        return "UPDATE OR ABORT `localPhonenumber` SET `id` = ?,`contactId` = ?,`phoneNumber` = ?,`data1` = ?,`data2` = ?,`data3` = ?,`data4` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPhoneNumber value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData4());
        }
        // Same value as position 1, so the key never changes through this statement; id 7 gives
        // SET id = 7 ... WHERE id = 7.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(LocalPhoneNumber... contacts) {
    // If the adapter throws, for example on an ABORT for a duplicate id, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call, so passing three objects
    // stores all three or none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalPhoneNumber.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LocalPhoneNumber... contacts) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per object inside the single transaction; the count of
      // removed rows it produces is not returned to the caller.
      __deletionAdapterOfLocalPhoneNumber.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LocalPhoneNumber... phoneNumbers) {
    __db.beginTransaction();
    try {
      // Each object is matched by its own id; an object whose id is not stored changes nothing and
      // raises no error.
      __updateAdapterOfLocalPhoneNumber.handleMultiple(phoneNumbers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalPhoneNumber> getLocalPhoneNumberForContact(int contactId) {
    final String _sql = "SELECT * FROM localPhonenumber WHERE contactId=?";
    // acquire takes a query object sized for one argument from Room's shared pool; it is handed
    // back in finally and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is absent, so a table lacking any of these seven
      // names fails here before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      // Sized to the row count; when no row has this contactId the loop never runs and an empty
      // list, not null, is returned.
      final List<LocalPhoneNumber> _result = new ArrayList<LocalPhoneNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalPhoneNumber _item;
        _item = new LocalPhoneNumber();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpContactId;
        _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, both on normal return and
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalPhoneNumber getPhonenumber(String phoneNumber) {
    final String _sql = "SELECT * FROM localPhonenumber WHERE phoneNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and phoneNumber = NULL is never true in SQLite, so passing
    // null always gives a null result.
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final LocalPhoneNumber _result;
      // Only the first matching row is read. With no ORDER BY, SQLite decides which of several
      // rows with the same number comes first, and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new LocalPhoneNumber();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpContactId;
        _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        _result.setContactId(_tmpContactId);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllPhoneNumberCount() {
    final String _sql = "SELECT COUNT(*) FROM localPhonenumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, giving 0 there; the else branch only
      // covers a cursor with no rows at all.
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
}
