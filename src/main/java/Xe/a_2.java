package Xe;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Base of the table DAOs: greenDAO's AbstractDao does the SQL (load, insert, update, delete,
 * queries, identity scope); each DAO supplies the row mapping under short names:
 * d/c bind an entity to a statement, r reads an entity and s its key from a cursor row,
 * t copies the new row id into an inserted entity, b attaches a loaded entity.
 */
public abstract class a_2 extends AbstractDao<Object, Object> {

    /** The session that built this DAO. */
    public final DaoSession owner;

    public a_2(DaoConfig config, DaoSession daoSession) {
        super(config);
        this.owner = daoSession;
    }

    public abstract void d(app.config2.b_2 stmt, Serializable entity);

    public abstract void c(SQLiteStatement stmt, Serializable entity);

    public abstract Object s(Cursor cursor);

    public abstract Object r(Cursor cursor);

    public abstract Object t(Serializable entity, long rowId);

    /** Attaches a loaded or inserted entity; tables whose rows link back to the session override. */
    public void b(Object entity) {
        if (!(entity instanceof Serializable)) {
            throw new DaoException("Not an entity of " + getTablename() + ": " + entity);
        }
    }

    @Override
    protected final Object readEntity(Cursor cursor, int offset) {
        return r(cursor);
    }

    @Override
    protected final Object readKey(Cursor cursor, int offset) {
        return s(cursor);
    }

    /** Refresh: reads the row into a fresh entity and copies its column fields into entity. */
    @Override
    protected final void readEntity(Cursor cursor, Object entity, int offset) {
        Object fresh = r(cursor);
        for (Class<?> cls = entity.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(entity, field.get(fresh));
                } catch (IllegalAccessException e) {
                    throw new DaoException("Could not refresh " + field.getName(), e);
                }
            }
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Object entity) {
        d(new app.config2.b_2(stmt), (Serializable) entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Object entity) {
        c(stmt, (Serializable) entity);
    }

    @Override
    protected final Object updateKeyAfterInsert(Object entity, long rowId) {
        return t((Serializable) entity, rowId);
    }

    /** The value of the key property's field (all keyed tables name it like the property). */
    @Override
    protected final Object getKey(Object entity) {
        Property pk = config.pkProperty;
        if (pk == null || entity == null) {
            return null;
        }
        try {
            return entity.getClass().getField(pk.name).get(entity);
        } catch (ReflectiveOperationException e) {
            throw new DaoException("No key field " + pk.name + " in " + entity.getClass(), e);
        }
    }

    @Override
    protected final boolean hasKey(Object entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Object entity) {
        b(entity);
    }
}
