/*
 * Maps Country objects to rows of the "country" table, following the same pattern as the other
 * DAOs in this package. The methods c and d bind the six fields at parameters 1 to 6, r rebuilds
 * an entity from cursor columns 0 to 5, s reads the key, and t copies the insert's row id into the
 * entity. The two Boolean fields are stored as integers: 1 for true and 0 for false on write, and
 * any nonzero value counts as true on read.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.Country;
import app.dao.DaoSession;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "country".
 */
public class GDAOCountryDao extends a_2 {

    public static final String TABLENAME = "country";

    /**
     * Properties of entity Country.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column n in r and bind parameter n+1 in c and d. Only Id is marked
         * as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Flag_url = new Property(2, String.class, "flag_url", false, "FLAG_URL");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        /**
         * Boolean properties hold integers in the table, and the conversion is done by hand in c,
         * d and r.
         */
        public final static Property Show_in_list = new Property(4, Boolean.class, "show_in_list", false, "SHOW_IN_LIST");
        public final static Property Use_states = new Property(5, Boolean.class, "use_states", false, "USE_STATES");
    }



    public GDAOCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        Country entity = (Country) serializable;
        // Fields are taken in the same order and at the same indexes as in c, with booleans turned
        // into 1L or 0L before the wrapper call.
        stmt.C();
 
        Long id = entity.id;
        if (id != null) {
            stmt.A(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.B(2, name);
        }
 
        String flag_url = entity.flag_url;
        if (flag_url != null) {
            stmt.B(3, flag_url);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.B(4, code);
        }
 
        Boolean show_in_list = entity.show_in_list;
        if (show_in_list != null) {
            stmt.A(5, show_in_list.booleanValue() ? 1L: 0L);
        }
 
        Boolean use_states = entity.use_states;
        if (use_states != null) {
            stmt.A(6, use_states.booleanValue() ? 1L: 0L);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        Country entity = (Country) serializable;
        // Clearing first stops stale values from an earlier entity remaining, so a null field is
        // left as NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String flag_url = entity.flag_url;
        if (flag_url != null) {
            stmt.bindString(3, flag_url);
        }
 
        String code = entity.code;
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean show_in_list = entity.show_in_list;
        if (show_in_list != null) {
            // Only true binds 1 and false binds 0. A null Boolean is skipped, so the column is
            // NULL, a third state that r keeps as null.
            stmt.bindLong(5, show_in_list.booleanValue() ? 1L: 0L);
        }
 
        Boolean use_states = entity.use_states;
        if (use_states != null) {
            stmt.bindLong(6, use_states.booleanValue() ? 1L: 0L);
        }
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
        Country entity = new Country();
        entity.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.flag_url = cursor.isNull(2) ? null : cursor.getString(2);
        entity.code = cursor.isNull(3) ? null : cursor.getString(3);
        // Any nonzero value reads as true, so a stored 1 or 2 both give TRUE and 0 gives FALSE. A
        // SQL NULL gives a null Boolean.
        entity.show_in_list = cursor.isNull(4) ? null : Boolean.valueOf(cursor.getShort(4) != 0);
        entity.use_states = cursor.isNull(5) ? null : Boolean.valueOf(cursor.getShort(5) != 0);
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        ((Country) serializable).id = Long.valueOf(rowId);
        // The id has already been set from rowId, so after an insert the entity carries its new
        // key. For example, rowId 7 sets id to 7 and returns 7.
        return Long.valueOf(rowId);
    }

}
