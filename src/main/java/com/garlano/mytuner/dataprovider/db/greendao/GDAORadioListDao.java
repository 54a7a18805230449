/*
 * Maps rows of the radio_list table, with an id, a name and a rank, to RadioList objects and back.
 * r reads the three columns at positions 0 to 2 into a new RadioList, c and d bind the non-null
 * fields at positions 1 to 3, t stores the insert row id into the entity's id, and s reads the id
 * column as the key.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.RadioList;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioListDao extends a_2 {
    public static final String TABLENAME = "radio_list";

    public GDAORadioListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * A NULL rank stays null rather than becoming 0; rank is read with getInt because the entity
     * holds an Integer.
     */
    @Override
    public final Object r(Cursor cursor) {
        Integer rank = null;
        Long id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        String name = cursor.isNull(1) ? null : cursor.getString(1);
        if (!cursor.isNull(2)) {
            rank = Integer.valueOf(cursor.getInt(2));
        }
        RadioList radioList = new RadioList();
        radioList.id = id;
        radioList.name = name;
        radioList.rank = rank;
        return radioList;
    }

    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        RadioList radioList = (RadioList) entity;
        databaseStatement.C();
        Long id = radioList.id;
        if (id != null) {
            databaseStatement.A(1, id.longValue());
        }
        String name = radioList.name;
        if (name != null) {
            databaseStatement.B(2, name);
        }
        Integer rank = radioList.rank;
        if (rank != null) {
            // The Integer rank is widened to long for binding; any int value round-trips, since r
            // reads it back with getInt.
            databaseStatement.A(3, (long) rank.intValue());
        }
    }

    /**
     * Overwrites id with the new row id; for example, a list with id null that is inserted as row
     * 7 ends with id 7, and 7 is returned.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        RadioList radioList = (RadioList) entity;
        radioList.id = Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        RadioList radioList = (RadioList) entity;
        // clearBindings makes skipped null fields bind as NULL instead of keeping values left from
        // a previous call.
        statement.clearBindings();
        Long id = radioList.id;
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = radioList.name;
        if (name != null) {
            statement.bindString(2, name);
        }
        Integer rank = radioList.rank;
        if (rank != null) {
            statement.bindLong(3, (long) rank.intValue());
        }
    }

    @Override
    public final Object s(Cursor cursor) {
        if (cursor.isNull(0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Rank = new Property(2, Integer.class, "rank", false, "RANK");
    }
}
