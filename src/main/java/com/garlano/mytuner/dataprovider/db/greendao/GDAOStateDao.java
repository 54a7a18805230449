/*
 * Maps rows of the state table, holding an id, a name and a country id, to State objects and back.
 * r reads positions 0 to 2, c and d bind the non-null fields at positions 1 to 3, t writes the
 * insert row id into the State's id, and s reads column 0 as the key. Its b only casts the entity
 * and attaches nothing.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.State;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOStateDao extends a_2 {
    public static final String TABLENAME = "state";

    public GDAOStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Each NULL column stays null in the State; country is kept as a raw long id, not as a loaded
     * object.
     */
    @Override
    public final Object r(Cursor cursor) {
        String name = null;
        Long id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        if (!cursor.isNull(1)) {
            name = cursor.getString(1);
        }
        Long country = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
        State state = new State();
        state.id = id;
        state.name = name;
        state.country = country;
        return state;
    }

    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        State state = (State) entity;
        databaseStatement.C();
        Long id = state.id;
        if (id != null) {
            databaseStatement.A(1, id.longValue());
        }
        String name = state.name;
        if (name != null) {
            databaseStatement.B(2, name);
        }
        Long country = state.country;
        if (country != null) {
            databaseStatement.A(3, country.longValue());
        }
    }

    /**
     * Sets state.id to the new row id and returns it boxed, so the entity and the returned key
     * agree.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        State state = (State) entity;
        state.id = Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * The cast throws ClassCastException for a non-State and getClass throws NullPointerException
     * for null; otherwise nothing happens.
     */
    @Override
    public final void b(Object entity) {
        ((State) entity).getClass();
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        State state = (State) entity;
        // Resetting first keeps a null name or country from reusing the value bound in the prior
        // call.
        statement.clearBindings();
        Long id = state.id;
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = state.name;
        if (name != null) {
            statement.bindString(2, name);
        }
        Long country = state.country;
        if (country != null) {
            statement.bindLong(3, country.longValue());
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
        public static final Property Country = new Property(2, Long.class, "country", false, "COUNTRY");
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }
}
