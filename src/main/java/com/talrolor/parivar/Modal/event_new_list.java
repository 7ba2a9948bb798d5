/*
 * Holds a status string and a message string, event_class items in three lists named data, news
 * and event, and a single event_class in news_events. The accessors only store and return
 * references, so a list passed to a setter and the list later returned by its getter are the same
 * object. Any field that is never set stays null.
 */
package com.talrolor.parivar.Modal;

import java.util.List;

public class event_new_list {
    private String message;
    private List<event_class> data;
    private event_class news_events;
    private List<event_class> news;
    private List<event_class> event;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<event_class> getData() {
        return data;
    }

    public void setData(List<event_class> data) {
        this.data = data;
    }

    public event_class getNews_events() {
        return news_events;
    }

    public void setNews_events(event_class news_events) {
        this.news_events = news_events;
    }

    public List<event_class> getNews() {
        return news;
    }

    public void setNews(List<event_class> news) {
        this.news = news;
    }

    public List<event_class> getEvent() {
        return event;
    }

    public void setEvent(List<event_class> event) {
        this.event = event;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
