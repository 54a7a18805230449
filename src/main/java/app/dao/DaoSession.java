package app.dao;

import af.a_2;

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
     * Every config is read from daoConfigMap by DAO class and handed to new a_2(...), and a() is
     * called on that new object. Only these new objects reach the DAO constructors; the map's own
     * entries are only read. Nineteen configs are built, one for each DAO created below.
     */
    public DaoSession(Database db, HashMap daoConfigMap) {
        this.database = db;

        HashMap daoConfigMap2 = new HashMap<>();
        this.daosByClass = daoConfigMap2;

        a_2 daoConfig = (a_2) daoConfigMap.get(GDAOCountryDao.class);
        a_2 daoConfig2 = new a_2(daoConfig);
        daoConfig2.a();
        a_2 daoConfig3 = (a_2) daoConfigMap.get(GDAOStateDao.class);
        a_2 daoConfig4 = new a_2(daoConfig3);
        daoConfig4.a();
        a_2 daoConfig5 = (a_2) daoConfigMap.get(GDAOCityDao.class);
        a_2 daoConfig6 = new a_2(daoConfig5);
        daoConfig6.a();
        a_2 daoConfig7 = (a_2) daoConfigMap.get(GDAOGenreDao.class);
        a_2 daoConfig8 = new a_2(daoConfig7);
        daoConfig8.a();

        a_2 daoConfig9 = (a_2) daoConfigMap.get(GDAOStreamDao.class);
        a_2 daoConfig10 = new a_2(daoConfig9);
        daoConfig10.a();
        a_2 daoConfig11 = (a_2) daoConfigMap.get(GDAORadioDao.class);
        a_2 daoConfig12 = new a_2(daoConfig11);
        daoConfig12.a();
        a_2 daoConfig13 = (a_2) daoConfigMap.get(GDAORadioCityDao.class);
        a_2 daoConfig14 = new a_2(daoConfig13);
        daoConfig14.a();
        a_2 daoConfig15 = (a_2) daoConfigMap.get(GDAORadioGenreDao.class);
        a_2 daoConfig16 = new a_2(daoConfig15);
        daoConfig16.a();
        a_2 daoConfig17 = (a_2) daoConfigMap.get(GDAORadioListDao.class);
        a_2 daoConfig18 = new a_2(daoConfig17);
        daoConfig18.a();
        a_2 daoConfig19 = (a_2) daoConfigMap.get(GDAORadioListDetailDao.class);
        a_2 daoConfig20 = new a_2(daoConfig19);
        daoConfig20.a();
        a_2 daoConfig21 = (a_2) daoConfigMap.get(GDAOPodcastDao.class);
        a_2 daoConfig22 = new a_2(daoConfig21);
        daoConfig22.a();
        a_2 daoConfig23 = (a_2) daoConfigMap.get(GDAOUserSelectedEntityDao.class);
        a_2 daoConfig24 = new a_2(daoConfig23);
        daoConfig24.a();
        a_2 daoConfig25 = (a_2) daoConfigMap.get(GDAOSettingsDao.class);
        a_2 daoConfig26 = new a_2(daoConfig25);
        daoConfig26.a();

        a_2 daoConfig27 = (a_2) daoConfigMap.get(GDAOOperationDao.class);
        a_2 daoConfig28 = new a_2(daoConfig27);
        daoConfig28.a();
        a_2 daoConfig29 = (a_2) daoConfigMap.get(GDAOAppUsageEventDao.class);
        a_2 daoConfig30 = new a_2(daoConfig29);
        daoConfig30.a();
        a_2 daoConfig31 = (a_2) daoConfigMap.get(GDAOAppPlaybackEventDao.class);
        a_2 daoConfig32 = new a_2(daoConfig31);
        daoConfig32.a();

        a_2 daoConfig33 = (a_2) daoConfigMap.get(GDAOAppSongEventDao.class);
        a_2 daoConfig34 = new a_2(daoConfig33);
        daoConfig34.a();
        a_2 daoConfig35 = (a_2) daoConfigMap.get(GDAOAppPodcastEventDao.class);
        a_2 daoConfig36 = new a_2(daoConfig35);
        daoConfig36.a();
        a_2 daoConfig37 = (a_2) daoConfigMap.get(GDAOAppVolumeChangeEventDao.class);
        a_2 daoConfig38 = new a_2(daoConfig37);
        daoConfig38.a();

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
