/*
 * Maps UsageEvent objects to and from the four-column app_usage_events table. c binds non-null
 * fields onto an SQLiteStatement at index ordinal plus one, d passes the same fields in the same
 * order to a b_2 statement, r reads a full row from column 0 onward, s reads just the id, and t
 * stores a row id into the entity. STARTUP is kept as 1 or 0.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.UsageEvent;

import app.dao.DaoSession;

import Xe.a_2;

import app.config2.b_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppUsageEventDao extends a_2 {
    public static final String TABLENAME = "app_usage_events";

    /**
     * Properties of entity UsageEvent, one per table column.
     */
    public static class Properties {
        /**
         * Cursor column equals ordinal, and bind index is ordinal plus one, e.g. Date is column 2
         * and bind index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Session_id = new Property(1, String.class, "session_id", false, "SESSION_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Startup = new Property(3, Boolean.class, "startup", false, "STARTUP");
    }


    public GDAOAppUsageEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Matches c: the Long id and the boolean startup go to A, the two String fields to B, and
     * nulls are skipped.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        UsageEvent entity = (UsageEvent) serializable;
        stmt.C();

        Long idId = entity.id;
        if (idId != null) {
            stmt.A(1, idId);
        }

        String session_id = entity.sessionId;
        if (session_id != null) {
            stmt.B(2, session_id);
        }

        String date = entity.date;
        if (date != null) {
            stmt.B(3, date);
        }

        Boolean startup = entity.startup;
        if (startup != null) {
            stmt.A(4, startup ? 1L: 0L);
        }
    }

    /**
     * Binds non-null fields at indexes 1 to 4; clearBindings runs first so a skipped null field
     * does not inherit a value from a previous entity on a reused statement.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        UsageEvent entity = (UsageEvent) serializable;
        stmt.clearBindings();

        Long idId = entity.id;
        if (idId != null) {
            stmt.bindLong(1, idId);
        }

        String session_id = entity.sessionId;
        if (session_id != null) {
            stmt.bindString(2, session_id);
        }

        String date = entity.date;
        if (date != null) {
            stmt.bindString(3, date);
        }

        Boolean startup = entity.startup;
        if (startup != null) {
            // true binds 1 and false 0; r reads any nonzero as true.
            stmt.bindLong(4, startup ? 1L: 0L);
        }
    }


    /**
     * Writes rowId into the entity's id and returns it boxed.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        ((UsageEvent) entity).id = rowId;
        return rowId;
    }


    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Reads columns 0 to 3 in Properties order into a new UsageEvent, turning NULL columns into
     * null fields.
     */
    @Override
    public final Object r(Cursor cursor) {
        // read each column of the row
        Long id = cursor.isNull(0) ? null : cursor.getLong(0);
        String session_id = cursor.isNull(1) ? null : cursor.getString(1);
        String date = cursor.isNull(2) ? null : cursor.getString(2);
        Boolean startup = cursor.isNull(3) ? null : cursor.getShort(3) != 0;

        // map each property to entity
        UsageEvent entity = new UsageEvent();

        entity.id = id;
        entity.sessionId = session_id;
        entity.date = date;
        entity.startup = startup;
        return entity;
    }

}
