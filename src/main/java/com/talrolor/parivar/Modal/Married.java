/*
 * Holds two strings, married_id and married_name, each set and read through its own getter and
 * setter with no checks.
 */
package com.talrolor.parivar.Modal;

public class Married {
    private String married_id;
    private String married_name;

    public String getMarried_id() {
        return married_id;
    }

    public void setMarried_id(String married_id) {
        this.married_id = married_id;
    }

    public String getMarried_name() {
        return married_name;
    }

    public void setMarried_name(String married_name) {
        this.married_name = married_name;
    }
}
