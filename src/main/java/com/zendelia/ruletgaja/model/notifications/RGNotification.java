package com.zendelia.ruletgaja.model.notifications;

/**
 * One push message as kept in the notifications file. received is the time this device got it, in
 * milliseconds since the epoch; the natural order is newest first.
 */
public class RGNotification implements Comparable<RGNotification> {

    private String title;
    private String content;
    private boolean read;
    private long received;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    @Override
    public int compareTo(RGNotification other) {
        return Long.compare(other.received, received);
    }
}
