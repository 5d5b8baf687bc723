/*
 * Maps MyPOZContact objects to and from rows of the myPOZContact table through Room's SQLite
 * layer. The constructor builds three reusable statement adapters and one shared delete-all
 * statement, each owning one SQL string and, where it takes an object, binding its fields by
 * position. The write methods run these inside a transaction on the shared RoomDatabase, so a
 * batch commits or rolls back as one unit. The read methods run their own queries, look up column
 * indexes by name once per cursor, copy each row into a new object, and close the cursor and
 * release the query even when reading fails. Getter order in every bind method must match the
 * column order in the SQL string beside it.
 */
package com.velsara.database.query;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.velsara.database.tables.MyPOZContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state of its own beyond the statement helpers built once in the constructor, so
 * every call works directly against the table through the database passed in.
 */
public class MyPozContactDao_Impl implements MyPozContactDao {
  /**
   * Database every statement and query runs on; the transaction calls on it bracket every write
   * method so each batch commits or rolls back together.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper that turns one or more contacts into executions of the INSERT OR IGNORE
   * statement below, binding each contact before running it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyPOZContact;

  /**
   * Delete helper keyed only by primaryId: whatever other fields the passed object carries, the
   * row is chosen by that id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyPOZContact;

  /**
   * Update helper; handle and handleMultiple report how many rows the statement changed, which the
   * update methods pass back to the caller.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyPOZContact;

  /**
   * Shared statement for deleteAll; it is compiled once and lent out through acquire, so each use
   * must be paired with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MyPozContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all 28 columns, primary key included, so the insert writes every field the object
    // holds.
    this.__insertionAdapterOfMyPOZContact = new EntityInsertionAdapter<MyPOZContact>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryId of 0 into NULL, so an unsaved object with id 0 never
        // writes key 0 itself and the column's own key rules decide the id. OR IGNORE makes a row
        // that breaks a constraint, such as a duplicate primaryId, be skipped without an
        // exception, so the insert methods cannot tell a caller that a row was dropped.
        return "INSERT OR IGNORE INTO `myPOZContact`(`primaryId`,`localContactId`,`servierId`,`firstName`,`lastName`,`email`,`countryCode`,`phoneNumber`,`address`,`gender`,`profileImage`,`lattitude`,`longitude`,`pozCode`,`socialReferenceId`,`status`,`pending`,`lastMessage`,`lastMessageSentAt`,`channelId`,`data1`,`data2`,`data3`,`data4`,`data5`,`data6`,`data7`,`data8`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in order, so slot 1 is primaryId and
      // slot 28 is data8; adding a column means adding a getter in the same position here and in
      // the update binder.
      @Override
      public void bind(SupportSQLiteStatement stmt, MyPOZContact value) {
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindLong(2, value.getLocalContactId());
        // Each nullable String field gets an explicit bindNull when absent, so a missing value is
        // stored as SQL NULL rather than as an empty string or an earlier binding left on the
        // reused statement.
        if (value.getServierId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServierId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        // gender is a boxed integer that may be null; the null check keeps "unknown" as SQL NULL
        // instead of letting unboxing throw, and a present value is widened to long for bindLong.
        if (value.getGender() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGender());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfileImage());
        }
        if (value.getLattitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLattitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLongitude());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPozCode());
        }
        if (value.getSocialReferenceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSocialReferenceId());
        }
        // status and pending are bound without a null check, so their getters return primitives
        // and these columns always receive a number, 0 when never set.
        stmt.bindLong(16, value.getStatus());
        stmt.bindLong(17, value.getPending());
        if (value.getLastMessage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessage());
        }
        // lastMessageSentAt is bound as a plain long; an object that never set it stores 0, and
        // reads get back the same long unchanged.
        stmt.bindLong(19, value.getLastMessageSentAt());
        if (value.getChannelId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChannelId());
        }
        // data1 to data8 are stored as opaque strings in slots 21 to 28, with the same null
        // handling as the other text fields.
        if (value.getData1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getData6());
        }
        if (value.getData7() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getData7());
        }
        if (value.getData8() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getData8());
        }
      }
    };
    // Deletion binds a single value, so two objects with the same primaryId delete the same row
    // and an object whose id matches nothing deletes nothing without error.
    this.__deletionAdapterOfMyPOZContact = new EntityDeletionOrUpdateAdapter<MyPOZContact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `myPOZContact` WHERE `primaryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPOZContact value) {
        stmt.bindLong(1, value.getPrimaryId());
      }
    };
    // Update binds 29 values: the 28 columns in insert order, then primaryId again for the WHERE
    // clause.
    this.__updateAdapterOfMyPOZContact = new EntityDeletionOrUpdateAdapter<MyPOZContact>(__db) {
      @Override
      public String createQuery() {
        // The row to change is found by the object's primaryId, and primaryId is set to that same
        // value, so the key never changes through this statement. OR ABORT makes a constraint
        // violation throw and undo the statement, which in turn keeps the surrounding transaction
        // from being marked successful.
        return "UPDATE OR ABORT `myPOZContact` SET `primaryId` = ?,`localContactId` = ?,`servierId` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`countryCode` = ?,`phoneNumber` = ?,`address` = ?,`gender` = ?,`profileImage` = ?,`lattitude` = ?,`longitude` = ?,`pozCode` = ?,`socialReferenceId` = ?,`status` = ?,`pending` = ?,`lastMessage` = ?,`lastMessageSentAt` = ?,`channelId` = ?,`data1` = ?,`data2` = ?,`data3` = ?,`data4` = ?,`data5` = ?,`data6` = ?,`data7` = ?,`data8` = ? WHERE `primaryId` = ?";
      }

      // Slots 1 to 28 mirror the insert binder exactly; only slot 29 differs, so the two binders
      // must be edited together.
      @Override
      public void bind(SupportSQLiteStatement stmt, MyPOZContact value) {
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindLong(2, value.getLocalContactId());
        if (value.getServierId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServierId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getGender() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGender());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfileImage());
        }
        if (value.getLattitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLattitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLongitude());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPozCode());
        }
        if (value.getSocialReferenceId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSocialReferenceId());
        }
        stmt.bindLong(16, value.getStatus());
        stmt.bindLong(17, value.getPending());
        if (value.getLastMessage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessage());
        }
        stmt.bindLong(19, value.getLastMessageSentAt());
        if (value.getChannelId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChannelId());
        }
        if (value.getData1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getData6());
        }
        if (value.getData7() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getData7());
        }
        if (value.getData8() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getData8());
        }
        // Slot 29 feeds WHERE `primaryId` = ?; with primaryId 7 only the row whose key is 7 is
        // rewritten, and the count is 0 if no such row exists.
        stmt.bindLong(29, value.getPrimaryId());
      }
    };
    // The statement has no parameters, so one compiled copy can be reused by every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in myPOZContact is removed.
        final String _query = "DELETE from myPOZContact";
        return _query;
      }
    };
  }

  /**
   * Inserts all given contacts in one transaction; an empty array commits an empty transaction,
   * and rows skipped by OR IGNORE do not roll back the others.
   */
  @Override
  public void insert(MyPOZContact... contacts) {
    // The transaction has to start before any statement runs so that an exception in the middle of
    // a batch undoes the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyPOZContact.insert(contacts);
      // Reached only when every insert returned normally; if one throws, this is skipped and
      // endTransaction rolls back the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths, committing when marked successful and rolling back otherwise, so the
      // transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Removes each contact by primaryId inside one transaction; contacts that match no row are
   * passed over without error, and no count is returned.
   */
  @Override
  public void delete(MyPOZContact... contacts) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyPOZContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, which is 1 when a row with the object's primaryId exists
   * and 0 when none does.
   */
  @Override
  public int update(MyPOZContact contact) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total starts at 0 so the returned count comes only from this handle call; an exception
      // skips the return and rolls back instead.
      _total += __updateAdapterOfMyPOZContact.handle(contact);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form that sums the changed-row counts of all contacts, so with three contacts of which
   * two exist the result is 2; all rows are changed in one transaction.
   */
  @Override
  public int update(MyPOZContact... contact) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per contact and adds up the results; a failure on any
      // contact rolls back the updates already made in this call.
      _total += __updateAdapterOfMyPOZContact.handleMultiple(contact);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction using the shared statement.
   */
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after it ends, so
    // it is held for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so that the shared statement goes back for reuse even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row, ordered by firstName under the column's collation; SQLite sorts NULL first
   * names ahead of all others in ascending order.
   */
  @Override
  public List<MyPOZContact> getAllContact() {
    // Builds a new list on each call; later table changes are not reflected in a list already
    // returned.
    final String _sql = "SELECT * FROM myPOZContact ORDER BY firstName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is opened before the try, so if the query itself throws there is no cursor to
    // close, but the pooled statement is not released on that path.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; a column missing from the
      // result makes getColumnIndexOrThrow throw IllegalArgumentException instead of reading the
      // wrong column.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfLocalContactId = _cursor.getColumnIndexOrThrow("localContactId");
      final int _cursorIndexOfServierId = _cursor.getColumnIndexOrThrow("servierId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
      final int _cursorIndexOfLattitude = _cursor.getColumnIndexOrThrow("lattitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfSocialReferenceId = _cursor.getColumnIndexOrThrow("socialReferenceId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPending = _cursor.getColumnIndexOrThrow("pending");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
      final int _cursorIndexOfLastMessageSentAt = _cursor.getColumnIndexOrThrow("lastMessageSentAt");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      // The capacity is the row count, so an empty table yields an empty list rather than null.
      final List<MyPOZContact> _result = new ArrayList<MyPOZContact>(_cursor.getCount());
      // moveToNext starts from before the first row, so each row is visited exactly once and no
      // row is visited when the table is empty.
      while(_cursor.moveToNext()) {
        final MyPOZContact _item;
        _item = new MyPOZContact();
        // primaryId is read with getInt while localContactId is read with getLong, matching the
        // setter types on MyPOZContact.
        _item.setPrimaryId(_cursor.getInt(_cursorIndexOfPrimaryId));
        _item.setLocalContactId(_cursor.getLong(_cursorIndexOfLocalContactId));
        _item.setServierId(_cursor.getString(_cursorIndexOfServierId));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        // gender is the only column given an isNull check, because getInt would turn a NULL into 0
        // and lose the difference between "unset" and a stored 0.
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.setGender(null);
        } else {
          _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        }
        _item.setProfileImage(_cursor.getString(_cursorIndexOfProfileImage));
        _item.setLattitude(_cursor.getString(_cursorIndexOfLattitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _item.setPozCode(_cursor.getString(_cursorIndexOfPozCode));
        _item.setSocialReferenceId(_cursor.getString(_cursorIndexOfSocialReferenceId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setPending(_cursor.getInt(_cursorIndexOfPending));
        _item.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
        _item.setLastMessageSentAt(_cursor.getLong(_cursorIndexOfLastMessageSentAt));
        _item.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
        _item.setData1(_cursor.getString(_cursorIndexOfData1));
        _item.setData2(_cursor.getString(_cursorIndexOfData2));
        _item.setData3(_cursor.getString(_cursorIndexOfData3));
        _item.setData4(_cursor.getString(_cursorIndexOfData4));
        _item.setData5(_cursor.getString(_cursorIndexOfData5));
        _item.setData6(_cursor.getString(_cursorIndexOfData6));
        _item.setData7(_cursor.getString(_cursorIndexOfData7));
        _item.setData8(_cursor.getString(_cursorIndexOfData8));
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor and statement are closed
      // after every row has already been copied out.
      return _result;
    } finally {
      // Closing the cursor frees its window, and release returns the query object to Room's pool;
      // neither may be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the contacts whose status equals the argument, or an empty list when none match;
   * without ORDER BY, row order is whatever SQLite produces.
   */
  @Override
  public List<MyPOZContact> getAllContactWithStatus(int status) {
    // The value goes in through a bound parameter, not string concatenation, so any int is
    // compared as a number.
    final String _sql = "SELECT * FROM myPOZContact WHERE status=?";
    // The 1 tells the pool this query needs one argument slot, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes are 1-based, so the status value fills the first placeholder.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfLocalContactId = _cursor.getColumnIndexOrThrow("localContactId");
      final int _cursorIndexOfServierId = _cursor.getColumnIndexOrThrow("servierId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
      final int _cursorIndexOfLattitude = _cursor.getColumnIndexOrThrow("lattitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfSocialReferenceId = _cursor.getColumnIndexOrThrow("socialReferenceId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPending = _cursor.getColumnIndexOrThrow("pending");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
      final int _cursorIndexOfLastMessageSentAt = _cursor.getColumnIndexOrThrow("lastMessageSentAt");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      final List<MyPOZContact> _result = new ArrayList<MyPOZContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPOZContact _item;
        _item = new MyPOZContact();
        _item.setPrimaryId(_cursor.getInt(_cursorIndexOfPrimaryId));
        _item.setLocalContactId(_cursor.getLong(_cursorIndexOfLocalContactId));
        _item.setServierId(_cursor.getString(_cursorIndexOfServierId));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.setGender(null);
        } else {
          _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        }
        _item.setProfileImage(_cursor.getString(_cursorIndexOfProfileImage));
        _item.setLattitude(_cursor.getString(_cursorIndexOfLattitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _item.setPozCode(_cursor.getString(_cursorIndexOfPozCode));
        _item.setSocialReferenceId(_cursor.getString(_cursorIndexOfSocialReferenceId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setPending(_cursor.getInt(_cursorIndexOfPending));
        _item.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
        _item.setLastMessageSentAt(_cursor.getLong(_cursorIndexOfLastMessageSentAt));
        _item.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
        _item.setData1(_cursor.getString(_cursorIndexOfData1));
        _item.setData2(_cursor.getString(_cursorIndexOfData2));
        _item.setData3(_cursor.getString(_cursorIndexOfData3));
        _item.setData4(_cursor.getString(_cursorIndexOfData4));
        _item.setData5(_cursor.getString(_cursorIndexOfData5));
        _item.setData6(_cursor.getString(_cursorIndexOfData6));
        _item.setData7(_cursor.getString(_cursorIndexOfData7));
        _item.setData8(_cursor.getString(_cursorIndexOfData8));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single contact by servierId and returns null when no row matches.
   */
  @Override
  public MyPOZContact getContact(String servierId) {
    final String _sql = "SELECT * FROM myPOZContact WHERE servierId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null servierId is bound as NULL, but in SQL servierId = NULL is never true, so a null
    // argument always gives a null result.
    if (servierId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, servierId);
    }
    // If several rows share the same servierId, only the first row the cursor returns is used, and
    // without ORDER BY which one that is is not fixed.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfLocalContactId = _cursor.getColumnIndexOrThrow("localContactId");
      final int _cursorIndexOfServierId = _cursor.getColumnIndexOrThrow("servierId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
      final int _cursorIndexOfLattitude = _cursor.getColumnIndexOrThrow("lattitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfPozCode = _cursor.getColumnIndexOrThrow("pozCode");
      final int _cursorIndexOfSocialReferenceId = _cursor.getColumnIndexOrThrow("socialReferenceId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPending = _cursor.getColumnIndexOrThrow("pending");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
      final int _cursorIndexOfLastMessageSentAt = _cursor.getColumnIndexOrThrow("lastMessageSentAt");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      final MyPOZContact _result;
      // moveToFirst is false on an empty result, which sends control to the null branch instead of
      // reading from a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = new MyPOZContact();
        _result.setPrimaryId(_cursor.getInt(_cursorIndexOfPrimaryId));
        _result.setLocalContactId(_cursor.getLong(_cursorIndexOfLocalContactId));
        _result.setServierId(_cursor.getString(_cursorIndexOfServierId));
        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
        _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _result.setGender(null);
        } else {
          _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        }
        _result.setProfileImage(_cursor.getString(_cursorIndexOfProfileImage));
        _result.setLattitude(_cursor.getString(_cursorIndexOfLattitude));
        _result.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _result.setPozCode(_cursor.getString(_cursorIndexOfPozCode));
        _result.setSocialReferenceId(_cursor.getString(_cursorIndexOfSocialReferenceId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setPending(_cursor.getInt(_cursorIndexOfPending));
        _result.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
        _result.setLastMessageSentAt(_cursor.getLong(_cursorIndexOfLastMessageSentAt));
        _result.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
        _result.setData1(_cursor.getString(_cursorIndexOfData1));
        _result.setData2(_cursor.getString(_cursorIndexOfData2));
        _result.setData3(_cursor.getString(_cursorIndexOfData3));
        _result.setData4(_cursor.getString(_cursorIndexOfData4));
        _result.setData5(_cursor.getString(_cursorIndexOfData5));
        _result.setData6(_cursor.getString(_cursorIndexOfData6));
        _result.setData7(_cursor.getString(_cursorIndexOfData7));
        _result.setData8(_cursor.getString(_cursorIndexOfData8));
      } else {
        // Callers must handle null here; there is no exception for a missing contact.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in myPOZContact, whatever their status.
   */
  @Override
  public int getAllChatContact() {
    // COUNT(*) with no WHERE counts all rows, including those whose columns are NULL.
    final String _sql = "SELECT COUNT(*) FROM myPOZContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the first column of that row holds the count, for
      // example 0 for an empty table.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback used only if the cursor unexpectedly has no row; it reports an empty table
        // rather than throwing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
