/*
 * Maps City objects to rows of the "city" table and back, for the base class's use. The methods c
 * and d fill the same six insert parameters from an entity; c uses a plain SQLiteStatement and d
 * uses the b_2 wrapper. The method r builds a City from a cursor row, and s reads only the key
 * column. The method t writes the row id produced by an insert back into the entity, and b gives a
 * loaded City this DAO's daoSession. Column positions come from the ordinals in Properties, and
 * every method here relies on that one order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.City;
import app.dao.DaoSession;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "city".
 */
public class GDAOCityDao extends a_2 {

    /**
     * Table name that goes with the column names in Properties.
     */
    public static final String TABLENAME = "city";

    /**
     * Properties of entity City.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based and match the cursor columns read in r and s. Bind indexes in c and
         * d are one higher, so Id at ordinal 0 binds at parameter 1 and Name at ordinal 1 binds at
         * parameter 2. Id is the only property whose fourth argument is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property State = new Property(4, Long.class, "state", false, "STATE");
        public final static Property Country = new Property(5, Long.class, "country", false, "COUNTRY");
    }

    /**
     * Read by b and copied onto each City passed to it.
     */
    public DaoSession daoSession;

    public GDAOCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        City entity = (City) serializable;
        // Fields are taken in the same order and at the same indexes as in c, so the two binding
        // paths stay interchangeable.
        stmt.C();
 
        Long id = entity.id;
        if (id != null) {
            stmt.A(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.B(2, name);
        }
 
        Float latitude = entity.latitude;
        // The other columns go through the wrapper's own calls. Latitude is instead bound by
        // casting stmt.c to SQLiteStatement and calling bindDouble. The Float widens to double
        // exactly, for example 45.5f becomes 45.5.
        if (latitude != null) {
            ((SQLiteStatement) stmt.c).bindDouble(3, latitude.floatValue());
        }
 
        Float longitude = entity.longitude;
        if (longitude != null) {
            ((SQLiteStatement) stmt.c).bindDouble(4, longitude.floatValue());
        }
 
        Long state = entity.state;
        if (state != null) {
            stmt.A(5, state);
        }
 
        Long country = entity.country;
        if (country != null) {
            stmt.A(6, country);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        City entity = (City) serializable;
        // Clearing first means values bound for an earlier entity cannot remain on a reused
        // statement. A null field is then simply skipped and its parameter stays NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Float latitude = entity.latitude;
        if (latitude != null) {
            // Widening to double keeps the float's exact value, so getFloat in r returns the same
            // float that was stored.
            stmt.bindDouble(3, latitude.floatValue());
        }
 
        Float longitude = entity.longitude;
        if (longitude != null) {
            stmt.bindDouble(4, longitude.floatValue());
        }
 
        Long state = entity.state;
        if (state != null) {
            stmt.bindLong(5, state);
        }
 
        Long country = entity.country;
        if (country != null) {
            stmt.bindLong(6, country);
        }
    }

    @Override
    public final void b(Object entity) {
        City city = (City) entity;
        DaoSession daosession = daoSession;
        city.daoSession = daosession;
        // If daoSession is null, myDao is set to null rather than read through a null reference.
        city.myDao = daosession != null ? daosession.cityDao : null;
    }

/** @inheritdoc */
    @Override
    public final Object s(Cursor cursor) {
        // Returns the key from column 0 as a Long, or null when that column is SQL NULL.
        return cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
    }
    
/** @inheritdoc */
    @Override
    public final Object r(Cursor cursor) {
        City entity = new City();
        // Each column is checked with isNull first, so SQL NULL becomes a null field instead of 0
        // or 0.0.
        entity.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.latitude = cursor.isNull(2) ? null : Float.valueOf(cursor.getFloat(2));
        entity.longitude = cursor.isNull(3) ? null : Float.valueOf(cursor.getFloat(3));
        entity.state = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
        entity.country = cursor.isNull(5) ? null : Long.valueOf(cursor.getLong(5));
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        ((City) serializable).id = Long.valueOf(rowId);
        // The line above has already stored the row id in the entity, so a City inserted with a
        // null id holds its key afterwards. For example, rowId 42 sets id to 42 and returns 42.
        return Long.valueOf(rowId);
    }

}
