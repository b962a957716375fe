/*
 * Checks each outcome of the login screen by driving the app through Device against a GameServer
 * started fresh for every test: a good login, a wrong password, an unactivated account, no
 * network, an empty password, registration and demo entry. register creates the same user over
 * HTTP and may activate it through UserController; login types into the named fields, taps the
 * login button and runs frames for the answer. tearDown stops the server and resets the static
 * DEMO flag, which the demo test sets and RuletGajaMain keeps between tests.
 */
package com.zendelia.ruletgaja.view;

import com.badlogic.gdx.math.Vector2;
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

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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
        // Fails setup if one back press did not reach LoginScreen.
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
        // Writing a body with no request method set makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"username\":\"anna\",\"password\":\"secret123\",\"email\":\"anna@mail.example\","
                + "\"personal_number\":\"0101990710008\",\"birthdate\":\"1/1/1990\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(201, connection.getResponseCode());
        if (activate) {
            // Activation goes through the app's controller with the token the server holds for
            // this user.
            assertTrue(new UserController(null).activate(server.activationToken("anna")));
        }
    }

    private void login(String username, String password) {
        device.tap("username");
        device.type(username);
        device.tap("password");
        device.type(password);
        device.tap("PRIJAVITE-SE");
        // The wait runs frames so the server's answer can reach the screen before the test looks.
        device.waitSeconds(1.5);
    }

    private RuletGajaMain game() {
        // The front activity's application listener is the running game.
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
            // Each of the user's roulettes must already have its image in the Downloader's map.
            assertTrue(Downloader.getInstance().getImages().containsKey(roulette.getId()));
        }
        assertTrue(device.describe().contains("Table 1,\nMain hall"));

        // An image larger than the 200 KiB buffer is a failed download, not one that never ends.
        HttpServer big = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        big.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 300 * 1024);
            exchange.getResponseBody().write(new byte[300 * 1024]);
            exchange.close();
        });
        big.start();
        String url = "http://127.0.0.1:" + big.getAddress().getPort() + "/big.png";
        // The download runs on its own thread; get fails the test with a TimeoutException if it
        // has not ended within 20 seconds.
        Executors.newSingleThreadExecutor().submit(() -> Downloader.getInstance().doDownload(-5, url)).get(20, TimeUnit.SECONDS);
        big.stop(0);
        // The failed download must leave id -5 out of the map.
        assertFalse(Downloader.getInstance().getImages().containsKey(-5));
    }

    @Test
    public void wrongPasswordShowsErrLogin() throws Exception {
        register(true);
        login("anna", "wrong-password");

        assertTrue(device.screen() instanceof LoginScreen);
        // describe ends with the popup list, so the error popup must be the last one shown.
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
        // The network goes off only after registering, so only the app's login request fails.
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

        // No popup at all shows no request went out; the password field's hint carries the error
        // instead.
        assertTrue(device.describe().endsWith("popups: none"));
        TextField password = (TextField) device.find("password");
        assertEquals(MultilanguageSupport.getInstance().getValue("login.err.password"), password.getMessageText());
    }

    @Test
    public void theRegistrationsAnswerChangesTheScreenOnlyInAFrame() throws Exception {
        device.tap("REGISTRUJTE-SE");
        device.waitSeconds(1);
        assertTrue(device.screen() instanceof RegisterScreen);
        // The first TextField in drawing order is taken as the username field.
        TextField username = (TextField) device.actors().stream().filter(a -> a instanceof TextField).findFirst().get();
        // A point 5 units inside its corner, converted from the field's own coordinates to screen
        // coordinates.
        Vector2 at = device.stage().stageToScreenCoordinates(username.localToStageCoordinates(new Vector2(5, 5)));
        device.tap(at.x, at.y);
        // One typed string fills the form, with newlines between the values, starting in the
        // username field.
        device.type("anna\nsecret123\nsecret123\nanna@mail.example\nAnna\nAnic\nBeograd\nUlica 1\n0601234567\n0101990710008");
        // Reflection reaches the server's private users object, whose lock is held while tapping.
        Field users = GameServer.class.getDeclaredField("users");
        users.setAccessible(true);
        synchronized (users.get(server)) { // the server answers only after the tap's frames
            device.tap("REGISTRUJTE-SE");
        }
        Thread.sleep(1000); // the answer arrives while no frame runs
        // The token shows the server registered the user, yet the window appears only once frames
        // run.
        assertTrue(server.activationToken("anna") != null);
        assertFalse(device.describe().contains("GajaRegisterWindow"));
        device.frames(2);
        assertTrue(device.describe().contains("GajaRegisterWindow"));
    }

    @Test
    public void demoEntersAsAGuest() {
        device.tap("DEMO-IGRA");
        device.waitSeconds(1.5);

        assertTrue(device.screen() instanceof GameConfigScreen);
        assertTrue(RuletGajaMain.DEMO);
        // A demo login gets a generated guest user instead of a registered one.
        assertTrue(game().getUserData().getUsername().startsWith("guest"));
    }
}
