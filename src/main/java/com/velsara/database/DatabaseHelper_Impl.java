/*
 * Sets up the app's local SQLite store of six tables: saved locations, location images, device
 * contacts and their phone numbers, and two contact lists. The database framework opens the file
 * through createOpenHelper. There a callback creates the tables on first use, drops them when
 * required, and checks after a migration that every table still has the expected shape. On every
 * open it stores the database handle and starts change tracking for the six tables. Each DAO
 * accessor creates its DAO once, on first call, and hands that single instance to every later
 * caller.
 */
package com.velsara.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.velsara.database.query.LocalContactDao;
import com.velsara.database.query.LocalContactDao_Impl;
import com.velsara.database.query.LocalPhoneNumberDao;
import com.velsara.database.query.LocalPhoneNumberDao_Impl;
import com.velsara.database.query.LocationDao;
import com.velsara.database.query.LocationDao_Impl;
import com.velsara.database.query.LocationImageDao;
import com.velsara.database.query.LocationImageDao_Impl;
import com.velsara.database.query.MyChatContactDao;
import com.velsara.database.query.MyChatContactDao_Impl;
import com.velsara.database.query.MyPozContactDao;
import com.velsara.database.query.MyPozContactDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class behind DatabaseHelper: it supplies the schema, the open helper and the
 * lazily built DAOs that share this instance.
 */
@SuppressWarnings("unchecked")
public class DatabaseHelper_Impl extends DatabaseHelper {
  /**
   * Lazily created cache for locationDoa(). The field is volatile so that a thread reading it
   * outside the lock sees a fully built object.
   */
  private volatile LocationDao _locationDao;

  /**
   * Cache for locationImageDao(), filled once under the lock on this.
   */
  private volatile LocationImageDao _locationImageDao;

  /**
   * Cache for localContactDao(), filled once under the lock on this.
   */
  private volatile LocalContactDao _localContactDao;

  /**
   * Cache for localPhoneNumberDao(), filled once under the lock on this.
   */
  private volatile LocalPhoneNumberDao _localPhoneNumberDao;

  /**
   * Cache for myChatContactDao(), filled once under the lock on this.
   */
  private volatile MyChatContactDao _myChatContactDao;

  /**
   * Cache for myPozContactDao(), filled once under the lock on this.
   */
  private volatile MyPozContactDao _myPozContactDao;

  /**
   * Builds the open helper in three steps: wrap the schema logic in a RoomOpenHelper callback, put
   * that callback in a SQLite configuration with the context and file name, then let the
   * configured factory create the helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 1, and the hash string passed after it must equal
    // the value written into room_master_table below. The open helper compares the stored hash
    // with this one to spot a database whose schema does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each NOT NULL flag here must agree with the notNull argument for the same column in
        // validateMigration, or the post-migration check fails. In this table only id, is_public
        // and type are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locationTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `title` TEXT, `pozCode` TEXT, `address` TEXT, `country` TEXT, `latitude` TEXT, `longitude` TEXT, `is_public` INTEGER NOT NULL, `description` TEXT, `images` TEXT, `type` INTEGER NOT NULL, `data1` TEXT, `data2` TEXT, `data3` TEXT, `data4` TEXT, `data5` TEXT, `data6` TEXT, `data7` TEXT, `data8` TEXT)");
        // Holds a locationId column as TEXT with no foreign key, so nothing in the schema links
        // image rows to locationTable rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locationImageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `locationId` TEXT, `path` TEXT)");
        // contactId is INTEGER NOT NULL. It is not declared as a reference, so nothing in the
        // schema ties it to localContact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localPhonenumber` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` INTEGER NOT NULL, `phoneNumber` TEXT, `data1` TEXT, `data2` TEXT, `data3` TEXT, `data4` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localContact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` INTEGER NOT NULL, `contactName` TEXT, `status` INTEGER NOT NULL, `isChatContact` INTEGER NOT NULL, `data1` TEXT, `data2` TEXT, `data3` TEXT, `data4` TEXT, `data5` TEXT, `data6` TEXT)");
        // primaryId is the auto-increment key here. gender is INTEGER without NOT NULL, so it may
        // hold null, unlike status, pending, lastMessageSentAt and isFavourite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `myChatContact` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `servierId` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `countryCode` TEXT, `phoneNumber` TEXT, `address` TEXT, `gender` INTEGER, `profileImage` TEXT, `lattitude` TEXT, `longitude` TEXT, `pozCode` TEXT, `socialReferenceId` TEXT, `status` INTEGER NOT NULL, `pending` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageSentAt` INTEGER NOT NULL, `channelId` TEXT, `isFavourite` INTEGER NOT NULL, `data1` TEXT, `data2` TEXT, `data3` TEXT, `data4` TEXT, `data5` TEXT, `data6` TEXT, `data7` TEXT, `data8` TEXT)");
        // Same layout as myChatContact, plus a NOT NULL localContactId and minus isFavourite. Both
        // tables must be kept in step with their own checks in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `myPOZContact` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localContactId` INTEGER NOT NULL, `servierId` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `countryCode` TEXT, `phoneNumber` TEXT, `address` TEXT, `gender` INTEGER, `profileImage` TEXT, `lattitude` TEXT, `longitude` TEXT, `pozCode` TEXT, `socialReferenceId` TEXT, `status` INTEGER NOT NULL, `pending` INTEGER NOT NULL, `lastMessage` TEXT, `lastMessageSentAt` INTEGER NOT NULL, `channelId` TEXT, `data1` TEXT, `data2` TEXT, `data3` TEXT, `data4` TEXT, `data5` TEXT, `data6` TEXT, `data7` TEXT, `data8` TEXT)");
        // Bookkeeping table that stores the schema identity hash. It is not in dropAllTables or in
        // the invalidation tracker's table list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row key keeps exactly one hash row, even if creation runs
        // on a file that already has one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"035cdc8c752052091b8061cff2552b88\")");
      }

      // Removes the six app tables with IF EXISTS, so the call also succeeds when some of them
      // were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `locationTable`");
        _db.execSQL("DROP TABLE IF EXISTS `locationImageTable`");
        _db.execSQL("DROP TABLE IF EXISTS `localPhonenumber`");
        _db.execSQL("DROP TABLE IF EXISTS `localContact`");
        _db.execSQL("DROP TABLE IF EXISTS `myChatContact`");
        _db.execSQL("DROP TABLE IF EXISTS `myPOZContact`");
      }

      // Relays first-time creation of the database file to every registered callback, after the
      // tables exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be unset when no callbacks were registered, so it is checked for
        // null before the loop.
        if (mCallbacks != null) {
          // The size is read once before looping, so the loop uses the list's length at the start
          // of the call.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, not only after creation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts and before callbacks run, because both
        // may work through this database instance.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          // Callbacks are invoked in the order they were registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, builds the expected description of each table and compares it with what
      // TableInfo.read finds in the file. The tables are checked in the order they are created,
      // and the first mismatch throws, so later tables are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 20 equals the number of columns added below.
        final HashMap<String, TableInfo.Column> _columnsLocationTable = new HashMap<String, TableInfo.Column>(20);
        // Column arguments are name, type affinity, notNull and primary-key position. Position 1
        // marks the single key column, and 0 means the column is not part of the key.
        _columnsLocationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationTable.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
        _columnsLocationTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsLocationTable.put("pozCode", new TableInfo.Column("pozCode", "TEXT", false, 0));
        _columnsLocationTable.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsLocationTable.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsLocationTable.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsLocationTable.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        // is_public is notNull=true to match its INTEGER NOT NULL declaration in createAllTables.
        _columnsLocationTable.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0));
        _columnsLocationTable.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsLocationTable.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsLocationTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsLocationTable.put("data1", new TableInfo.Column("data1", "TEXT", false, 0));
        _columnsLocationTable.put("data2", new TableInfo.Column("data2", "TEXT", false, 0));
        _columnsLocationTable.put("data3", new TableInfo.Column("data3", "TEXT", false, 0));
        _columnsLocationTable.put("data4", new TableInfo.Column("data4", "TEXT", false, 0));
        _columnsLocationTable.put("data5", new TableInfo.Column("data5", "TEXT", false, 0));
        _columnsLocationTable.put("data6", new TableInfo.Column("data6", "TEXT", false, 0));
        _columnsLocationTable.put("data7", new TableInfo.Column("data7", "TEXT", false, 0));
        _columnsLocationTable.put("data8", new TableInfo.Column("data8", "TEXT", false, 0));
        // Empty sets: no foreign keys or indices are expected on this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationTable = new HashSet<TableInfo.Index>(0);
        // Expected description of locationTable, made from the column map and the two empty sets.
        final TableInfo _infoLocationTable = new TableInfo("locationTable", _columnsLocationTable, _foreignKeysLocationTable, _indicesLocationTable);
        // Reads the actual columns and constraints of locationTable from the opened database.
        final TableInfo _existingLocationTable = TableInfo.read(_db, "locationTable");
        // TableInfo equality compares the table name, columns and constraints. One renamed,
        // retyped or re-flagged column is enough to fail.
        if (! _infoLocationTable.equals(_existingLocationTable)) {
          // The exception text prints both descriptions so a mismatch can be found by comparing
          // Expected with Found.
          throw new IllegalStateException("Migration didn't properly handle locationTable(com.velsara.database.tables.LocationTable).\n"
                  + " Expected:\n" + _infoLocationTable + "\n"
                  + " Found:\n" + _existingLocationTable);
        }
        // The capacity of 4 equals the column count. locationId is expected as nullable TEXT,
        // matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLocationImageTable = new HashMap<String, TableInfo.Column>(4);
        _columnsLocationImageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationImageTable.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
        _columnsLocationImageTable.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0));
        _columnsLocationImageTable.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationImageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationImageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationImageTable = new TableInfo("locationImageTable", _columnsLocationImageTable, _foreignKeysLocationImageTable, _indicesLocationImageTable);
        // Reads the current shape of locationImageTable for comparison.
        final TableInfo _existingLocationImageTable = TableInfo.read(_db, "locationImageTable");
        // On mismatch, reports both descriptions and stops before the remaining tables are
        // checked.
        if (! _infoLocationImageTable.equals(_existingLocationImageTable)) {
          throw new IllegalStateException("Migration didn't properly handle locationImageTable(com.velsara.database.tables.LocationImageTable).\n"
                  + " Expected:\n" + _infoLocationImageTable + "\n"
                  + " Found:\n" + _existingLocationImageTable);
        }
        // Seven columns, of which id and contactId are notNull.
        final HashMap<String, TableInfo.Column> _columnsLocalPhonenumber = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalPhonenumber.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalPhonenumber.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 0));
        _columnsLocalPhonenumber.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsLocalPhonenumber.put("data1", new TableInfo.Column("data1", "TEXT", false, 0));
        _columnsLocalPhonenumber.put("data2", new TableInfo.Column("data2", "TEXT", false, 0));
        _columnsLocalPhonenumber.put("data3", new TableInfo.Column("data3", "TEXT", false, 0));
        _columnsLocalPhonenumber.put("data4", new TableInfo.Column("data4", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalPhonenumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalPhonenumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalPhonenumber = new TableInfo("localPhonenumber", _columnsLocalPhonenumber, _foreignKeysLocalPhonenumber, _indicesLocalPhonenumber);
        // Reads the current shape of localPhonenumber for comparison.
        final TableInfo _existingLocalPhonenumber = TableInfo.read(_db, "localPhonenumber");
        // Throws if localPhonenumber does not match the expected shape.
        if (! _infoLocalPhonenumber.equals(_existingLocalPhonenumber)) {
          throw new IllegalStateException("Migration didn't properly handle localPhonenumber(com.velsara.database.tables.LocalPhoneNumber).\n"
                  + " Expected:\n" + _infoLocalPhonenumber + "\n"
                  + " Found:\n" + _existingLocalPhonenumber);
        }
        // Eleven columns. id, contactId, status and isChatContact are notNull.
        final HashMap<String, TableInfo.Column> _columnsLocalContact = new HashMap<String, TableInfo.Column>(11);
        _columnsLocalContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalContact.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 0));
        _columnsLocalContact.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0));
        _columnsLocalContact.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsLocalContact.put("isChatContact", new TableInfo.Column("isChatContact", "INTEGER", true, 0));
        _columnsLocalContact.put("data1", new TableInfo.Column("data1", "TEXT", false, 0));
        _columnsLocalContact.put("data2", new TableInfo.Column("data2", "TEXT", false, 0));
        _columnsLocalContact.put("data3", new TableInfo.Column("data3", "TEXT", false, 0));
        _columnsLocalContact.put("data4", new TableInfo.Column("data4", "TEXT", false, 0));
        _columnsLocalContact.put("data5", new TableInfo.Column("data5", "TEXT", false, 0));
        _columnsLocalContact.put("data6", new TableInfo.Column("data6", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalContact = new TableInfo("localContact", _columnsLocalContact, _foreignKeysLocalContact, _indicesLocalContact);
        // Reads the current shape of localContact for comparison.
        final TableInfo _existingLocalContact = TableInfo.read(_db, "localContact");
        // Throws if localContact does not match the expected shape.
        if (! _infoLocalContact.equals(_existingLocalContact)) {
          throw new IllegalStateException("Migration didn't properly handle localContact(com.velsara.database.tables.LocalContact).\n"
                  + " Expected:\n" + _infoLocalContact + "\n"
                  + " Found:\n" + _existingLocalContact);
        }
        // The capacity of 28 equals the column count. The column names must be spelled exactly as
        // in the CREATE statement, including servierId and lattitude.
        final HashMap<String, TableInfo.Column> _columnsMyChatContact = new HashMap<String, TableInfo.Column>(28);
        _columnsMyChatContact.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsMyChatContact.put("servierId", new TableInfo.Column("servierId", "TEXT", false, 0));
        _columnsMyChatContact.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsMyChatContact.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsMyChatContact.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsMyChatContact.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsMyChatContact.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsMyChatContact.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        // gender is the only nullable INTEGER column here, to match its CREATE definition without
        // NOT NULL.
        _columnsMyChatContact.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0));
        _columnsMyChatContact.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0));
        _columnsMyChatContact.put("lattitude", new TableInfo.Column("lattitude", "TEXT", false, 0));
        _columnsMyChatContact.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsMyChatContact.put("pozCode", new TableInfo.Column("pozCode", "TEXT", false, 0));
        _columnsMyChatContact.put("socialReferenceId", new TableInfo.Column("socialReferenceId", "TEXT", false, 0));
        _columnsMyChatContact.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMyChatContact.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0));
        _columnsMyChatContact.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsMyChatContact.put("lastMessageSentAt", new TableInfo.Column("lastMessageSentAt", "INTEGER", true, 0));
        _columnsMyChatContact.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0));
        // isFavourite exists only in this table, not in myPOZContact.
        _columnsMyChatContact.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0));
        _columnsMyChatContact.put("data1", new TableInfo.Column("data1", "TEXT", false, 0));
        _columnsMyChatContact.put("data2", new TableInfo.Column("data2", "TEXT", false, 0));
        _columnsMyChatContact.put("data3", new TableInfo.Column("data3", "TEXT", false, 0));
        _columnsMyChatContact.put("data4", new TableInfo.Column("data4", "TEXT", false, 0));
        _columnsMyChatContact.put("data5", new TableInfo.Column("data5", "TEXT", false, 0));
        _columnsMyChatContact.put("data6", new TableInfo.Column("data6", "TEXT", false, 0));
        _columnsMyChatContact.put("data7", new TableInfo.Column("data7", "TEXT", false, 0));
        _columnsMyChatContact.put("data8", new TableInfo.Column("data8", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyChatContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyChatContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyChatContact = new TableInfo("myChatContact", _columnsMyChatContact, _foreignKeysMyChatContact, _indicesMyChatContact);
        // Reads the current shape of myChatContact for comparison.
        final TableInfo _existingMyChatContact = TableInfo.read(_db, "myChatContact");
        // Throws if myChatContact does not match the expected shape.
        if (! _infoMyChatContact.equals(_existingMyChatContact)) {
          throw new IllegalStateException("Migration didn't properly handle myChatContact(com.velsara.database.tables.MyChatContact).\n"
                  + " Expected:\n" + _infoMyChatContact + "\n"
                  + " Found:\n" + _existingMyChatContact);
        }
        // Also 28 columns: localContactId replaces isFavourite, so the count is the same as
        // myChatContact.
        final HashMap<String, TableInfo.Column> _columnsMyPOZContact = new HashMap<String, TableInfo.Column>(28);
        _columnsMyPOZContact.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        // localContactId is notNull, matching INTEGER NOT NULL in createAllTables.
        _columnsMyPOZContact.put("localContactId", new TableInfo.Column("localContactId", "INTEGER", true, 0));
        _columnsMyPOZContact.put("servierId", new TableInfo.Column("servierId", "TEXT", false, 0));
        _columnsMyPOZContact.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsMyPOZContact.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsMyPOZContact.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsMyPOZContact.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsMyPOZContact.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsMyPOZContact.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsMyPOZContact.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0));
        _columnsMyPOZContact.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0));
        _columnsMyPOZContact.put("lattitude", new TableInfo.Column("lattitude", "TEXT", false, 0));
        _columnsMyPOZContact.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsMyPOZContact.put("pozCode", new TableInfo.Column("pozCode", "TEXT", false, 0));
        _columnsMyPOZContact.put("socialReferenceId", new TableInfo.Column("socialReferenceId", "TEXT", false, 0));
        _columnsMyPOZContact.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMyPOZContact.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0));
        _columnsMyPOZContact.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsMyPOZContact.put("lastMessageSentAt", new TableInfo.Column("lastMessageSentAt", "INTEGER", true, 0));
        _columnsMyPOZContact.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0));
        _columnsMyPOZContact.put("data1", new TableInfo.Column("data1", "TEXT", false, 0));
        _columnsMyPOZContact.put("data2", new TableInfo.Column("data2", "TEXT", false, 0));
        _columnsMyPOZContact.put("data3", new TableInfo.Column("data3", "TEXT", false, 0));
        _columnsMyPOZContact.put("data4", new TableInfo.Column("data4", "TEXT", false, 0));
        _columnsMyPOZContact.put("data5", new TableInfo.Column("data5", "TEXT", false, 0));
        _columnsMyPOZContact.put("data6", new TableInfo.Column("data6", "TEXT", false, 0));
        _columnsMyPOZContact.put("data7", new TableInfo.Column("data7", "TEXT", false, 0));
        _columnsMyPOZContact.put("data8", new TableInfo.Column("data8", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPOZContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPOZContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyPOZContact = new TableInfo("myPOZContact", _columnsMyPOZContact, _foreignKeysMyPOZContact, _indicesMyPOZContact);
        // Reads the current shape of myPOZContact for comparison.
        final TableInfo _existingMyPOZContact = TableInfo.read(_db, "myPOZContact");
        // Throws if myPOZContact does not match the last expected shape.
        if (! _infoMyPOZContact.equals(_existingMyPOZContact)) {
          throw new IllegalStateException("Migration didn't properly handle myPOZContact(com.velsara.database.tables.MyPOZContact).\n"
                  + " Expected:\n" + _infoMyPOZContact + "\n"
                  + " Found:\n" + _existingMyPOZContact);
        }
      }
    }, "035cdc8c752052091b8061cff2552b88");
    // The helper's configuration takes the context and file name from the framework's
    // DatabaseConfiguration and attaches the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite implementation comes from the configured factory, so this class does not choose
    // the underlying driver.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The names must match the created table names exactly, including case, or changes to that table
   * are not reported to observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // room_master_table is left out, so writes to it raise no change notifications.
    return new InvalidationTracker(this, "locationTable","locationImageTable","localPhonenumber","localContact","myChatContact","myPOZContact");
  }

  /**
   * Double-checked lazy creation. Example: two threads find the field null and both enter the
   * lock, but only the first one constructs the DAO. The second sees it set on the re-check and
   * returns the same instance.
   */
  @Override
  public LocationDao locationDoa() {
    // Fast path without locking, once the DAO exists.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      // The lock is on this database object, which all six accessors share, so first-time creation
      // of different DAOs is serialized.
      synchronized(this) {
        // Re-check inside the lock, because another thread may have created the DAO while this one
        // waited.
        if(_locationDao == null) {
          // The DAO is given this database, which it uses to run its queries.
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as locationDoa, for location images.
   */
  @Override
  public LocationImageDao locationImageDao() {
    if (_locationImageDao != null) {
      return _locationImageDao;
    } else {
      // Locks this shared object, so it is serialized with the other accessors.
      synchronized(this) {
        if(_locationImageDao == null) {
          _locationImageDao = new LocationImageDao_Impl(this);
        }
        return _locationImageDao;
      }
    }
  }

  /**
   * Lazily creates a single DAO for localContact in the same way.
   */
  @Override
  public LocalContactDao localContactDao() {
    if (_localContactDao != null) {
      return _localContactDao;
    } else {
      // Locks this shared object before the re-check.
      synchronized(this) {
        if(_localContactDao == null) {
          _localContactDao = new LocalContactDao_Impl(this);
        }
        return _localContactDao;
      }
    }
  }

  /**
   * Lazily creates a single DAO for localPhonenumber in the same way.
   */
  @Override
  public LocalPhoneNumberDao localPhoneNumberDao() {
    if (_localPhoneNumberDao != null) {
      return _localPhoneNumberDao;
    } else {
      // Locks this shared object before the re-check.
      synchronized(this) {
        if(_localPhoneNumberDao == null) {
          _localPhoneNumberDao = new LocalPhoneNumberDao_Impl(this);
        }
        return _localPhoneNumberDao;
      }
    }
  }

  /**
   * Lazily creates a single DAO for myChatContact in the same way.
   */
  @Override
  public MyChatContactDao myChatContactDao() {
    if (_myChatContactDao != null) {
      return _myChatContactDao;
    } else {
      // Locks this shared object before the re-check.
      synchronized(this) {
        if(_myChatContactDao == null) {
          _myChatContactDao = new MyChatContactDao_Impl(this);
        }
        return _myChatContactDao;
      }
    }
  }

  /**
   * Lazily creates a single DAO for myPOZContact in the same way.
   */
  @Override
  public MyPozContactDao myPozContactDao() {
    if (_myPozContactDao != null) {
      return _myPozContactDao;
    } else {
      // Locks this shared object. The re-check below keeps it to one instance.
      synchronized(this) {
        if(_myPozContactDao == null) {
          _myPozContactDao = new MyPozContactDao_Impl(this);
        }
        return _myPozContactDao;
      }
    }
  }
}
