package app.dao;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppVolumeChangeEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOOperationDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;

import java.util.HashMap;

import org.greenrobot.greendao.DaoException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Owns one DAO per entity table, all built in the constructor. Callers reach them through the
 * public fields or through getDao with the entity class.
 */
public final class DaoSession {

    public final Database database;

    /**
     * Keyed by entity class (for example Country.class). The constructor's daoConfigMap is keyed
     * by DAO class instead (for example GDAOCountryDao.class), so the two maps cannot be used
     * interchangeably.
     */
    public final HashMap daosByClass;

    public final GDAOCountryDao countryDao;
    public final GDAOCityDao cityDao;
    public final GDAOGenreDao genreDao;
    public final GDAOStreamDao streamDao;
    public final GDAORadioDao radioDao;
    public final GDAORadioGenreDao radioGenreDao;
    public final GDAORadioListDao radioListDao;
    public final GDAORadioListDetailDao radioListDetailDao;
    public final GDAOPodcastDao podcastDao;
    public final GDAOUserSelectedEntityDao userSelectedEntityDao;
    public final GDAOSettingsDao settingsDao;
    public final GDAOAppUsageEventDao appUsageEventDao;
    public final GDAOAppPlaybackEventDao appPlaybackEventDao;
    public final GDAOAppSongEventDao appSongEventDao;
    public final GDAOAppPodcastEventDao appPodcastEventDao;
    public final GDAOAppVolumeChangeEventDao appVolumeChangeEventDao;

    /**
     * Every config is read from daoConfigMap by DAO class and copied by new DaoConfig(...), and the
     * copy gets a session identity scope. Only these copies reach the DAO constructors; the map's own
     * entries are only read. Nineteen configs are built, one for each DAO created below.
     */
    public DaoSession(Database db, HashMap daoConfigMap) {
        this.database = db;

        HashMap daoConfigMap2 = new HashMap<>();
        this.daosByClass = daoConfigMap2;

        DaoConfig daoConfig = (DaoConfig) daoConfigMap.get(GDAOCountryDao.class);
        DaoConfig daoConfig2 = new DaoConfig(daoConfig);
        daoConfig2.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig3 = (DaoConfig) daoConfigMap.get(GDAOStateDao.class);
        DaoConfig daoConfig4 = new DaoConfig(daoConfig3);
        daoConfig4.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig5 = (DaoConfig) daoConfigMap.get(GDAOCityDao.class);
        DaoConfig daoConfig6 = new DaoConfig(daoConfig5);
        daoConfig6.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig7 = (DaoConfig) daoConfigMap.get(GDAOGenreDao.class);
        DaoConfig daoConfig8 = new DaoConfig(daoConfig7);
        daoConfig8.initIdentityScope(IdentityScopeType.Session);

        DaoConfig daoConfig9 = (DaoConfig) daoConfigMap.get(GDAOStreamDao.class);
        DaoConfig daoConfig10 = new DaoConfig(daoConfig9);
        daoConfig10.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig11 = (DaoConfig) daoConfigMap.get(GDAORadioDao.class);
        DaoConfig daoConfig12 = new DaoConfig(daoConfig11);
        daoConfig12.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig13 = (DaoConfig) daoConfigMap.get(GDAORadioCityDao.class);
        DaoConfig daoConfig14 = new DaoConfig(daoConfig13);
        daoConfig14.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig15 = (DaoConfig) daoConfigMap.get(GDAORadioGenreDao.class);
        DaoConfig daoConfig16 = new DaoConfig(daoConfig15);
        daoConfig16.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig17 = (DaoConfig) daoConfigMap.get(GDAORadioListDao.class);
        DaoConfig daoConfig18 = new DaoConfig(daoConfig17);
        daoConfig18.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig19 = (DaoConfig) daoConfigMap.get(GDAORadioListDetailDao.class);
        DaoConfig daoConfig20 = new DaoConfig(daoConfig19);
        daoConfig20.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig21 = (DaoConfig) daoConfigMap.get(GDAOPodcastDao.class);
        DaoConfig daoConfig22 = new DaoConfig(daoConfig21);
        daoConfig22.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig23 = (DaoConfig) daoConfigMap.get(GDAOUserSelectedEntityDao.class);
        DaoConfig daoConfig24 = new DaoConfig(daoConfig23);
        daoConfig24.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig25 = (DaoConfig) daoConfigMap.get(GDAOSettingsDao.class);
        DaoConfig daoConfig26 = new DaoConfig(daoConfig25);
        daoConfig26.initIdentityScope(IdentityScopeType.Session);

        DaoConfig daoConfig27 = (DaoConfig) daoConfigMap.get(GDAOOperationDao.class);
        DaoConfig daoConfig28 = new DaoConfig(daoConfig27);
        daoConfig28.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig29 = (DaoConfig) daoConfigMap.get(GDAOAppUsageEventDao.class);
        DaoConfig daoConfig30 = new DaoConfig(daoConfig29);
        daoConfig30.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig31 = (DaoConfig) daoConfigMap.get(GDAOAppPlaybackEventDao.class);
        DaoConfig daoConfig32 = new DaoConfig(daoConfig31);
        daoConfig32.initIdentityScope(IdentityScopeType.Session);

        DaoConfig daoConfig33 = (DaoConfig) daoConfigMap.get(GDAOAppSongEventDao.class);
        DaoConfig daoConfig34 = new DaoConfig(daoConfig33);
        daoConfig34.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig35 = (DaoConfig) daoConfigMap.get(GDAOAppPodcastEventDao.class);
        DaoConfig daoConfig36 = new DaoConfig(daoConfig35);
        daoConfig36.initIdentityScope(IdentityScopeType.Session);
        DaoConfig daoConfig37 = (DaoConfig) daoConfigMap.get(GDAOAppVolumeChangeEventDao.class);
        DaoConfig daoConfig38 = new DaoConfig(daoConfig37);
        daoConfig38.initIdentityScope(IdentityScopeType.Session);

        // The State, RadioCity and Operation DAOs are held only in locals here. After construction
        // the only way to reach them is getDao(app.dao.State.class), getDao(RadioCity.class) or
        // getDao(Operation.class).
        this.countryDao = new GDAOCountryDao(daoConfig2, this);
        GDAOStateDao stateDao = new GDAOStateDao(daoConfig4, this);
        this.cityDao = new GDAOCityDao(daoConfig6, this);
        this.cityDao.daoSession = this;
        this.genreDao = new GDAOGenreDao(daoConfig8, this);
        this.streamDao = new GDAOStreamDao(daoConfig10, this);
        this.radioDao = new GDAORadioDao(daoConfig12, this);
        this.radioDao.daoSession = this;
        GDAORadioCityDao radioCityDao = new GDAORadioCityDao(daoConfig14, this);
        this.radioGenreDao = new GDAORadioGenreDao(daoConfig16, this);
        this.radioListDao = new GDAORadioListDao(daoConfig18, this);
        this.radioListDetailDao = new GDAORadioListDetailDao(daoConfig20, this);
        this.podcastDao = new GDAOPodcastDao(daoConfig22, this);
        this.userSelectedEntityDao = new GDAOUserSelectedEntityDao(daoConfig24, this);
        this.settingsDao = new GDAOSettingsDao(daoConfig26, this);
        GDAOOperationDao operationDao = new GDAOOperationDao(daoConfig28, this);
        this.appUsageEventDao = new GDAOAppUsageEventDao(daoConfig30, this);
        this.appPlaybackEventDao = new GDAOAppPlaybackEventDao(daoConfig32, this);
        this.appSongEventDao = new GDAOAppSongEventDao(daoConfig34, this);
        this.appPodcastEventDao = new GDAOAppPodcastEventDao(daoConfig36, this);
        this.appVolumeChangeEventDao = new GDAOAppVolumeChangeEventDao(daoConfig38, this);

        // Each entity class is registered exactly once. Registering the same class twice would
        // silently keep the later DAO, because HashMap.put replaces the existing mapping.
        registerDao(Country.class, this.countryDao);
        registerDao(app.dao.State.class, stateDao);
        registerDao(City.class, this.cityDao);
        registerDao(Genre.class, this.genreDao);
        registerDao(Stream.class, this.streamDao);
        registerDao(Radio.class, this.radioDao);
        registerDao(RadioCity.class, radioCityDao);
        registerDao(RadioGenre.class, this.radioGenreDao);
        registerDao(RadioList.class, this.radioListDao);
        registerDao(RadioListDetail.class, this.radioListDetailDao);
        registerDao(Podcast.class, this.podcastDao);
        registerDao(UserSelectedEntity.class, this.userSelectedEntityDao);
        registerDao(Setting.class, this.settingsDao);
        registerDao(Operation.class, operationDao);
        registerDao(UsageEvent.class, this.appUsageEventDao);
        registerDao(PlaybackEvent.class, this.appPlaybackEventDao);
        registerDao(SongEvent.class, this.appSongEventDao);
        registerDao(PodcastEvent.class, this.appPodcastEventDao);
        registerDao(VolumeChangeEvent.class, this.appVolumeChangeEventDao);
    }

    /**
     * Never returns null. A class that was not registered in the constructor fails fast with
     * DaoException, and so does a DAO class passed by mistake instead of an entity class.
     */
    public final AbstractDao getDao(Class cls) {
        AbstractDao t = (AbstractDao) daosByClass.get(cls);
        if (t == null) {
            throw new DaoException("No DAO registered for " + cls);
        }
        return t;
    }

    /**
     * Plain HashMap with no locking or duplicate check. A later call for an already registered
     * class replaces that class's DAO for every subsequent getDao call.
     */
    public final void registerDao(Class entityClass, AbstractDao dao) {
        daosByClass.put(entityClass, dao);
    }

}
