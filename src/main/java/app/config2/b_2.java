/*
 * Forwards each DatabaseStatement call to the wrapped statement without changing arguments or
 * results, so binding, executing and closing behave exactly as on the delegate.
 */
package app.config2;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * A compiled statement as the DAOs bind it: A binds a long, B a string, C clears the bindings;
 * c is the platform statement underneath (an SQLiteStatement on a standard database).
 */
public final class b_2 implements DatabaseStatement {

    private final DatabaseStatement delegate;
    public final Object c;

    public b_2(DatabaseStatement delegate) {
        this.delegate = delegate;
        // Read once here; getRawStatement returns this cached value and does not ask the delegate
        // again.
        this.c = delegate.getRawStatement();
    }

    /**
     * Same effect as bindLong, so index follows SQLite's numbering of statement parameters, which
     * starts at 1.
     */
    public void A(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void B(int index, String value) {
        delegate.bindString(index, value);
    }

    /**
     * Clears every bound value, so a reused statement must be bound again before it runs.
     */
    public void C() {
        delegate.clearBindings();
    }

    @Override
    public void execute() {
        delegate.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public long executeInsert() {
        return delegate.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Object getRawStatement() {
        return c;
    }
}
