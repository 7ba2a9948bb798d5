/*
 * Holds one business category as an id and a name, stored and returned exactly as set.
 */
package com.talrolor.parivar.Modal;

/**
 * A business category of the lookup lists.
 */
public class Industries {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
