/*
 * Stores notifications as JSON in a local file, with no in-memory cache: each call reads the file
 * afresh. saveData loads the container, appends the notification and rewrites the file.
 * hasNewMessages reports whether any stored notification is unread. setRead marks the container it
 * is given as read and writes that container over the file. A missing file or a null parse result
 * gives an empty container.
 */
package com.zendelia.ruletgaja.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.zendelia.ruletgaja.model.notifications.NotificationsContainer;
import com.zendelia.ruletgaja.model.notifications.RGNotification;

import java.text.SimpleDateFormat;

public class NotificationsFIleUtil {

    private static final String FILE = "files/notifications.txt";
    public static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy.(HH:mm)");
    private static Json json = new Json();

    static {
        // Runs before any method is used, so fields in the file that the classes lack are skipped
        // instead of failing the parse.
        json.setIgnoreUnknownFields(true);
    }

    public static NotificationsContainer getData() {
        FileHandle fileHandle = Gdx.files.local(FILE);
        if (fileHandle.exists()) {
            String data = fileHandle.readString();
            NotificationsContainer notificationsContainer = json.fromJson(NotificationsContainer.class, data);
            // fromJson can return null, which is treated as an empty container.
            return notificationsContainer == null ? new NotificationsContainer() : notificationsContainer;
        } else {
            return new NotificationsContainer();
        }
    }

    public static void saveData(RGNotification toSave) {
        Gdx.app.log("RuletGaja", "Persisting notification...");
        NotificationsContainer notificationsContainer = getData();
        notificationsContainer.addNotification(toSave);
        FileHandle fileHandle = Gdx.files.local(FILE);
        String data = json.toJson(notificationsContainer);
        // The false flag overwrites the file instead of appending to it.
        fileHandle.writeString(data, false);
        Gdx.app.log("RuletGaja", "Persisting notification completed.");
    }

    public static boolean hasNewMessages() {
        NotificationsContainer notificationsContainer = getData();
        // An empty container has no unread messages, so the result is false.
        for (RGNotification rgNotification : notificationsContainer.getNotifications()) {
            if (!rgNotification.isRead())
                return true;
        }
        return false;
    }

    public static void setRead(NotificationsContainer notificationsContainer) {
        FileHandle fileHandle = Gdx.files.local(FILE);
        // The given container replaces the file contents as a whole.
        notificationsContainer.markAsRead();
        String data = json.toJson(notificationsContainer);
        fileHandle.writeString(data, false);
    }
}
