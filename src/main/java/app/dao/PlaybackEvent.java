package app.dao;

import java.io.Serializable;

/** One attempt to play a radio: when it was asked, when sound started, how it ended. */
public class PlaybackEvent implements Serializable {

    public Long id;
    public Long radio;
    public String startDate;
    public String playDate;
    public String endDate;
    public Boolean success;
    public Long stream;
    public String streamUrl;
    public Boolean metadata;
    public String errorDomain;
    public String errorCode;
    public String errorDescription;
    public String source;
}
