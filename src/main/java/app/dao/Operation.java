package app.dao;

import java.io.Serializable;

/** A pending change to send to the backend: what object, what change, when. */
public class Operation implements Serializable {

    public String object_id;
    public Integer operation_type;
    public Integer object_type;
    public Long timestamp;
}
