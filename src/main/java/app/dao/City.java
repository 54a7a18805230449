package app.dao;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;

import java.io.Serializable;

/** A city with its position, used for near-me and regional lists. */
public class City implements Serializable {

    public Long id;
    public String name;
    public Float latitude;
    public Float longitude;
    public Long state;
    public Long country;

    /** Set when loaded through a session. */
    public transient DaoSession daoSession;
    public transient GDAOCityDao myDao;
}
