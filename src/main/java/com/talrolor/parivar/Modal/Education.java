/*
 * Holds one education entry as two strings, an id and a name, set and read through plain accessors
 * with no checks.
 */
package com.talrolor.parivar.Modal;

/**
 * An education of the lookup lists.
 */
public class Education {

    private String edu_id;
    private String edu_name;

    public String getEdu_id() {
        return edu_id;
    }

    public void setEdu_id(String edu_id) {
        this.edu_id = edu_id;
    }

    public String getEdu_name() {
        return edu_name;
    }

    public void setEdu_name(String edu_name) {
        this.edu_name = edu_name;
    }
}
