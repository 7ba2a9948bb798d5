package com.talrolor.parivar.Modal;

/**
 * A member offered in the member spinner: id and name.
 */
public class sp_user_list_adpater {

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
