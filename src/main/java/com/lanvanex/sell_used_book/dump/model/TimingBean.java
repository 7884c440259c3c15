/*
 * Holds one timing entry's id, time and interval as public strings with getters and setters; there
 * is no constructor, so all three start null.
 */
package com.lanvanex.sell_used_book.dump.model;

public class TimingBean {

    public String id;
    public String time;
    public String interval;

    public String getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
