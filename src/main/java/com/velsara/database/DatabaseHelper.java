/*
 * Declares the Room database over six entity tables at schema version 1 and hands out one shared
 * instance through getDatabase, which in turn gives each table's DAO. The instance is built lazily
 * with double-checked locking on the class, and its queries are allowed on the main thread.
 */
package com.velsara.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.velsara.database.query.LocalContactDao;
import com.velsara.database.query.LocalPhoneNumberDao;
import com.velsara.database.query.LocationDao;
import com.velsara.database.query.LocationImageDao;
import com.velsara.database.query.MyChatContactDao;
import com.velsara.database.query.MyPozContactDao;
import com.velsara.database.tables.LocalContact;
import com.velsara.database.tables.LocalPhoneNumber;
import com.velsara.database.tables.LocationImageTable;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.database.tables.MyPOZContact;

/** The app's Room database; Room.databaseBuilder finds the checked-in DatabaseHelper_Impl. */
@Database(entities = {LocationTable.class, LocationImageTable.class, LocalPhoneNumber.class, LocalContact.class,
        MyChatContact.class, MyPOZContact.class}, version = 1, exportSchema = false)
public abstract class DatabaseHelper extends RoomDatabase {

    // Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
    // database.
    private static volatile DatabaseHelper instance;

    public abstract LocationDao locationDoa();

    public abstract LocationImageDao locationImageDao();

    public abstract LocalContactDao localContactDao();

    public abstract LocalPhoneNumberDao localPhoneNumberDao();

    public abstract MyChatContactDao myChatContactDao();

    public abstract MyPozContactDao myPozContactDao();

    public static DatabaseHelper getDatabase(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity. The
                    // name poz_database fixes the file the data lives in. Room checks the entity
                    // schema against the version above, so changing any entity class needs that
                    // version raised.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseHelper.class, "poz_database")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}
