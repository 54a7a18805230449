package app.dao;

import java.io.Serializable;

/** A music genre with its tile image and colour. */
public class Genre implements Serializable {

    public Long id;
    public String name;
    public String image_url;
    public String color;
}
