package app.dao;

import java.io.Serializable;

/** A country of the catalogue; show_in_list marks those offered in pickers, use_states those browsed by state. */
public class Country implements Serializable {

    public Long id;
    public String name;
    public String flag_url;
    public String code;
    public Boolean show_in_list;
    public Boolean use_states;
}
