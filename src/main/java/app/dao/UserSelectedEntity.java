package app.dao;

import java.io.Serializable;

/**
 * Something the user picked: a favourite or a recent radio, podcast or episode. entityType says
 * what objectId points at, selectionType whether it is a favourite or a recent; position orders
 * favourites, date orders recents.
 */
public class UserSelectedEntity implements Serializable {

    public Long id;
    public Long objectId;
    public Integer entityType;
    public Integer selectionType;
    public Integer position;
    public String date;
}
