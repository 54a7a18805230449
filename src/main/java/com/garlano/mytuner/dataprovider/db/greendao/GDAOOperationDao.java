/*
 * Maps Operation objects to rows of the "operations" table, which has no key property. The methods
 * c and d bind object_id, operation_type, object_type and timestamp at parameters 1 to 4, and r
 * reads them back from columns 0 to 3. Because no column is a key, s returns null for every row,
 * and t ignores the row id and leaves the entity unchanged.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.DaoSession;
import app.dao.Operation;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "operations".
 */
public class GDAOOperationDao extends a_2 {

    public static final String TABLENAME = "operations";

    /**
     * Properties of entity Operation.
     */
    public static class Properties {
        /**
         * Every property passes false as its fourth argument, so unlike the other DAOs here none
         * is marked as the key. Ordinal n is cursor column n and bind parameter n+1.
         */
        public final static Property Object_id = new Property(0, String.class, "object_id", false, "OBJECT_ID");
        public final static Property Operation_type = new Property(1, Integer.class, "operation_type", false, "OPERATION_TYPE");
        public final static Property Object_type = new Property(2, Integer.class, "object_type", false, "OBJECT_TYPE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
    }



    public GDAOOperationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        Operation entity = (Operation) serializable;
        // Fields are taken in the same order and at the same indexes as in c. The Integer fields
        // are passed as int values.
        stmt.C();
 
        String object_id = entity.object_id;
        if (object_id != null) {
            stmt.B(1, object_id);
        }
 
        Integer operation_type = entity.operation_type;
        if (operation_type != null) {
            stmt.A(2, operation_type.intValue());
        }
 
        Integer object_type = entity.object_type;
        if (object_type != null) {
            stmt.A(3, object_type.intValue());
        }
 
        Long timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.A(4, timestamp);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        Operation entity = (Operation) serializable;
        // Clearing first means a null field leaves its parameter NULL rather than keeping a value
        // from an earlier entity.
        stmt.clearBindings();
 
        String object_id = entity.object_id;
        if (object_id != null) {
            stmt.bindString(1, object_id);
        }
 
        Integer operation_type = entity.operation_type;
        if (operation_type != null) {
            // The int widens to long for bindLong, and getInt in r narrows it back. For example, 5
            // is stored as 5 and read back as 5.
            stmt.bindLong(2, operation_type.intValue());
        }
 
        Integer object_type = entity.object_type;
        if (object_type != null) {
            stmt.bindLong(3, object_type.intValue());
        }
 
        Long timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
    }

/** @inheritdoc */
    @Override
    public final Object s(Cursor cursor) {
        // With no key column there is no key to read, so null is returned whatever the cursor
        // holds.
        return null;
    }
    
/** @inheritdoc */
    @Override
    public final Object r(Cursor cursor) {
        Operation entity = new Operation();
        entity.object_id = cursor.isNull(0) ? null : cursor.getString(0);
        // A SQL NULL gives a null Integer rather than 0, so an unset type stays distinguishable
        // from type 0.
        entity.operation_type = cursor.isNull(1) ? null : Integer.valueOf(cursor.getInt(1));
        entity.object_type = cursor.isNull(2) ? null : Integer.valueOf(cursor.getInt(2));
        entity.timestamp = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        // The row id is discarded and the entity is not modified, since Operation has no id field
        // to receive it.
        return null;
    }

}
