/*
 * Holds one row of string fields, among them c_id, photo, name, phoneno, cmt_id, commite_type_name
 * and two village name fields. Each field is read and written through a plain getter and setter.
 */
package com.talrolor.parivar.Modal;

public class parivar_committe_list_row {
    /**
     * Every field is a String, including the ids and phoneno, so any numeric comparison or parsing
     * is left to the code that reads them, and any field never set stays null.
     */
    private String c_id;
    private String photo;
    private String name;
    private String s_id;
    private String v_id;
    private String phoneno;
    private String cmt_id;
    private String commite_type_name;


    /**
     * These two fields are declared apart from the rest and their accessors come first in the
     * class, but they are stored and returned the same way as the other fields.
     */
    private String v_guj_name;
    private String village_name;

    public String getV_guj_name() {
        return v_guj_name;
    }

    public void setV_guj_name(String v_guj_name) {
        this.v_guj_name = v_guj_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public String getCommite_type_name() {
        return commite_type_name;
    }

    public void setCommite_type_name(String commite_type_name) {
        this.commite_type_name = commite_type_name;
    }
}
