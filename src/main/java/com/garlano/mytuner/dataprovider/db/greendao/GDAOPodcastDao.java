/*
 * Maps Podcast objects to rows of the "podcasts" table. The methods c and d bind id, name, artist,
 * description and image_url at parameters 1 to 5, skipping null fields. Unlike the other DAOs in
 * this package, r builds the entity through a five-argument constructor instead of assigning
 * fields. The method s reads the key from column 0, and t writes the insert's row id back into the
 * entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.config2.b_2;

import app.dao.DaoSession;
import app.dao.Podcast;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "podcasts".
 */
public class GDAOPodcastDao extends a_2 {

    public static final String TABLENAME = "podcasts";

    /**
     * Properties of entity Podcast.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column n in r and bind parameter n+1 in c and d. Only Id is marked
         * as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
    }



    public GDAOPodcastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

/** @inheritdoc */
    @Override
    public final void d(b_2 stmt, Serializable serializable) {
        Podcast entity = (Podcast) serializable;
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
 
        String artist = entity.artist;
        if (artist != null) {
            stmt.B(3, artist);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.B(4, description);
        }
 
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.B(5, image_url);
        }
    }

/** @inheritdoc */
    @Override
    public final void c(SQLiteStatement stmt, Serializable serializable) {
        Podcast entity = (Podcast) serializable;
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
 
        String artist = entity.artist;
        if (artist != null) {
            stmt.bindString(3, artist);
        }
 
        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(5, image_url);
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
        // The arguments are columns 1, 2, 3 and 4 followed by column 0, so the key comes last.
        // Reordering the columns or the constructor's parameters means changing this call to
        // match, or values land in the wrong fields.
        Podcast entity = new Podcast(
            cursor.isNull(1) ? null : cursor.getString(1),
            cursor.isNull(2) ? null : cursor.getString(2),
            cursor.isNull(3) ? null : cursor.getString(3),
            cursor.isNull(4) ? null : cursor.getString(4),
            cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))
        );
        return entity;
    }

/** @inheritdoc */
    @Override
    public final Object t(Serializable serializable, long rowId) {
        ((Podcast) serializable).id = Long.valueOf(rowId);
        // The id has already been set from rowId, so a Podcast inserted without an id carries its
        // new key afterwards.
        return Long.valueOf(rowId);
    }

}
