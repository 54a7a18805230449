/*
 * Maps rows of the radios_genres table, which pair a radio id with a genre id, to RadioGenre
 * objects and back. r reads radio from column 0 and genre from column 1, and c and d write them at
 * positions 1 and 2, skipping nulls. Neither Properties entry is marked as a primary key, so t
 * ignores the insert row id and returns null, and s returns null without reading the cursor.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.RadioGenre;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioGenreDao extends a_2 {
    public static final String TABLENAME = "radios_genres";

    public GDAORadioGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final Object r(Cursor cursor) {
        Long genre = null;
        Long radio = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        if (!cursor.isNull(1)) {
            genre = Long.valueOf(cursor.getLong(1));
        }
        RadioGenre radioGenre = new RadioGenre();
        radioGenre.radio = radio;
        radioGenre.genre = genre;
        return radioGenre;
    }

    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        RadioGenre radioGenre = (RadioGenre) entity;
        databaseStatement.C();
        Long radio = radioGenre.radio;
        if (radio != null) {
            databaseStatement.A(1, radio.longValue());
        }
        Long genre = radioGenre.genre;
        if (genre != null) {
            databaseStatement.A(2, genre.longValue());
        }
    }

    /**
     * The row id is discarded; no field of the entity is changed.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        RadioGenre radioGenre = (RadioGenre) entity;
        return null;
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        RadioGenre radioGenre = (RadioGenre) entity;
        // Clearing first keeps a null radio or genre from carrying over a value bound in an
        // earlier call.
        statement.clearBindings();
        Long radio = radioGenre.radio;
        if (radio != null) {
            statement.bindLong(1, radio.longValue());
        }
        Long genre = radioGenre.genre;
        if (genre != null) {
            statement.bindLong(2, genre.longValue());
        }
    }

    /**
     * No key column exists, so every row reads as having a null key.
     */
    @Override
    public final Object s(Cursor cursor) {
        return null;
    }

    public static class Properties {
        public static final Property Genre = new Property(1, Long.class, "genre", false, "GENRE");
        public static final Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
    }
}
