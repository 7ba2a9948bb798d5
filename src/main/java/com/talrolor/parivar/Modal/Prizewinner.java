/*
 * Holds one prize winner as six plain strings: name, village name, year, percentage, standard name
 * and standard id. Nothing is parsed, so percentages and years keep their text form. Displays read
 * getStd_name for the label and the rank field for the position.
 */
package com.talrolor.parivar.Modal;

/**
 * A prize winner: name, village, year, percentage, standard and rank.
 */
public class Prizewinner {

    private String name;
    private String v_guj_name;
    private String year;
    /**
     * Text, not a number, so a value like "91.50" keeps its trailing zero; sorting or comparing
     * needs parsing first.
     */
    private String percentage;
    private String std_name;
    /**
     * An id kept separately from the display name, so two rows with the same standard label can
     * still be told apart by this value.
     */
    private String std_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getV_guj_name() {
        return v_guj_name;
    }

    public void setV_guj_name(String v_guj_name) {
        this.v_guj_name = v_guj_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }
}
