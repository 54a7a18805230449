package app.dao;

import java.io.Serializable;

/** A named, ranked list of radios (home lists, top lists). */
public class RadioList implements Serializable {

    public Long id;
    public String name;
    public Integer rank;
}
