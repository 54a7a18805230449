/*
 * Maps RadioCity objects to rows of the "radios_cities" table. Each row holds a radio number, a
 * city number and a frequency string, and no column is a key. The methods c and d bind the three
 * fields at parameters 1 to 3, and r reads them back from columns 0 to 2. The methods s and t
 * return null for every input.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.DaoSession;
import app.dao.RadioCity;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "radios_cities".
 */
public class GDAORadioCityDao extends a_2 {

    public static final String TABLENAME = "radios_cities";

    /**
     * Properties of entity RadioCity.
     */
    public static class Properties {
        /**
         * None of the three properties is marked as the key. Ordinal n is cursor column n and bind
         * parameter n+1.
         */
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property City = new Property(1, Long.class, "city", false, "CITY");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "FREQUENCY");
    }



    public GDAORadioCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        RadioCity entity = (RadioCity) serializable;
        // Fields are taken in the same order and at the same indexes as in c.
        stmt.C();
 
        Long radio = entity.radio;
        if (radio != null) {
            stmt.A(1, radio);
        }
 
        Long city = entity.city;
        if (city != null) {
            stmt.A(2, city);
        }
 
        String frequency = entity.frequency;
        if (frequency != null) {
            stmt.B(3, frequency);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        RadioCity entity = (RadioCity) serializable;
        // Clearing first means a null field leaves its parameter NULL rather than keeping a value
        // from an earlier entity.
        stmt.clearBindings();
 
        Long radio = entity.radio;
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.city;
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.frequency;
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

/** @inheritdoc */
    @Override
    public final Object s(Cursor cursor) {
        // With no key column there is no key to read, so null is returned for every row.
        return null;
    }
    
/** @inheritdoc */
    @Override
    public final Object r(Cursor cursor) {
        RadioCity entity = new RadioCity();
        // SQL NULL in either Long column becomes a null field rather than 0.
        entity.radio = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.city = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        entity.frequency = cursor.isNull(2) ? null : cursor.getString(2);
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        // The row id is discarded and the entity is left unchanged.
        return null;
    }

}
