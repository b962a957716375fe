// Stand-in for the phone's GPU check: a Robolectric shadow of libGDX's AndroidGraphics whose
// checkGL20() says the device has OpenGL ES 2.0, which Robolectric (no EGL) cannot tell. Register
// it with @Config(shadows = ShadowAndroidGraphics.class,
// instrumentedPackages = "com.badlogic.gdx.backends.android").
package com.zendelia.ruletgaja.console;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
