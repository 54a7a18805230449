/*
 * Maps PlaybackEvent objects to and from rows of app_playback_events, whose thirteen columns are
 * listed in Properties with ordinals equal to cursor positions. c binds an entity's fields onto an
 * SQLiteStatement at 1-based indexes, each ordinal plus one. d walks the same fields in the same
 * order through a b_2 statement, and both skip null fields. r rebuilds a whole entity from a
 * cursor row starting at column 0, s reads only the id in column 0, and t copies a row id into the
 * entity's id. Booleans are written as 1 or 0 and read back as true for any nonzero value.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.PlaybackEvent;

import app.dao.DaoSession;

import Xe.a_2;

import app.config2.b_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppPlaybackEventDao extends a_2 {
    public static final String TABLENAME = "app_playback_events";

    /**
     * Properties of entity PlaybackEvent, one per table column.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column and one less than the bind index, e.g. Radio
         * sits at cursor column 1 and bind index 2; Id is the only property flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Start_date = new Property(2, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(3, String.class, "play_date", false, "PLAY_DATE");
        public final static Property End_date = new Property(4, String.class, "end_date", false, "END_DATE");
        public final static Property Success = new Property(5, Boolean.class, "success", false, "SUCCESS");
        public final static Property Stream = new Property(6, Long.class, "stream", false, "STREAM");
        public final static Property Stream_url = new Property(7, String.class, "stream_url", false, "STREAM_URL");
        public final static Property Metadata = new Property(8, Boolean.class, "metadata", false, "METADATA");
        public final static Property Error_domain = new Property(9, String.class, "error_domain", false, "ERROR_DOMAIN");
        public final static Property Error_code = new Property(10, String.class, "error_code", false, "ERROR_CODE");
        public final static Property Error_description = new Property(11, String.class, "error_description", false, "ERROR_DESCRIPTION");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
    }


    public GDAOAppPlaybackEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Same column order and null skipping as c, but values go to the given b_2 statement: Long and
     * boolean columns through A, String columns through B.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        PlaybackEvent entity = (PlaybackEvent) serializable;
        stmt.C();
        Long idId = entity.id;
        if (idId != null) {
            stmt.A(1, idId);
        }

        Long radio = entity.radio;
        if (radio != null) {
            stmt.A(2, radio);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.B(3, start_date);
        }

        String play_date = entity.playDate;
        if (play_date != null) {
            stmt.B(4, play_date);
        }

        String end_date = entity.endDate;
        if (end_date != null) {
            stmt.B(5, end_date);
        }

        Boolean success = entity.success;
        if (success != null) {
            // true is written as 1 and false as 0; r turns any nonzero value back into true, so
            // both values round-trip while a null Boolean is simply not passed on.
            stmt.A(6, success ? 1L: 0L);
        }

        Long stream = entity.stream;
        if (stream != null) {
            stmt.A(7, stream);
        }

        String stream_url = entity.streamUrl;
        if (stream_url != null) {
            stmt.B(8, stream_url);
        }

        Boolean metadata = entity.metadata;
        if (metadata != null) {
            stmt.A(9, metadata ? 1L: 0L);
        }

        String error_domain = entity.errorDomain;
        if (error_domain != null) {
            stmt.B(10, error_domain);
        }

        String error_code = entity.errorCode;
        if (error_code != null) {
            stmt.B(11, error_code);
        }

        String error_description = entity.errorDescription;
        if (error_description != null) {
            stmt.B(12, error_description);
        }

        String source = entity.source;
        if (source != null) {
            stmt.B(13, source);
        }
    }

    /**
     * Binds every non-null field of a PlaybackEvent at its ordinal plus one, e.g. streamUrl with
     * ordinal 7 goes to index 8.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        PlaybackEvent entity = (PlaybackEvent) serializable;
        // Clearing first matters when the statement is reused: an index skipped because its field
        // is null would otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long idId = entity.id;
        // A null id leaves index 1 unbound, so after clearBindings the statement sees NULL for the
        // key column.
        if (idId != null) {
            stmt.bindLong(1, idId);
        }

        Long radio = entity.radio;
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.bindString(3, start_date);
        }

        String play_date = entity.playDate;
        if (play_date != null) {
            stmt.bindString(4, play_date);
        }

        String end_date = entity.endDate;
        if (end_date != null) {
            stmt.bindString(5, end_date);
        }

        Boolean success = entity.success;
        if (success != null) {
            stmt.bindLong(6, success ? 1L: 0L);
        }

        Long stream = entity.stream;
        if (stream != null) {
            stmt.bindLong(7, stream);
        }

        String stream_url = entity.streamUrl;
        if (stream_url != null) {
            stmt.bindString(8, stream_url);
        }

        Boolean metadata = entity.metadata;
        if (metadata != null) {
            stmt.bindLong(9, metadata ? 1L: 0L);
        }

        String error_domain = entity.errorDomain;
        if (error_domain != null) {
            stmt.bindString(10, error_domain);
        }

        String error_code = entity.errorCode;
        if (error_code != null) {
            stmt.bindString(11, error_code);
        }

        String error_description = entity.errorDescription;
        if (error_description != null) {
            stmt.bindString(12, error_description);
        }

        String source = entity.source;
        if (source != null) {
            stmt.bindString(13, source);
        }
    }


    /**
     * Stores rowId in the entity's id so the object now carries that key, then returns the same
     * value boxed as a Long; the cast throws ClassCastException for any other entity type.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        ((PlaybackEvent) entity).id = rowId;
        return rowId;
    }


    /**
     * Reads only the key from column 0, matching Id's ordinal, so a NULL key is reported as null.
     */
    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Builds a new PlaybackEvent from the current cursor row, reading columns 0 to 12 in
     * Properties order; each column is null-checked first, so NULL becomes a null field rather
     * than a default value.
     */
    @Override
    public final Object r(Cursor cursor) {
        // read each column of the row
        Long id = (cursor.isNull(0) ? null : cursor.getLong(0));
        Long radio = (cursor.isNull(1) ? null : cursor.getLong(1));
        String start_date = (cursor.isNull(2) ? null : cursor.getString(2));
        String play_date = (cursor.isNull(3) ? null : cursor.getString(3));
        String end_date = (cursor.isNull(4) ? null : cursor.getString(4));
        // SUCCESS is read as a short and compared with 0, so a stored 1 gives true, 0 gives false
        // and NULL gives null; METADATA below is decoded the same way.
        Boolean success = (cursor.isNull(5) ? null : cursor.getShort(5) != 0);
        Long stream = (cursor.isNull(6) ? null : cursor.getLong(6));
        String stream_url = (cursor.isNull(7) ? null : cursor.getString(7));
        Boolean metadata = (cursor.isNull(8) ? null : cursor.getShort(8) != 0);
        String error_domain = (cursor.isNull(9) ? null : cursor.getString(9));
        String error_code = (cursor.isNull(10) ? null : cursor.getString(10));
        String error_description = (cursor.isNull(11) ? null : cursor.getString(11));
        String source = (cursor.isNull(12) ? null : cursor.getString(12));


        // map each property to entity
        PlaybackEvent entity = new PlaybackEvent();

        entity.id = id;
        entity.radio = radio;
        entity.startDate = start_date;
        entity.playDate = play_date;
        entity.endDate = end_date;
        entity.success = success;
        entity.stream = stream;
        entity.streamUrl = stream_url;
        entity.metadata = metadata;
        entity.errorDomain = error_domain;
        entity.errorCode = error_code;
        entity.errorDescription = error_description;
        entity.source = source;
        return entity;
    }


}
