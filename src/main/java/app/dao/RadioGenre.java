package app.dao;

import java.io.Serializable;

/** Links a radio to one of its genres. */
public class RadioGenre implements Serializable {

    public Long radio;
    public Long genre;
}
