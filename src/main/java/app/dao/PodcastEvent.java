/*
 * Plain public fields for one podcast playback record, with no behaviour of its own.
 */
package app.dao;

import java.io.Serializable;

/** One podcast episode played. */
public class PodcastEvent implements Serializable {

    public Long id;
    public Long podcast;
    public Long episode;
    public Long timePlayed;
    public String startDate;
    public String playDate;
    public Boolean success;
}
