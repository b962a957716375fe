package com.zendelia.ruletgaja.android.messaging;

import com.badlogic.gdx.Gdx;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.util.PreferencesUtil;

/**
 * Registers device(token) to a backend server!
 */
public class RGFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "RuletGaja";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Stored locally before the server call, so the token is kept even when the update fails.
        PreferencesUtil.setFirebaseid(refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the token to the backend server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        UserController userController = new UserController(null);
        // The outcome is only logged; a failed update is not retried here.
        boolean isSuccess = userController.updateToken(token);
        if (isSuccess) {
            Gdx.app.log(TAG, "**** Refreshed token sent to Server: ****");
        } else {
            Gdx.app.log(TAG, "Refresh token failed");
        }

    }
}
