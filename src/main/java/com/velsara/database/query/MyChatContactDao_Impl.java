/*
 * Stores and loads MyChatContact rows in the myChatContact table of a RoomDatabase, mapping each
 * entity property to a fixed column position when writing and back by column name when reading.
 * The constructor builds four reusable statement holders: insert, delete by primaryId, full-row
 * update by primaryId, and delete-all. The write methods run them inside a transaction begun and
 * ended on the shared database, so a failure part way rolls the whole call back. The read methods
 * acquire a RoomSQLiteQuery, run it, copy each cursor row into a new MyChatContact, and close the
 * cursor and release the query in a finally block. Contacts can be listed newest-message-first,
 * filtered by status, looked up by servierId, or counted.
 */
package com.velsara.database.query;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.velsara.database.tables.MyChatContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types while the instances assigned to them are
 * parameterized with MyChatContact, so calls such as insert(articles) on those fields raise
 * unchecked warnings that this annotation silences.
 */
@SuppressWarnings("unchecked")
public class MyChatContactDao_Impl implements MyChatContactDao {
  /**
   * Every adapter and query in this class is bound to this one database, and each write method
   * begins and ends its transaction on it, so all statements issued by one call share that call's
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement built in the constructor; insert() hands it the caller's
   * entities.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyChatContact;

  /**
   * Holds the DELETE-by-primaryId statement; delete() runs it once per entity passed in.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyChatContact;

  /**
   * Holds the full-row UPDATE statement keyed on primaryId; update() runs it for a single entity
   * and returns the affected row count.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyChatContact;

  /**
   * Holds the parameterless DELETE-all statement; deleteAll() acquires it, runs it once and
   * releases it so a later call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All four statement holders are created once here and reused for the object's lifetime; their
   * SQL comes from each createQuery override, and bind fills the placeholders from one entity per
   * execution.
   */
  public MyChatContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyChatContact = new EntityInsertionAdapter<MyChatContact>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose primaryId, or any other constrained column, clashes with an
        // existing row is skipped without an error, so insert never overwrites; changing an
        // existing contact needs update. nullif(?, 0) turns a bound primaryId of 0 into NULL,
        // which SQLite treats as a request for a new rowid when the column is an integer primary
        // key. For example, a contact built with primaryId 0 gets the next free id, while one with
        // primaryId 7 keeps 7 and is dropped silently if 7 already exists.
        return "INSERT OR IGNORE INTO `myChatContact`(`primaryId`,`servierId`,`firstName`,`lastName`,`email`,`countryCode`,`phoneNumber`,`address`,`gender`,`profileImage`,`lattitude`,`longitude`,`pozCode`,`socialReferenceId`,`status`,`pending`,`lastMessage`,`lastMessageSentAt`,`channelId`,`isFavourite`,`data1`,`data2`,`data3`,`data4`,`data5`,`data6`,`data7`,`data8`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatContact value) {
        // Placeholder positions follow the column list in createQuery, 1 through 28, so adding or
        // reordering a column means changing both the SQL and every bind index below in step.
        stmt.bindLong(1, value.getPrimaryId());
        // Each nullable String is bound as NULL when absent, because the platform's bindString
        // rejects a null argument, and the column then reads back as null in the query methods.
        if (value.getServierId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServierId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumber());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        // Gender is a boxed Integer: null is stored as SQL NULL, otherwise it is unboxed and
        // widened to long, and the read paths use isNull so that NULL and 0 stay distinct.
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGender());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfileImage());
        }
        if (value.getLattitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLattitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitude());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPozCode());
        }
        if (value.getSocialReferenceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSocialReferenceId());
        }
        // Status and pending are bound without a null check, so they are written as plain numbers
        // on every insert; a status written here is what getAllContactWithStatus later filters on.
        stmt.bindLong(15, value.getStatus());
        stmt.bindLong(16, value.getPending());
        if (value.getLastMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessage());
        }
        // The send time is stored as a 64-bit integer; getAllContact sorts on this column
        // descending, so the value written here decides where the contact appears in that list.
        stmt.bindLong(18, value.getLastMessageSentAt());
        if (value.getChannelId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChannelId());
        }
        // SQLite has no boolean type, so the favourite flag is stored as 1 for true and 0 for
        // false; the read paths turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        // The eight data columns take the last placeholders, 21 to 28, each written as NULL when
        // its getter returns null.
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
    this.__deletionAdapterOfMyChatContact = new EntityDeletionOrUpdateAdapter<MyChatContact>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on primaryId alone, so every other property of the passed entity is
        // ignored; an entity whose id is not in the table deletes nothing and raises no error.
        return "DELETE FROM `myChatContact` WHERE `primaryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatContact value) {
        // Only the id is bound, so an entity whose primaryId was never assigned, for example one
        // still holding 0 before insertion, matches no stored row unless a row with id 0 exists.
        stmt.bindLong(1, value.getPrimaryId());
      }
    };
    this.__updateAdapterOfMyChatContact = new EntityDeletionOrUpdateAdapter<MyChatContact>(__db) {
      @Override
      public String createQuery() {
        // Every column, primaryId included, is overwritten with the entity's current values, so
        // fields left null on the entity become NULL in the row. OR ABORT makes a constraint
        // violation throw; update() then skips setTransactionSuccessful and the transaction rolls
        // back. The 29th placeholder is the WHERE key.
        return "UPDATE OR ABORT `myChatContact` SET `primaryId` = ?,`servierId` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`countryCode` = ?,`phoneNumber` = ?,`address` = ?,`gender` = ?,`profileImage` = ?,`lattitude` = ?,`longitude` = ?,`pozCode` = ?,`socialReferenceId` = ?,`status` = ?,`pending` = ?,`lastMessage` = ?,`lastMessageSentAt` = ?,`channelId` = ?,`isFavourite` = ?,`data1` = ?,`data2` = ?,`data3` = ?,`data4` = ?,`data5` = ?,`data6` = ?,`data7` = ?,`data8` = ? WHERE `primaryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatContact value) {
        // The same primaryId is bound at position 1 for the SET clause and at position 29 for the
        // WHERE clause, so the row keeps its id; a contact with primaryId 5 updates the row with
        // id 5 and leaves it at 5.
        stmt.bindLong(1, value.getPrimaryId());
        if (value.getServierId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServierId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumber());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGender());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfileImage());
        }
        if (value.getLattitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLattitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitude());
        }
        if (value.getPozCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPozCode());
        }
        if (value.getSocialReferenceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSocialReferenceId());
        }
        stmt.bindLong(15, value.getStatus());
        stmt.bindLong(16, value.getPending());
        if (value.getLastMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessage());
        }
        // The send time is rewritten on every update as well, so refreshing it here moves the
        // contact within the newest-first order of getAllContact.
        stmt.bindLong(18, value.getLastMessageSentAt());
        if (value.getChannelId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChannelId());
        }
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(20, _tmp);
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
        // Position 29 fills the WHERE clause; if no row has this id the statement changes nothing
        // and the count reported back to update() is 0.
        stmt.bindLong(29, value.getPrimaryId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the whole table; the statement holder lets repeated
        // deleteAll calls reuse one compiled statement instead of preparing it each time.
        final String _query = "DELETE from myChatContact";
        return _query;
      }
    };
  }

  /**
   * All entities in the varargs array are inserted inside one transaction: either every
   * non-conflicting row is committed, or, if any insert throws, none are. An empty array opens and
   * commits a transaction that writes nothing.
   */
  @Override
  public void insert(final MyChatContact... articles) {
    __db.beginTransaction();
    try {
      // The adapter binds and executes the statement once per entity in array order; rows skipped
      // by OR IGNORE do not throw, so the caller cannot tell from here which contacts were
      // actually added.
      __insertionAdapterOfMyChatContact.insert(articles);
      // Marking the transaction successful before endTransaction is what makes it commit; if the
      // insert throws, this line is skipped and endTransaction in the finally block rolls
      // everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MyChatContact... myChatContact) {
    __db.beginTransaction();
    try {
      // handleMultiple executes the delete statement once for each entity; the affected row total
      // it produces is not used, so this method reports nothing about how many rows were removed.
      __deletionAdapterOfMyChatContact.handleMultiple(myChatContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MyChatContact myChatContact) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and receives the single call's row count, for example 0 plus 1 gives 1
      // after a successful match.
      _total += __updateAdapterOfMyChatContact.handle(myChatContact);
      __db.setTransactionSuccessful();
      // The return happens inside try, but the finally block still runs endTransaction before
      // control reaches the caller, and because the transaction was just marked successful the
      // change is committed first.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows from executeUpdateDelete is discarded, so deleteAll gives no
      // indication of whether the table held anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // After release the statement object belongs to the holder again and must not be used from
      // this call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MyChatContact> getAllContact() {
    // Rows come back newest first by lastMessageSentAt; rows with equal times have no defined
    // relative order because the SQL sorts on that column alone.
    final String _sql = "SELECT * FROM myChatContact ORDER BY lastMessageSentAt DESC";
    // The 0 is the number of bind arguments; this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs without a transaction of its own, so it sees whatever has been committed when
    // it executes.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row;
      // getColumnIndexOrThrow throws if a named column is absent from the result, so renaming a
      // column in the table breaks this read until the names here match.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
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
      final int _cursorIndexOfIsFavourite = _cursor.getColumnIndexOrThrow("isFavourite");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<MyChatContact> _result = new ArrayList<MyChatContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyChatContact _item;
        _item = new MyChatContact();
        final int _tmpPrimaryId;
        // primaryId is read with getInt, so ids are handled as Java ints on the way out even
        // though the insert and update paths bind them as longs.
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.setPrimaryId(_tmpPrimaryId);
        final String _tmpServierId;
        // getString yields null for a NULL column, so strings that were written as NULL come back
        // as null on the entity.
        _tmpServierId = _cursor.getString(_cursorIndexOfServierId);
        _item.setServierId(_tmpServierId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final Integer _tmpGender;
        // Gender is tested with isNull first because getInt on a NULL column gives 0, which could
        // not be told apart from a stored 0; for example a row written with gender null reads back
        // null, and one written with 0 reads back 0.
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _item.setProfileImage(_tmpProfileImage);
        final String _tmpLattitude;
        _tmpLattitude = _cursor.getString(_cursorIndexOfLattitude);
        _item.setLattitude(_tmpLattitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _item.setPozCode(_tmpPozCode);
        final String _tmpSocialReferenceId;
        _tmpSocialReferenceId = _cursor.getString(_cursorIndexOfSocialReferenceId);
        _item.setSocialReferenceId(_tmpSocialReferenceId);
        final int _tmpStatus;
        // Status and pending are read with getInt and no NULL test, so a NULL in either column
        // would arrive on the entity as 0.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpPending;
        _tmpPending = _cursor.getInt(_cursorIndexOfPending);
        _item.setPending(_tmpPending);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final long _tmpLastMessageSentAt;
        _tmpLastMessageSentAt = _cursor.getLong(_cursorIndexOfLastMessageSentAt);
        _item.setLastMessageSentAt(_tmpLastMessageSentAt);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.setChannelId(_tmpChannelId);
        final boolean _tmpIsFavourite;
        // Any nonzero stored value counts as favourite: 1 reads as true and 0 as false.
        _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
        _item.setFavourite(_tmpIsFavourite);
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
        // Each row produces a fresh entity, so changing a returned contact does not touch the
        // database until it is passed to update.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happen in finally, so both are freed even
      // if mapping a row throws; release hands the query object back to a shared pool, and it must
      // not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyChatContact> getAllContactWithStatus(final int status) {
    // No ORDER BY is given, so unlike getAllContact the order of the returned contacts is whatever
    // SQLite produces for this filter.
    final String _sql = "SELECT * FROM myChatContact WHERE status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int status is bound as a long at position 1, the only placeholder; a status that no row
    // carries yields an empty list.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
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
      final int _cursorIndexOfIsFavourite = _cursor.getColumnIndexOrThrow("isFavourite");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      // Sized to the number of matching rows; when nothing matches the status, the result is an
      // empty list rather than null.
      final List<MyChatContact> _result = new ArrayList<MyChatContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyChatContact _item;
        _item = new MyChatContact();
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.setPrimaryId(_tmpPrimaryId);
        final String _tmpServierId;
        _tmpServierId = _cursor.getString(_cursorIndexOfServierId);
        _item.setServierId(_tmpServierId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final Integer _tmpGender;
        // The same isNull test as in getAllContact keeps a missing gender distinct from a stored
        // 0.
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _item.setProfileImage(_tmpProfileImage);
        final String _tmpLattitude;
        _tmpLattitude = _cursor.getString(_cursorIndexOfLattitude);
        _item.setLattitude(_tmpLattitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _item.setPozCode(_tmpPozCode);
        final String _tmpSocialReferenceId;
        _tmpSocialReferenceId = _cursor.getString(_cursorIndexOfSocialReferenceId);
        _item.setSocialReferenceId(_tmpSocialReferenceId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpPending;
        _tmpPending = _cursor.getInt(_cursorIndexOfPending);
        _item.setPending(_tmpPending);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final long _tmpLastMessageSentAt;
        _tmpLastMessageSentAt = _cursor.getLong(_cursorIndexOfLastMessageSentAt);
        _item.setLastMessageSentAt(_tmpLastMessageSentAt);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.setChannelId(_tmpChannelId);
        final boolean _tmpIsFavourite;
        // Any nonzero stored favourite value reads as true.
        _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
        _item.setFavourite(_tmpIsFavourite);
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
      // The cursor and the pooled query are freed here on both the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyChatContact getContact(final String serverId) {
    // Looks a contact up by the servierId column; the serverId argument is compared against that
    // column.
    final String _sql = "SELECT * FROM myChatContact WHERE servierId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serverId is bound as SQL NULL, and since servierId=NULL is never true in SQL, such a
    // call finds no row and the method returns null.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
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
      final int _cursorIndexOfIsFavourite = _cursor.getColumnIndexOrThrow("isFavourite");
      final int _cursorIndexOfData1 = _cursor.getColumnIndexOrThrow("data1");
      final int _cursorIndexOfData2 = _cursor.getColumnIndexOrThrow("data2");
      final int _cursorIndexOfData3 = _cursor.getColumnIndexOrThrow("data3");
      final int _cursorIndexOfData4 = _cursor.getColumnIndexOrThrow("data4");
      final int _cursorIndexOfData5 = _cursor.getColumnIndexOrThrow("data5");
      final int _cursorIndexOfData6 = _cursor.getColumnIndexOrThrow("data6");
      final int _cursorIndexOfData7 = _cursor.getColumnIndexOrThrow("data7");
      final int _cursorIndexOfData8 = _cursor.getColumnIndexOrThrow("data8");
      final MyChatContact _result;
      // Only the first row is mapped; if several rows share the same servierId the rest are
      // ignored, and which one comes first is unspecified because there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new MyChatContact();
        final int _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _result.setPrimaryId(_tmpPrimaryId);
        final String _tmpServierId;
        _tmpServierId = _cursor.getString(_cursorIndexOfServierId);
        _result.setServierId(_tmpServierId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final Integer _tmpGender;
        // A NULL gender stays null on the returned contact instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        _result.setProfileImage(_tmpProfileImage);
        final String _tmpLattitude;
        _tmpLattitude = _cursor.getString(_cursorIndexOfLattitude);
        _result.setLattitude(_tmpLattitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpPozCode;
        _tmpPozCode = _cursor.getString(_cursorIndexOfPozCode);
        _result.setPozCode(_tmpPozCode);
        final String _tmpSocialReferenceId;
        _tmpSocialReferenceId = _cursor.getString(_cursorIndexOfSocialReferenceId);
        _result.setSocialReferenceId(_tmpSocialReferenceId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpPending;
        _tmpPending = _cursor.getInt(_cursorIndexOfPending);
        _result.setPending(_tmpPending);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        final long _tmpLastMessageSentAt;
        _tmpLastMessageSentAt = _cursor.getLong(_cursorIndexOfLastMessageSentAt);
        _result.setLastMessageSentAt(_tmpLastMessageSentAt);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final boolean _tmpIsFavourite;
        _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
        _result.setFavourite(_tmpIsFavourite);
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
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether a contact was found, none was, or
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllChatContact() {
    // Despite the method name, this returns the row count of the table, not the contacts
    // themselves.
    final String _sql = "SELECT COUNT(*) FROM myChatContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) produces exactly one row even on an empty table, where getInt reads 0; the else
      // branch only covers a cursor that unexpectedly has no row, and also yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cleanup mirrors the other reads: the cursor is closed and the pooled query returned even
      // if reading the count fails.
      _cursor.close();
      _statement.release();
    }
  }
}
