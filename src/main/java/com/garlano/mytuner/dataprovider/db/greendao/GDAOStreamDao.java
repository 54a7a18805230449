/*
 * Maps rows of the stream table to Stream objects and back: id, url, rank, quality, a radio id and
 * a params_json string at cursor positions 0 to 5. r builds a Stream from those positions, c and d
 * bind the non-null fields at positions 1 to 6, t writes the insert row id into the Stream's id,
 * and s reads column 0 as the key. b only casts its argument.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.Stream;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import org.greenrobot.greendao.query.Query;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOStreamDao extends a_2 {
    public static final String TABLENAME = "stream";
    public Query query;

    public GDAOStreamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Casts only, throwing ClassCastException for a non-Stream and NullPointerException for null;
     * no session is attached.
     */
    @Override
    public final void b(Object entity) {
        ((Stream) entity).getClass();
    }

    /**
     * Positions must follow the Properties ordinals; for example, swapping the selected order of
     * rank and quality would silently swap those two fields, since both are read with getLong.
     */
    @Override
    public final Object r(Cursor cursor) {
        String paramsJson = null;
        Long id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        String url = cursor.isNull(1) ? null : cursor.getString(1);
        Long rank = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
        Long quality = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
        Long radio = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
        if (!cursor.isNull(5)) {
            // params_json is kept as the stored text; nothing here parses it.
            paramsJson = cursor.getString(5);
        }
        Stream stream = new Stream();
        stream.id = id;
        stream.url = url;
        stream.rank = rank;
        stream.quality = quality;
        stream.radio = radio;
        stream.paramsJson = paramsJson;
        return stream;
    }

    /**
     * After C, passes url and paramsJson to B and the four numeric fields to A, each at ordinal
     * plus one; for example radio, ordinal 4, goes to position 5.
     */
    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        Stream stream = (Stream) entity;
        databaseStatement.C();
        Long id = stream.id;
        if (id != null) {
            databaseStatement.A(1, id.longValue());
        }
        String url = stream.url;
        if (url != null) {
            databaseStatement.B(2, url);
        }
        Long rank = stream.rank;
        if (rank != null) {
            databaseStatement.A(3, rank.longValue());
        }
        Long quality = stream.quality;
        if (quality != null) {
            databaseStatement.A(4, quality.longValue());
        }
        Long radio = stream.radio;
        if (radio != null) {
            databaseStatement.A(5, radio.longValue());
        }
        String paramsJson = stream.paramsJson;
        if (paramsJson != null) {
            databaseStatement.B(6, paramsJson);
        }
    }

    /**
     * Replaces stream.id with the new row id and returns it, so row 42 gives id 42 and a return of
     * 42.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        Stream stream = (Stream) entity;
        stream.id = Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        Stream stream = (Stream) entity;
        // clearBindings resets all six parameters to NULL, so any null field below is stored as
        // NULL.
        statement.clearBindings();
        Long id = stream.id;
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String url = stream.url;
        if (url != null) {
            statement.bindString(2, url);
        }
        Long rank = stream.rank;
        if (rank != null) {
            statement.bindLong(3, rank.longValue());
        }
        Long quality = stream.quality;
        if (quality != null) {
            statement.bindLong(4, quality.longValue());
        }
        Long radio = stream.radio;
        if (radio != null) {
            statement.bindLong(5, radio.longValue());
        }
        String paramsJson = stream.paramsJson;
        if (paramsJson != null) {
            statement.bindString(6, paramsJson);
        }
    }

    /**
     * A NULL id yields a null key instead of 0.
     */
    @Override
    public final Object s(Cursor cursor) {
        if (cursor.isNull(0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Params_json = new Property(5, String.class, "params_json", false, "PARAMS_JSON");
        public static final Property Quality = new Property(3, Long.class, "quality", false, "QUALITY");
        public static final Property Radio = new Property(4, Long.class, "radio", false, "RADIO");
        public static final Property Rank = new Property(2, Long.class, "rank", false, "RANK");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
    }
}
