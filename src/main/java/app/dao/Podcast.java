package app.dao;

import java.io.Serializable;

/** A podcast kept locally (favourites, recents): its show data and image. */
public class Podcast implements Serializable {

    public String name;
    public String artist;
    public String description;
    public String image_url;
    public Long id;

    public Podcast(String name, String artist, String description, String image_url, Long id) {
        this.name = name;
        this.artist = artist;
        this.description = description;
        this.image_url = image_url;
        this.id = id;
    }
}
