/*
 * Maps UserSelectedEntity objects to and from the rows of their table. Two binders write the six
 * fields into statement positions 1 to 6: c works with an SQLiteStatement and d with the b_2
 * statement. The reader r takes the same fields back from cursor columns 0 to 5. Because bind
 * positions are one higher than cursor indexes, objectId binds at 2 but is read from column 1.
 * After an insert, t writes the new row id back into the entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.DaoSession;
import app.dao.UserSelectedEntity;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_selected_entity", columns in order id, object_id, entity_type,
 * selection_type, position, date.
 */
public class GDAOUserSelectedEntityDao extends a_2 {

    public static final String TABLENAME = "user_selected_entity";

    /**
     * Each Property's ordinal is its cursor column index, and the bind position is always one
     * higher.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Object_id = new Property(1, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Entity_type = new Property(2, Integer.class, "entity_type", false, "ENTITY_TYPE");
        public final static Property Selection_type = new Property(3, Integer.class, "selection_type", false, "SELECTION_TYPE");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
    }

    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Takes the same entity as c and calls stmt.C() first. It passes the Long and Integer fields
     * to A and the date to B, at the positions c uses, and skips any null field.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        UserSelectedEntity entity = (UserSelectedEntity) serializable;
        stmt.C();
        if (entity.id != null) {
            stmt.A(1, entity.id);
        }
        if (entity.objectId != null) {
            stmt.A(2, entity.objectId);
        }
        if (entity.entityType != null) {
            stmt.A(3, entity.entityType);
        }
        if (entity.selectionType != null) {
            stmt.A(4, entity.selectionType);
        }
        if (entity.position != null) {
            stmt.A(5, entity.position);
        }
        if (entity.date != null) {
            stmt.B(6, entity.date);
        }
    }

    /**
     * A null field gets no bind call, so after the clear it is stored as NULL rather than 0 or an
     * empty string.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        UserSelectedEntity entity = (UserSelectedEntity) serializable;
        // Cleared first: a reused statement must bind a null field as NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.objectId != null) {
            stmt.bindLong(2, entity.objectId);
        }
        if (entity.entityType != null) {
            stmt.bindLong(3, entity.entityType);
        }
        if (entity.selectionType != null) {
            stmt.bindLong(4, entity.selectionType);
        }
        if (entity.position != null) {
            stmt.bindLong(5, entity.position);
        }
        if (entity.date != null) {
            stmt.bindString(6, entity.date);
        }
    }

    /**
     * The key is read from column 0 and is null when that column is NULL.
     */
    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
    }

    /**
     * Every column is checked with isNull first, because getLong and getInt would turn an SQL NULL
     * into 0 and lose the difference.
     */
    @Override
    public final Object r(Cursor cursor) {
        UserSelectedEntity entity = new UserSelectedEntity();
        entity.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.objectId = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        entity.entityType = cursor.isNull(2) ? null : Integer.valueOf(cursor.getInt(2));
        entity.selectionType = cursor.isNull(3) ? null : Integer.valueOf(cursor.getInt(3));
        entity.position = cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4));
        entity.date = cursor.isNull(5) ? null : cursor.getString(5);
        return entity;
    }

    /**
     * Stores the row id the insert returned as the entity's id and returns the same value as its
     * key.
     */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        ((UserSelectedEntity) serializable).id = Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }
}
