/*
 * Holds a name, a thumbnail URL and a pid, all set together by the one constructor and changeable
 * afterwards through setters.
 */
package com.talrolor.parivar.Modal;

public class Wallpaper {

    private String name, thumburl,pid;

    public Wallpaper(String name, String thumburl, String pid) {
        this.name = name;
        this.thumburl = thumburl;
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessors for thumburl are named getThumbUrl and setThumbUrl, and the setter's parameter
     * is called photo.
     */
    public String getThumbUrl() {
        return thumburl;
    }

    public void setThumbUrl(String photo) {
        this.thumburl = photo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
