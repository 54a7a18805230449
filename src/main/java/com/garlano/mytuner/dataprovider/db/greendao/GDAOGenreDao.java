/*
 * Maps Genre objects to rows of the "genre" table. Apart from the id, all four columns are text.
 * The methods c and d bind id, name, image_url and color at parameters 1 to 4 and skip null
 * fields. The method r reads columns 0 to 3 back in the same order, s reads only the key, and t
 * stores the insert's row id in the entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.DaoSession;
import app.dao.Genre;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "genre".
 */
public class GDAOGenreDao extends a_2 {

    public static final String TABLENAME = "genre";

    /**
     * Properties of entity Genre.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column n in r and bind parameter n+1 in c and d, so these four lines
         * fix the column order used by every method.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image_url = new Property(2, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
    }



    public GDAOGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        Genre entity = (Genre) serializable;
        // Fields are taken in the same order and at the same indexes as in c.
        stmt.C();
 
        Long id = entity.id;
        if (id != null) {
            stmt.A(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.B(2, name);
        }
 
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.B(3, image_url);
        }
 
        String color = entity.color;
        if (color != null) {
            stmt.B(4, color);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        Genre entity = (Genre) serializable;
        // Clearing first means a null field leaves its parameter NULL rather than keeping a value
        // from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }
 
        String color = entity.color;
        if (color != null) {
            stmt.bindString(4, color);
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
        Genre entity = new Genre();
        // Every column is tested with isNull so SQL NULL maps to a null field. This also keeps
        // getLong from returning 0 for a missing id.
        entity.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.image_url = cursor.isNull(2) ? null : cursor.getString(2);
        entity.color = cursor.isNull(3) ? null : cursor.getString(3);
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        ((Genre) serializable).id = Long.valueOf(rowId);
        // The entity's id has already been set from rowId. For example, rowId 3 makes id 3 and
        // returns 3.
        return Long.valueOf(rowId);
    }

}
