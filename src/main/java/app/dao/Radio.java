package app.dao;

import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;

import java.io.Serializable;

/** A radio station of the catalogue; its streams are rows of the stream table keyed by its id. */
public class Radio implements Serializable {

    public Long id;
    public Long ord;
    public String name;
    public String imageUrl;
    public Boolean hidden;
    public Boolean hasMetadata;
    public Boolean ignoreMetadata;
    public String geolocationCodes;
    public String regionalSlug;
    public String status;
    public Long country;

    /** Set when loaded through a session. */
    public transient DaoSession daoSession;
    public transient GDAORadioDao myDao;
}
