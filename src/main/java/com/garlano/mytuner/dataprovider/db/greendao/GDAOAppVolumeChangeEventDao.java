/*
 * Maps VolumeChangeEvent objects to and from the four-column app_volume_change_events table. c
 * binds the id, the start date and both Float volumes onto an SQLiteStatement at index ordinal
 * plus one, skipping nulls. d handles the id and date through a b_2 statement's A and B, then
 * binds the volumes with bindDouble on the SQLiteStatement taken from that statement's c field. r
 * reads a row back from column 0 onward, s reads only the id, and t stores a row id into the
 * entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.VolumeChangeEvent;

import app.dao.DaoSession;

import Xe.a_2;

import app.config2.b_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppVolumeChangeEventDao extends a_2 {
    public static final String TABLENAME = "app_volume_change_events";

    /**
     * Properties of entity VolumeChangeEvent, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Start_date = new Property(1, String.class, "start_date", false, "START_DATE");
        /**
         * Both volume columns are Float, bound as doubles and read back with getFloat.
         */
        public final static Property Start_volume = new Property(2, Float.class, "start_volume", false, "START_VOLUME");
        public final static Property End_volume = new Property(3, Float.class, "end_volume", false, "END_VOLUME");
    }


    public GDAOAppVolumeChangeEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Same index order and null skipping as c; only the id and start date pass through A and B.
     */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        VolumeChangeEvent entity = (VolumeChangeEvent) serializable;
        stmt.C();

        Long idId = entity.id;
        if (idId != null) {
            stmt.A(1, idId);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.B(2, start_date);
        }

        // The cast to SQLiteStatement runs before the null checks, so it happens even when both
        // volumes are null, and it throws ClassCastException if c holds another type.
        Float start_volume = entity.startVolume;
        // the volumes are bound on the underlying SQLite statement
        SQLiteStatement binding = (SQLiteStatement)stmt.c;
        if (start_volume != null) {
            // The float widens to double without loss, e.g. 0.1f is bound as 0.10000000149011612,
            // and getFloat in r narrows it back to exactly 0.1f.
            binding.bindDouble(3, start_volume);
        }

        Float end_volume = entity.endVolume;
        if (end_volume != null) {
            binding.bindDouble(4, end_volume);
        }
    }

    /**
     * Binds the non-null fields at indexes 1 to 4 after clearing earlier bindings, so a null
     * volume is NULL rather than a leftover from a previous entity.
     */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        VolumeChangeEvent entity = (VolumeChangeEvent) serializable;
        stmt.clearBindings();

        Long idId = entity.id;
        if (idId != null) {
            stmt.bindLong(1, idId);
        }

        String start_date = entity.startDate;
        if (start_date != null) {
            stmt.bindString(2, start_date);
        }

        Float start_volume = entity.startVolume;
		// Same variable as stmt, so the volume binds below read like those in d.
		SQLiteStatement binding = stmt;
        if (start_volume != null) {
            binding.bindDouble(3, start_volume);
        }

        Float end_volume = entity.endVolume;
        if (end_volume != null) {
            binding.bindDouble(4, end_volume);
        }
    }


    /**
     * Stores rowId into the entity's id and returns it as a Long.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        ((VolumeChangeEvent) entity).id = rowId;
        return rowId;
    }


    /**
     * Key only, from column 0, with NULL giving null.
     */
    @Override
    public final Object s(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Reads columns 0 to 3 in Properties order into a new VolumeChangeEvent, turning each NULL
     * column into a null field.
     */
    @Override
    public final Object r(Cursor cursor) {
        // read each column of the row
        Long id = cursor.isNull(0) ? null : cursor.getLong(0);
        String start_date = cursor.isNull(1) ? null : cursor.getString(1);
        // getFloat narrows the stored double, which restores the original float value for anything
        // written by c or d.
        Float start_volume = cursor.isNull(2) ? null : cursor.getFloat(2);
        Float end_volume = cursor.isNull(3) ? null : cursor.getFloat(3);

        // map each property to entity
        VolumeChangeEvent entity = new VolumeChangeEvent();

        entity.id = id;
        entity.startDate = start_date;
        entity.startVolume = start_volume;
        entity.endVolume = end_volume;
        return entity;
    }

}
