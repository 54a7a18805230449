package af;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Per-DAO configuration: holds greenDAO's DaoConfig (table name, columns read from the DAO's
 * TABLENAME and Properties, prepared statements). DaoConfig itself is final, so this carries it.
 */
public final class a_2 {

    public final DaoConfig config;

    /** Reads the table layout of daoClass and binds it to db. */
    public a_2(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.config = new DaoConfig(db, daoClass);
    }

    /** A session's own copy: shares the layout, gets its own statements and identity scope. */
    public a_2(a_2 source) {
        this.config = source.config.clone();
    }

    /** Gives the copy a session-wide identity scope, so one row loads as one object. */
    public void a() {
        config.initIdentityScope(IdentityScopeType.Session);
    }
}
