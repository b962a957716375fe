/*
 * Holds a short list of notifications and a separately stored unread count. addNotification skips
 * entries that are already present and caps the list size, and markAsRead flags every entry. The
 * unread count changes only through its setter.
 */
package com.zendelia.ruletgaja.model.notifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationsContainer {
    private List<RGNotification> notifications = new ArrayList<>();
    private int unreadNotifications = 0;

    public NotificationsContainer() {
    }

    public NotificationsContainer(List<RGNotification> notifications, int unreadNotifications) {
        this.notifications = notifications;
        this.unreadNotifications = unreadNotifications;
    }

    public List<RGNotification> getNotifications() {
        // Sorts the stored list in place by RGNotification's own ordering, so the caller gets, and
        // can modify, the same list the container holds.
        Collections.sort(notifications);
        return notifications;
    }

    public void setNotifications(List<RGNotification> notifications) {
        this.notifications = notifications;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public void addNotification(RGNotification notification) {
        // A notification whose title and content both match an existing one, ignoring case, is
        // dropped. Titles and contents must be non-null.
        for (RGNotification n : this.notifications) {
            if (n.getTitle().equalsIgnoreCase(notification.getTitle())
                    && n.getContent().equalsIgnoreCase(notification.getContent())) {
                return;
            }
        }
        // Holds at most five entries. When full, index 4 after sorting, the oldest, is dropped.
        if (notifications.size() >= 5) this.getNotifications().remove(4);
        notifications.add(notification);
    }

    public void markAsRead() {
        for (RGNotification n : notifications) {
            n.setRead(true);
        }
    }
}
