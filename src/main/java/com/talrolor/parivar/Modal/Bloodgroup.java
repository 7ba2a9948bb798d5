package com.talrolor.parivar.Modal;

/**
 * A blood group of the lookup lists.
 */
public class Bloodgroup {

    private String b_id;
    private String b_group;

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getB_group() {
        return b_group;
    }

    public void setB_group(String b_group) {
        this.b_group = b_group;
    }
}
