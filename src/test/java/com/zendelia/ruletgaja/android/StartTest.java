package com.zendelia.ruletgaja.android;

import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.view.LoginScreen;
import com.zendelia.ruletgaja.view.WhatsNewScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The app started through AndroidLauncher, as the device console starts it: the first start of
 * this version shows what's new, and back from it reaches LoginScreen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

    @Test
    public void startReachesLoginScreenThroughWhatsNew() {
        Device device = new Device(System.out).start(Device.intent(null, null, null));
        assertEquals(WhatsNewScreen.class, device.screen().getClass());

        device.back();
        device.waitSeconds(1);

        assertEquals(LoginScreen.class, device.screen().getClass());
    }
}
