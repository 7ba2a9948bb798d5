/*
 * Holds a status string, a message string and one list of event_class items named news_events.
 * Unlike in event_new_list, news_events here is a list rather than a single item.
 */
package com.talrolor.parivar.Modal;

import java.util.List;

public class events_news_details {
    private String status;
    private String message;
    private List<event_class> news_events;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<event_class> getNews_events() {
        return news_events;
    }

    public void setNews_events(List<event_class> news_events) {
        this.news_events = news_events;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
