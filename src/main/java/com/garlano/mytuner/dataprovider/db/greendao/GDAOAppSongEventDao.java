/*
 * Maps SongEvent objects to and from rows of app_song_events, whose eight columns are listed in
 * Properties. c binds an entity's non-null fields onto an SQLiteStatement at index ordinal plus
 * one. d hands the same fields in the same order to a b_2 statement. r rebuilds an entity from a
 * cursor row starting at column 0, s reads only the id, and t writes a row id into the entity.
 * WAS_ZAPPING and INCREASED_VOLUME are stored as 1 or 0.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.SongEvent;

import app.dao.DaoSession;

import Xe.a_2;

import app.config2.b_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppSongEventDao extends a_2 {
    public static final String TABLENAME = "app_song_events";

    /**
     * Properties of entity SongEvent, one per table column.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor column and bind index minus one, e.g. Song is cursor column 2 and
         * bind index 3; only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Song = new Property(2, Long.class, "song", false, "SONG");
        /**
         * METADATA here is a String column, so it is bound and read as text rather than as a 1 or
         * 0 flag.
         */
        public final static Property Metadata = new Property(3, String.class, "metadata", false, "METADATA");
        public final static Property Start_date = new Property(4, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(5, String.class, "end_date", false, "END_DATE");
        public final static Property Was_zapping = new Property(6, Boolean.class, "was_zapping", false, "WAS_ZAPPING");
        public final static Property Increased_volume = new Property(7, Boolean.class, "increased_volume", false, "INCREASED_VOLUME");
    }


    public GDAOAppSongEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Same order and null handling as c, with Long and boolean values going to A and String values
     * to B on the b_2 statement.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        SongEvent entity = (SongEvent) serializable;
        stmt.C();

        Long idId = entity.id;
        if (idId != null) {
            stmt.A(1, idId);
        }

        Long radio = entity.radio;
        if (radio != null) {
            stmt.A(2, radio);
        }

        Long song = entity.song;
        if (song != null) {
            stmt.A(3, song);
        }

        String metadata = entity.metadata;
        if (metadata != null) {
            stmt.B(4, metadata);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.B(5, start_date);
        }

        String end_date = entity.endDate;
        if (end_date != null) {
            stmt.B(6, end_date);
        }

        Boolean was_zapping = entity.wasZapping;
        if (was_zapping != null) {
            // Booleans become 1 or 0; a null flag is not passed on at all, which keeps it distinct
            // from false.
            stmt.A(7, was_zapping ? 1L: 0L);
        }

        Boolean increased_volume = entity.increasedVolume;
        if (increased_volume != null) {
            stmt.A(8, increased_volume ? 1L: 0L);
        }
    }

    /**
     * Binds each non-null SongEvent field at ordinal plus one, e.g. increasedVolume with ordinal 7
     * at index 8.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        SongEvent entity = (SongEvent) serializable;
        // Needed on a reused statement: a null field skips its bind, and only clearing guarantees
        // that index is NULL rather than the last entity's value.
        stmt.clearBindings();

        Long idId = entity.id;
        if (idId != null) {
            stmt.bindLong(1, idId);
        }

        Long radio = entity.radio;
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        Long song = entity.song;
        if (song != null) {
            stmt.bindLong(3, song);
        }

        String metadata = entity.metadata;
        if (metadata != null) {
            stmt.bindString(4, metadata);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }

        String end_date = entity.endDate;
        if (end_date != null) {
            stmt.bindString(6, end_date);
        }

        Boolean was_zapping = entity.wasZapping;
        if (was_zapping != null) {
            stmt.bindLong(7, was_zapping ? 1L: 0L);
        }

        Boolean increased_volume = entity.increasedVolume;
        if (increased_volume != null) {
            stmt.bindLong(8, increased_volume ? 1L: 0L);
        }
    }


    /**
     * Copies rowId into the entity's id and returns it as a Long.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        ((SongEvent) entity).id = rowId;
        return rowId;
    }


    /**
     * Reads the key from column 0, returning null for NULL.
     */
    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Reads columns 0 to 7 in Properties order into a new SongEvent, so the cursor's columns must
     * follow that order.
     */
    @Override
    public final Object r(Cursor cursor) {
        // read each column of the row
        Long id = cursor.isNull(0) ? null : cursor.getLong(0);
        Long radio = cursor.isNull(1) ? null : cursor.getLong(1);
        Long song = cursor.isNull(2) ? null : cursor.getLong(2);
        String metadata = cursor.isNull(3) ? null : cursor.getString(3);
        String start_date = cursor.isNull(4) ? null : cursor.getString(4);
        String end_date = cursor.isNull(5) ? null : cursor.getString(5);
        // Stored 1 reads as true and 0 as false, and NULL stays null; the next flag works the same
        // way.
        Boolean was_zapping = cursor.isNull(6) ? null : cursor.getShort(6) != 0;
        Boolean increased_volume = cursor.isNull(7) ? null : cursor.getShort(7) != 0;

        // map each property to entity
        SongEvent entity = new SongEvent();

        entity.id = id;
        entity.radio = radio;
        entity.song = song;
        entity.metadata = metadata;
        entity.startDate = start_date;
        entity.endDate = end_date;
        entity.wasZapping = was_zapping;
        entity.increasedVolume = increased_volume;
        return entity;
    }

}
