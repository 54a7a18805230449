/*
 * Plain public fields for one song record; the Boolean flags are nullable, so each may stay unset.
 */
package app.dao;

import java.io.Serializable;

/** A song heard on a radio. */
public class SongEvent implements Serializable {

    public Long id;
    public Long radio;
    public Long song;
    public String metadata;
    public String startDate;
    public String endDate;
    public Boolean wasZapping;
    public Boolean increasedVolume;
}
