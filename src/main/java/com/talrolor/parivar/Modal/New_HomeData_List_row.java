/*
 * Holds one row of strings, v_id, v_name, v_guj_name, all_memeber and count, plus a nested
 * New_HomeData_List_row_row object reached through getVillage. Each accessor stores or returns the
 * field as given, with no parsing or null checks. So count stays text, a caller that needs a
 * number must convert it, and any field never set stays null.
 */
package com.talrolor.parivar.Modal;

public class New_HomeData_List_row {
    private String v_id;
    private String v_name;
    private String v_guj_name;
    private String all_memeber;
    private String count;
    private New_HomeData_List_row_row village;

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_guj_name() {
        return v_guj_name;
    }

    public void setV_guj_name(String v_guj_name) {
        this.v_guj_name = v_guj_name;
    }

    public String getAll_memeber() {
        return all_memeber;
    }

    public void setAll_memeber(String all_memeber) {
        this.all_memeber = all_memeber;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public New_HomeData_List_row_row getVillage() {
        return village;
    }

    public void setVillage(New_HomeData_List_row_row village) {
        this.village = village;
    }
}
