/*
 * Maps rows of the radio table to Radio objects and back, using eleven columns whose cursor
 * positions 0 to 10 match the ordinals declared in Properties. r reads a row into a new Radio,
 * while c and d write a Radio's fields at those positions plus one, c into a plain SQLiteStatement
 * and d through the b_2 wrapper. After an insert, t copies the new row id into the Radio's id, and
 * s reads only the id column from a cursor. b links a Radio to the session held in the daoSession
 * field.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.Radio;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Every method casts its entity argument straight to Radio, so passing any other type throws
 * ClassCastException.
 */
public class GDAORadioDao extends a_2 {
    public static final String TABLENAME = "radio";
    /**
     * Read by b each time a radio is attached; the constructor passes its session only to the
     * superclass, so this field holds whatever other code assigns to it.
     */
    public DaoSession daoSession;

    public GDAORadioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Attaches the session and this table's DAO to a loaded radio.
    @Override
    public final void b(Object entity) {
        Radio radio = (Radio) entity;
        DaoSession daoSession = this.daoSession;
        radio.daoSession = daoSession;
        // With no session, myDao becomes null instead of a null session being dereferenced.
        radio.myDao = daoSession != null ? daoSession.radioDao : null;
    }

    /**
     * Builds a Radio from the current cursor row, reading each column by fixed position, so the
     * selected column order must follow the Properties ordinals; a SQL NULL in any column becomes
     * a null field rather than 0 or false.
     */
    @Override
    public final Object r(Cursor cursor) {
        Boolean ignoreMetadata = null;
        Long id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        Long ord = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        String name = cursor.isNull(2) ? null : cursor.getString(2);
        String imageUrl = cursor.isNull(3) ? null : cursor.getString(3);
        // Booleans are stored as integers and any nonzero value reads as true, so a stored 1 or 2
        // both give true and 0 gives false.
        Boolean hidden = cursor.isNull(4) ? null : Boolean.valueOf(cursor.getShort(4) != 0);
        Boolean hasMetadata = cursor.isNull(5) ? null : Boolean.valueOf(cursor.getShort(5) != 0);
        if (!cursor.isNull(6)) {
            ignoreMetadata = Boolean.valueOf(cursor.getShort(6) != 0);
        }
        String geolocationCodes = cursor.isNull(7) ? null : cursor.getString(7);
        String regionalSlug = cursor.isNull(8) ? null : cursor.getString(8);
        String status = cursor.isNull(9) ? null : cursor.getString(9);
        Long country = cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10));
        Radio radio = new Radio();
        radio.id = id;
        radio.ord = ord;
        radio.name = name;
        radio.imageUrl = imageUrl;
        radio.hidden = hidden;
        radio.hasMetadata = hasMetadata;
        radio.ignoreMetadata = ignoreMetadata;
        radio.geolocationCodes = geolocationCodes;
        radio.regionalSlug = regionalSlug;
        radio.status = status;
        radio.country = country;
        return radio;
    }

    /**
     * C is called once first, then each non-null field goes to A (numbers and booleans) or B
     * (strings) at its Properties ordinal plus one; for example hidden, ordinal 4, goes to
     * position 5.
     */
    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        Radio radio = (Radio) entity;
        databaseStatement.C();
        Long id = radio.id;
        if (id != null) {
            databaseStatement.A(1, id.longValue());
        }
        Long ord = radio.ord;
        if (ord != null) {
            databaseStatement.A(2, ord.longValue());
        }
        String name = radio.name;
        if (name != null) {
            databaseStatement.B(3, name);
        }
        String imageUrl = radio.imageUrl;
        if (imageUrl != null) {
            databaseStatement.B(4, imageUrl);
        }
        Boolean hidden = radio.hidden;
        if (hidden != null) {
            // true is passed as 1 and false as 0, the form r reads back.
            databaseStatement.A(5, hidden.booleanValue() ? 1 : 0);
        }
        Boolean hasMetadata = radio.hasMetadata;
        if (hasMetadata != null) {
            databaseStatement.A(6, hasMetadata.booleanValue() ? 1 : 0);
        }
        Boolean ignoreMetadata = radio.ignoreMetadata;
        if (ignoreMetadata != null) {
            databaseStatement.A(7, ignoreMetadata.booleanValue() ? 1 : 0);
        }
        String geolocationCodes = radio.geolocationCodes;
        if (geolocationCodes != null) {
            databaseStatement.B(8, geolocationCodes);
        }
        String regionalSlug = radio.regionalSlug;
        if (regionalSlug != null) {
            databaseStatement.B(9, regionalSlug);
        }
        String status = radio.status;
        if (status != null) {
            databaseStatement.B(10, status);
        }
        Long country = radio.country;
        if (country != null) {
            databaseStatement.A(11, country.longValue());
        }
    }

    /**
     * Given the row id of a fresh insert, overwrites radio.id with it, replacing null or any
     * earlier value, and returns the same value boxed as the key.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        Radio radio = (Radio) entity;
        radio.id = Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Same layout as d on a plain SQLiteStatement; clearBindings first resets every parameter to
     * NULL, so a null field skipped below stays NULL instead of keeping the value bound for an
     * earlier radio when the statement is reused.
     */
    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        Radio radio = (Radio) entity;
        statement.clearBindings();
        Long id = radio.id;
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        Long ord = radio.ord;
        if (ord != null) {
            statement.bindLong(2, ord.longValue());
        }
        String name = radio.name;
        if (name != null) {
            statement.bindString(3, name);
        }
        String imageUrl = radio.imageUrl;
        if (imageUrl != null) {
            statement.bindString(4, imageUrl);
        }
        Boolean hidden = radio.hidden;
        if (hidden != null) {
            statement.bindLong(5, hidden.booleanValue() ? 1 : 0);
        }
        Boolean hasMetadata = radio.hasMetadata;
        if (hasMetadata != null) {
            statement.bindLong(6, hasMetadata.booleanValue() ? 1 : 0);
        }
        Boolean ignoreMetadata = radio.ignoreMetadata;
        if (ignoreMetadata != null) {
            statement.bindLong(7, ignoreMetadata.booleanValue() ? 1 : 0);
        }
        String geolocationCodes = radio.geolocationCodes;
        if (geolocationCodes != null) {
            statement.bindString(8, geolocationCodes);
        }
        String regionalSlug = radio.regionalSlug;
        if (regionalSlug != null) {
            statement.bindString(9, regionalSlug);
        }
        String status = radio.status;
        if (status != null) {
            statement.bindString(10, status);
        }
        Long country = radio.country;
        if (country != null) {
            statement.bindLong(11, country.longValue());
        }
    }

    /**
     * Reads only key column 0 and returns null when it is SQL NULL, so a row without an id yields
     * no key.
     */
    @Override
    public final Object s(Cursor cursor) {
        if (cursor.isNull(0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    /**
     * The ordinal is the cursor position used in r and one less than the bind position in c and d;
     * only Id is flagged as the primary key, and the last argument is the SQL column name.
     */
    public static class Properties {
        public static final Property Country = new Property(10, Long.class, "country", false, "COUNTRY");
        public static final Property Geolocation_codes = new Property(7, String.class, "geolocation_codes", false, "GEOLOCATION_CODES");
        public static final Property Has_metadata = new Property(5, Boolean.class, "has_metadata", false, "HAS_METADATA");
        public static final Property Hidden = new Property(4, Boolean.class, "hidden", false, "HIDDEN");
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Ignore_metadata = new Property(6, Boolean.class, "ignore_metadata", false, "IGNORE_METADATA");
        public static final Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Ord = new Property(1, Long.class, "ord", false, "ORD");
        public static final Property Regional_slug = new Property(8, String.class, "regional_slug", false, "REGIONAL_SLUG");
        public static final Property Status = new Property(9, String.class, "status", false, "STATUS");
    }
}
