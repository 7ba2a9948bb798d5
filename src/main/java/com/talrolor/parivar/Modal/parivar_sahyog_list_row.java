/*
 * Holds one row of strings, photo, sahyog_name, sahyog_year, detail, s_id, v_id, v_guj_name and
 * v_name, each exposed through a plain getter and setter with no checks.
 */
package com.talrolor.parivar.Modal;

public class parivar_sahyog_list_row {
    private String photo;
    private String sahyog_name;
    /**
     * sahyog_year is stored as a String, so sorting or comparing by year works on the text unless
     * the caller parses it.
     */
    private String sahyog_year;
    private String detail;
    private String s_id;
    private String v_id;

    /**
     * These two fields sit apart from the others and their accessors lead the class, yet they are
     * stored the same way.
     */
    private String v_guj_name;
    private String v_name;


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

    public String getSahyog_name() {
        return sahyog_name;
    }

    public void setSahyog_name(String sahyog_name) {
        this.sahyog_name = sahyog_name;
    }

    public String getSahyog_year() {
        return sahyog_year;
    }

    public void setSahyog_year(String sahyog_year) {
        this.sahyog_year = sahyog_year;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }
}
