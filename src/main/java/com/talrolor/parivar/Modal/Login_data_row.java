/*
 * Holds one member row as sixteen string fields, filled through setters and read through getters.
 * Nothing is converted or validated, so ids, dates, gender codes and counts keep whatever text
 * they were given. Any field not yet set stays null. Screens that list or show members read this
 * object as their row model.
 */
package com.talrolor.parivar.Modal;

/**
 * One member as the member lists and profiles show it; every value is a string.
 */
public class Login_data_row {

    private String address;
    /**
     * Kept in whatever text format it is set with; nothing here parses the date or checks that it
     * is real.
     */
    private String birthdate;
    private String email;
    private String father_hb_name;
    /**
     * A code held as text rather than an enum, so callers must compare it with equals against the
     * exact string they expect.
     */
    private String gender;
    private String image;
    private String name;
    private String phoneno;
    private String surname;
    /**
     * The three ids are strings, so comparing them needs equals rather than ==, and an unset id is
     * null rather than zero.
     */
    private String u_id;
    private String r_id;
    private String f_id;
    private String member_type;
    private String business;
    private String v_id;
    /**
     * A count held as text; any arithmetic needs Integer.parseInt first, which throws on null or
     * non-digit input.
     */
    private String no_of_member;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFather_hb_name() {
        return father_hb_name;
    }

    public void setFather_hb_name(String father_hb_name) {
        this.father_hb_name = father_hb_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public void setNo_of_member(String no_of_member) {
        this.no_of_member = no_of_member;
    }
}
