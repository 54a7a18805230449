package app.dao;

import java.io.Serializable;

/** One radio in a radio list at a rank. */
public class RadioListDetail implements Serializable {

    public Long rank;
    public Long radio;
    public Long radioList;
}
