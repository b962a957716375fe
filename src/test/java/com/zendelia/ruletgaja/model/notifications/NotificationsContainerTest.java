/*
 * Checks NotificationsContainer with plain RGNotification objects. Six notifications with rising
 * received times leave the newest five, newest first. The second test pins what survives writing
 * the container with libGDX Json and reading it back after markAsRead.
 */
package com.zendelia.ruletgaja.model.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;

import java.util.List;

import org.junit.Test;

public class NotificationsContainerTest {

    /**
     * The received value decides the order, and the content is derived from the title.
     */
    private static RGNotification notification(String title, long received) {
        RGNotification n = new RGNotification();
        n.setTitle(title);
        n.setContent("body " + title);
        n.setReceived(received);
        return n;
    }

    @Test
    public void keepsTheNewestFiveNewestFirst() {
        NotificationsContainer container = new NotificationsContainer();
        for (int i = 1; i <= 6; i++) {
            // The received times run from 1000 to 6000, so t1 is the oldest and is the one
            // dropped.
            container.addNotification(notification("t" + i, i * 1000L));
        }
        List<RGNotification> list = container.getNotifications();
        assertEquals(5, list.size());
        assertEquals("t6", list.get(0).getTitle());
        assertEquals("t2", list.get(4).getTitle());
    }

    @Test
    public void survivesTheNotificationsFileFormat() {
        NotificationsContainer container = new NotificationsContainer();
        container.addNotification(notification("old", 1000L));
        container.addNotification(notification("new", 2000L));
        container.addNotification(notification("NEW", 3000L));
        container.markAsRead();
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        // The container is written and read with the same Json, ignoring unknown fields.
        NotificationsContainer read = json.fromJson(NotificationsContainer.class, json.toJson(container));
        // Of the three added, two come back, with "new" first and the other carrying the read flag
        // set by markAsRead.
        assertEquals(2, read.getNotifications().size());
        assertEquals("new", read.getNotifications().get(0).getTitle());
        assertTrue(read.getNotifications().get(1).isRead());
    }
}
