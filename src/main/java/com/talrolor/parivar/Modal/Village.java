package com.talrolor.parivar.Modal;

/**
 * A village of the lookup lists, with its Gujarati and English names.
 */
public class Village {

    private String v_id;
    private String v_guj_name;
    private String v_name;

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_guj_name() {
        return v_guj_name;
    }

    public void setV_guj_name(String v_guj_name) {
        this.v_guj_name = v_guj_name;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }
}
