/*
 * Holds one notice as four strings: id, detail, type and title. The type is free text that nothing
 * here checks against a fixed set. Getters return exactly what the setters stored.
 */
package com.talrolor.parivar.Modal;

/**
 * One notice of the news lists.
 */
public class Notice_board_list_row_data {

    private String not_id;
    private String detail;
    private String not_type;
    private String title;

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setNot_type(String not_type) {
        this.not_type = not_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
