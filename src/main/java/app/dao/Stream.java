package app.dao;

import java.io.Serializable;

/** One stream of a radio; rank orders the streams tried, params_json holds player options. */
public class Stream implements Serializable {

    public Long id;
    public String url;
    public Long rank;
    public Long quality;
    public Long radio;
    public String paramsJson;
}
