package app.dao;

import java.io.Serializable;

/** Links a radio to a city it broadcasts in, with its frequency there. */
public class RadioCity implements Serializable {

    public Long radio;
    public Long city;
    public String frequency;
}
