package app.dao;

import java.io.Serializable;

/** A state or region inside a country. */
public class State implements Serializable {

    public Long id;
    public String name;
    public Long country;
}
