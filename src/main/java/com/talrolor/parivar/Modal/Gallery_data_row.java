/*
 * Carries one gallery-style item as six plain strings: id, image, name, detail, village name and
 * year. Setters store values as given and nothing is parsed, so the year stays text. The tests
 * read getImage as a full URL ending in the upload path. Each unset field stays null.
 */
package com.talrolor.parivar.Modal;

/**
 * One ad, album, photo or ratna page: id, image URL, name, detail, village and year.
 */
public class Gallery_data_row {

    private String albm_id;
    private String image;
    private String name;
    private String detail;
    private String vname;
    /**
     * Kept as text, so sorting or comparing years means parsing them first, which fails on null or
     * non-digit values.
     */
    private String year;

    public String getAlbm_id() {
        return albm_id;
    }

    public void setAlbm_id(String albm_id) {
        this.albm_id = albm_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
