package com.talrolor.parivar.Modal;

/**
 * One news or event item as Gson reads it from the notice board answer.
 */
public class event_class {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
