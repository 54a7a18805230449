/*
 * Maps PodcastEvent objects to and from rows of app_podcast_events, a seven-column table described
 * by Properties. c binds non-null fields onto an SQLiteStatement at index ordinal plus one, and d
 * passes the same fields in the same order to a b_2 statement. r reads a whole row back from
 * column 0 onward, s reads just the id, and t writes a row id into the entity. SUCCESS is the only
 * boolean column and is stored as 1 or 0.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.PodcastEvent;

import app.dao.DaoSession;

import Xe.a_2;

import app.config2.b_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppPodcastEventDao extends a_2 {
    public static final String TABLENAME = "app_podcast_events";

    /**
     * Properties of entity PodcastEvent, one per table column.
     */
    public static class Properties {
        /**
         * Ordinals give cursor columns, and bind indexes are one higher, e.g. Time_played is
         * cursor column 3 and bind index 4; Id alone is marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Podcast = new Property(1, Long.class, "podcast", false, "PODCAST");
        public final static Property Episode = new Property(2, Long.class, "episode", false, "EPISODE");
        public final static Property Time_played = new Property(3, Long.class, "time_played", false, "TIME_PLAYED");
        public final static Property Start_date = new Property(4, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(5, String.class, "play_date", false, "PLAY_DATE");
        public final static Property Success = new Property(6, Boolean.class, "success", false, "SUCCESS");
    }


    public GDAOAppPodcastEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Mirrors c column for column: Long and boolean values are passed to A, String values to B,
     * and null fields are skipped.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        PodcastEvent entity = (PodcastEvent) serializable;
        stmt.C();

        Long idId = entity.id;
        if (idId != null) {
            stmt.A(1, idId);
        }

        Long podcast = entity.podcast;
        if (podcast != null) {
            stmt.A(2, podcast);
        }

        Long episode = entity.episode;
        if (episode != null) {
            stmt.A(3, episode);
        }

        Long time_played = entity.timePlayed;
        if (time_played != null) {
            stmt.A(4, time_played);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.B(5, start_date);
        }

        String play_date = entity.playDate;
        if (play_date != null) {
            stmt.B(6, play_date);
        }

        Boolean success = entity.success;
        if (success != null) {
            // Encoded as 1 or 0, the same convention r reverses with a nonzero test.
            stmt.A(7, success ? 1L: 0L);
        }
    }

    /**
     * Binds non-null fields of a PodcastEvent, e.g. episode at index 3 and playDate at index 6.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        PodcastEvent entity = (PodcastEvent) serializable;
        // Without this, a field that is null now but was set for the previous entity would keep
        // that old binding on a reused statement.
        stmt.clearBindings();

        Long idId = entity.id;
        if (idId != null) {
            stmt.bindLong(1, idId);
        }

        Long podcast = entity.podcast;
        if (podcast != null) {
            stmt.bindLong(2, podcast);
        }

        Long episode = entity.episode;
        if (episode != null) {
            stmt.bindLong(3, episode);
        }

        Long time_played = entity.timePlayed;
        if (time_played != null) {
            stmt.bindLong(4, time_played);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }

        String play_date = entity.playDate;
        if (play_date != null) {
            stmt.bindString(6, play_date);
        }

        Boolean success = entity.success;
        if (success != null) {
            stmt.bindLong(7, success ? 1L: 0L);
        }
    }


    /**
     * Puts rowId into the entity's id and returns it boxed, so caller and entity agree on the key.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        ((PodcastEvent) entity).id = rowId;
        return rowId;
    }


    /**
     * Key only, from column 0; NULL yields null.
     */
    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Reads columns 0 to 6 in Properties order into a new PodcastEvent, turning each NULL column
     * into a null field.
     */
    @Override
    public final Object r(Cursor cursor) {
        // read each column of the row
        Long id = cursor.isNull(0) ? null : cursor.getLong(0);
        Long podcast = cursor.isNull(1) ? null : cursor.getLong(1);
        Long episode = cursor.isNull(2) ? null : cursor.getLong(2);
        Long time_played = cursor.isNull(3) ? null : cursor.getLong(3);
        String start_date = cursor.isNull(4) ? null : cursor.getString(4);
        String play_date = cursor.isNull(5) ? null : cursor.getString(5);
        // Any nonzero short reads as true, so 1 gives true and 0 gives false; NULL stays null.
        Boolean success = cursor.isNull(6) ? null : cursor.getShort(6) != 0;

        // map each property to entity
        PodcastEvent entity = new PodcastEvent();

        entity.id = id;
        entity.podcast = podcast;
        entity.episode = episode;
        entity.timePlayed = time_played;
        entity.startDate = start_date;
        entity.playDate = play_date;
        entity.success = success;
        return entity;
    }

}
