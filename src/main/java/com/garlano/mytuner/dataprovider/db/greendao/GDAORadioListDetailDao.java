/*
 * Maps rows of the radio_list_detail table, three nullable long columns rank, radio and
 * radio_list, to RadioListDetail objects and back. The column order starts with rank, so cursor
 * position 0 and bind position 1 hold rank, not radio. No column is flagged as a primary key, so t
 * discards the insert row id and s yields null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import app.dao.DaoSession;
import app.dao.RadioListDetail;

import Xe.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.config2.b_2;

import java.io.Serializable;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioListDetailDao extends a_2 {
    public static final String TABLENAME = "radio_list_detail";

    public GDAORadioListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Reads rank, radio and radio_list from positions 0, 1 and 2; the radio_list value lands in
     * the entity field radioList.
     */
    @Override
    public final Object r(Cursor cursor) {
        Long radioListId = null;
        Long rank = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        Long radio = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        if (!cursor.isNull(2)) {
            radioListId = Long.valueOf(cursor.getLong(2));
        }
        RadioListDetail radioListDetail = new RadioListDetail();
        radioListDetail.rank = rank;
        radioListDetail.radio = radio;
        radioListDetail.radioList = radioListId;
        return radioListDetail;
    }

    /**
     * After C, passes rank, radio and radioList to A at positions 1, 2 and 3, leaving out null
     * fields.
     */
    @Override
    public final void d(b_2 databaseStatement, Serializable entity) {
        RadioListDetail radioListDetail = (RadioListDetail) entity;
        databaseStatement.C();
        Long rank = radioListDetail.rank;
        if (rank != null) {
            databaseStatement.A(1, rank.longValue());
        }
        Long radio = radioListDetail.radio;
        if (radio != null) {
            databaseStatement.A(2, radio.longValue());
        }
        Long radioList = radioListDetail.radioList;
        if (radioList != null) {
            databaseStatement.A(3, radioList.longValue());
        }
    }

    /**
     * Returns null and leaves the entity untouched, so a detail row never receives its SQLite row
     * id.
     */
    @Override
    public final Object t(Serializable entity, long rowId) {
        RadioListDetail radioListDetail = (RadioListDetail) entity;
        return null;
    }

    @Override
    public final void c(SQLiteStatement statement, Serializable entity) {
        RadioListDetail radioListDetail = (RadioListDetail) entity;
        // Clearing first keeps a null field from inheriting a value bound in an earlier call on
        // the same statement.
        statement.clearBindings();
        Long rank = radioListDetail.rank;
        if (rank != null) {
            statement.bindLong(1, rank.longValue());
        }
        Long radio = radioListDetail.radio;
        if (radio != null) {
            statement.bindLong(2, radio.longValue());
        }
        Long radioList = radioListDetail.radioList;
        if (radioList != null) {
            statement.bindLong(3, radioList.longValue());
        }
    }

    /**
     * Always null, because there is no key column to read.
     */
    @Override
    public final Object s(Cursor cursor) {
        return null;
    }

    public static class Properties {
        public static final Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public static final Property Radio_list = new Property(2, Long.class, "radio_list", false, "RADIO_LIST");
        public static final Property Rank = new Property(0, Long.class, "rank", false, "RANK");
    }
}
