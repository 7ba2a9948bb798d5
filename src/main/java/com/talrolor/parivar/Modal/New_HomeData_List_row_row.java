/*
 * Holds four strings, V_id, V_name, V_state and V_district, and serves as the village object
 * nested inside New_HomeData_List_row.
 */
package com.talrolor.parivar.Modal;

public class New_HomeData_List_row_row {
    /**
     * The fields start with a capital V, so each setter assigns by bare name because its lowercase
     * parameter does not shadow the field.
     */
    private String V_id;
    private String V_name;
    private String V_state;
    private String V_district;

    public String getV_id() {
        return V_id;
    }

    public void setV_id(String v_id) {
        V_id = v_id;
    }

    public String getV_name() {
        return V_name;
    }

    public void setV_name(String v_name) {
        V_name = v_name;
    }

    public String getV_state() {
        return V_state;
    }

    public void setV_state(String v_state) {
        V_state = v_state;
    }

    public String getV_district() {
        return V_district;
    }

    public void setV_district(String v_district) {
        V_district = v_district;
    }
}
