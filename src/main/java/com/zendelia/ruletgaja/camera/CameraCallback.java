/*
 * Declares the platform actions the shared game code can ask for: the camera view, media player,
 * screen orientation, network checks, notifications, payments, customer support and keyboard
 * detection.
 */
package com.zendelia.ruletgaja.camera;

import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.util.CustomerSupport;

public interface CameraCallback {
    void startCameraView();
    /**
    When used in android module
     */
    void initMediaPlayer();
    void stopMediaPlayer();

    void customerSupportAction(CustomerSupport customerSupport, String message);
    void setPortraitRequestedOrientation();
    void setLandscapeRequestedOrientation();
    boolean isWiFiConnected();
    boolean netAvailable();
    void setReceiveNotifications(boolean val);
    void openPayments(PreparedPayment preparedPayment);
    boolean usingSamsungKeyboard();
    boolean isPlayerVisible();
    void mutePlayer();
    void unmutePlayer();
}
