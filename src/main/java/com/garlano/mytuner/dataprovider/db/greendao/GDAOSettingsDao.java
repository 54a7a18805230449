/*
 * Maps rows of the settings table, a string key and a string value, to Setting objects and back. r
 * reads key from column 0 and value from column 1, and c and d bind whichever of the two is
 * non-null at positions 1 and 2. The key column is not declared a primary key, so t returns null
 * without touching the entity and s returns null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.Setting;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOSettingsDao extends a_2 {
    public static final String TABLENAME = "settings";

    public GDAOSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * A NULL in either column gives a null field on the Setting.
     */
    @Override
    public final Object r(Cursor cursor) {
        String value = null;
        String key = cursor.isNull(0) ? null : cursor.getString(0);
        if (!cursor.isNull(1)) {
            value = cursor.getString(1);
        }
        Setting setting = new Setting();
        setting.key = key;
        setting.value = value;
        return setting;
    }

    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        Setting setting = (Setting) entity;
        databaseStatement.C();
        String key = setting.key;
        if (key != null) {
            databaseStatement.B(1, key);
        }
        String value = setting.value;
        if (value != null) {
            databaseStatement.B(2, value);
        }
    }

    @Override
    public final Object t(Serializable entity, long rowId) {
        Setting setting = (Setting) entity;
        return null;
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        Setting setting = (Setting) entity;
        // Clearing first makes a null key or value bind as NULL rather than as the previous
        // setting's value.
        statement.clearBindings();
        String key = setting.key;
        if (key != null) {
            statement.bindString(1, key);
        }
        String value = setting.value;
        if (value != null) {
            statement.bindString(2, value);
        }
    }

    @Override
    public final Object s(Cursor cursor) {
        return null;
    }

    public static class Properties {
        public static final Property Key = new Property(0, String.class, "key", false, "KEY");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
    }
}
