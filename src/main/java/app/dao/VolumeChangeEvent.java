package app.dao;

import java.io.Serializable;

/** A volume change from start to end volume. */
public class VolumeChangeEvent implements Serializable {

    public Long id;
    public String startDate;
    public Float startVolume;
    public Float endVolume;
}
