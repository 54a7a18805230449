/*
 * Ties the nineteen DAO classes listed in DAO_CLASSES to one database. The constructor builds each
 * DAO's configuration once. The static methods create or drop each table straight from that DAO's
 * property list. The nested open helper calls those methods when the platform opens the database
 * file.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppVolumeChangeEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOOperationDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entry to the catalogue database: knows every DAO, creates their tables from the DAOs' own
 * column lists, and hands out sessions (DaoSession) sharing one configuration per DAO.
 */
public final class DaoMaster {

    /**
     * The platform runs onUpgrade only when the stored database has a lower version than this, so
     * raising it is what triggers the create-if-missing pass in OpenHelper.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Adding a DAO class here gives it a configuration, a table and a drop statement; the array
     * order is the order tables are created and dropped, and the generated statements carry no
     * foreign keys.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[] {
        GDAOCountryDao.class, GDAOStateDao.class, GDAOCityDao.class, GDAOGenreDao.class,
        GDAOStreamDao.class, GDAORadioDao.class, GDAORadioCityDao.class, GDAORadioGenreDao.class,
        GDAORadioListDao.class, GDAORadioListDetailDao.class, GDAOPodcastDao.class,
        GDAOUserSelectedEntityDao.class, GDAOSettingsDao.class, GDAOOperationDao.class,
        GDAOAppUsageEventDao.class, GDAOAppPlaybackEventDao.class, GDAOAppSongEventDao.class,
        GDAOAppPodcastEventDao.class, GDAOAppVolumeChangeEventDao.class,
    };

    public final Database db;
    private final HashMap<Class<?>, DaoConfig> daoConfigMap = new HashMap<>();

    public DaoMaster(Database db) {
        this.db = db;
        // DaoConfig reads the DAO's table name and properties here, once per master, keyed by the
        // DAO class.
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoSession newSession() {
        return new DaoSession(db, daoConfigMap);
    }

    /** CREATE TABLE for each DAO, one column per property in ordinal order. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // A separate DaoConfig per table, not taken from any master's map, because this method
            // is static and needs only the table name and properties.
            DaoConfig config = new DaoConfig(db, daoClass);
            // For a table T with ifNotExists true, the text begins CREATE TABLE IF NOT EXISTS "T"
            // (.
            StringBuilder sql = new StringBuilder("CREATE TABLE ")
                    .append(ifNotExists ? "IF NOT EXISTS " : "")
                    .append('"').append(config.tablename).append("\" (");
            for (int i = 0; i < config.properties.length; i++) {
                Property property = config.properties[i];
                // Each property adds a quoted column name and a type from columnType, and only
                // primary-key properties add PRIMARY KEY; a Long key followed by a String gives
                // "a" INTEGER PRIMARY KEY, "b" TEXT.
                sql.append(i == 0 ? "" : ", ").append('"').append(property.columnName).append("\" ")
                        .append(columnType(property.type))
                        .append(property.primaryKey ? " PRIMARY KEY" : "");
            }
            // Without IF NOT EXISTS an existing table makes execSQL throw, which ends the loop and
            // leaves the later tables uncreated.
            db.execSQL(sql.append(");").toString());
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            String table = new DaoConfig(db, daoClass).tablename;
            // With ifExists false a missing table throws here and the remaining drops do not run.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
        }
    }

    private static String columnType(Class<?> type) {
        // Maps a property's Java class to an SQLite storage class; any class not matched below
        // falls through to INTEGER.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Long, Integer and Boolean (stored as 1/0).
        return "INTEGER";
    }

    /** Creates the schema on first open; an upgrade adds missing tables and keeps the rows. */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // The platform compares this version with the stored one to choose between onCreate,
            // onUpgrade or neither.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database is new, so plain CREATE TABLE meets no existing table.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF NOT EXISTS leaves existing tables as they are, so a new property on an existing
            // DAO gets no column from this pass.
            createAllTables(db, true);
        }
    }
}
