package app.dao;

import java.io.Serializable;

/** An app session start or resume. */
public class UsageEvent implements Serializable {

    public Long id;
    public String sessionId;
    public String date;
    public Boolean startup;
}
