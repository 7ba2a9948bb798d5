/*
 * Holds one hometown entry as an id and a name, both plain strings stored and returned unchanged.
 */
package com.talrolor.parivar.Modal;

/**
 * A hometown of the lookup lists.
 */
public class Home {

    private String home_id;
    private String home_name;

    public String getHome_id() {
        return home_id;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public String getHome_name() {
        return home_name;
    }

    public void setHome_name(String home_name) {
        this.home_name = home_name;
    }
}
