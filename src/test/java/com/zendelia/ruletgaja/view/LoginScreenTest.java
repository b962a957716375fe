package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.asset.MultilanguageSupport;
import com.zendelia.ruletgaja.console.Device;
import com.zendelia.ruletgaja.console.ShadowAndroidGraphics;
import com.zendelia.ruletgaja.controller.UserController;
import com.zendelia.ruletgaja.json.Roulette;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.server.GameServer;
import com.zendelia.ruletgaja.util.Downloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * LoginScreen as the app reaches it through AndroidLauncher, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LoginScreenTest {

    private GameServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0, 0, 20, 5, 5);
        RuletGajaMain.ROOT_URL = server.rootUrl();
        device = new Device(new PrintStream(OutputStream.nullOutputStream())).start(Device.intent(null, null, null));
        // The first start of this version shows what's new; back from it leads here.
        if (!(device.screen() instanceof LoginScreen)) {
            device.back();
            device.waitSeconds(1);
        }
        assertTrue(device.screen() instanceof LoginScreen);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RuletGajaMain.DEMO = false;
    }

    /** Registers anna / secret123, activated unless told otherwise. */
    private void register(boolean activate) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.rootUrl() + "/api/users").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"username\":\"anna\",\"password\":\"secret123\",\"email\":\"anna@mail.example\","
                + "\"personal_number\":\"0101990710008\",\"birthdate\":\"1/1/1990\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(201, connection.getResponseCode());
        if (activate) {
            assertTrue(new UserController(null).activate(server.activationToken("anna")));
        }
    }

    private void login(String username, String password) {
        device.tap("username");
        device.type(username);
        device.tap("password");
        device.type(password);
        device.tap("PRIJAVITE-SE");
        device.waitSeconds(1.5);
    }

    private RuletGajaMain game() {
        return (RuletGajaMain) ((AndroidLauncher) device.front()).getApplicationListener();
    }

    @Test
    public void loginReachesGameConfigWithTheUsersRoulettes() throws Exception {
        register(true);
        login("anna", "secret123");

        assertTrue(device.screen() instanceof GameConfigScreen);
        UserData userData = game().getUserData();
        assertEquals("anna", userData.getUsername());
        assertEquals("secret123", userData.getPassword());
        assertFalse(RuletGajaMain.DEMO);
        for (Roulette roulette : userData.getRoulettes()) {
            assertTrue(Downloader.getInstance().getImages().containsKey(roulette.getId()));
        }
        assertTrue(device.describe().contains("Table 1,\nMain hall"));
    }

    @Test
    public void wrongPasswordShowsErrLogin() throws Exception {
        register(true);
        login("anna", "wrong-password");

        assertTrue(device.screen() instanceof LoginScreen);
        assertTrue(device.describe().endsWith("GajaPopupWindow(ERR_LOGIN)"));
    }

    @Test
    public void notActivatedAccountShowsErrNotActivated() throws Exception {
        register(false);
        login("anna", "secret123");

        assertTrue(device.describe().endsWith("GajaPopupWindow(ERR_NOT_ACTIVATED)"));
    }

    @Test
    public void noNetworkShowsErrNet() throws Exception {
        register(true);
        device.network(false);
        login("anna", "secret123");

        assertTrue(device.screen() instanceof LoginScreen);
        assertTrue(device.describe().endsWith("GajaPopupWindow(ERR_NET)"));
    }

    @Test
    public void emptyPasswordSendsNoRequestAndHintsTheField() {
        device.tap("username");
        device.type("anna");
        device.tap("PRIJAVITE-SE");
        device.waitSeconds(0.5);

        assertTrue(device.describe().endsWith("popups: none"));
        TextField password = (TextField) device.find("password");
        assertEquals(MultilanguageSupport.getInstance().getValue("login.err.password"), password.getMessageText());
    }

    @Test
    public void demoEntersAsAGuest() {
        device.tap("DEMO-IGRA");
        device.waitSeconds(1.5);

        assertTrue(device.screen() instanceof GameConfigScreen);
        assertTrue(RuletGajaMain.DEMO);
        assertTrue(game().getUserData().getUsername().startsWith("guest"));
    }
}
