package app.dao;

import java.io.Serializable;

/** A key/value setting stored with the catalogue. */
public class Setting implements Serializable {

    public String key;
    public String value;
}
