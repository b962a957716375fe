/*
 * Starts a GameServer once per class and points the static RuletGajaMain.ROOT_URL at it. The tests
 * then drive UserController's HTTP calls: raw registration, activation with the token the server
 * keeps, login, account queries, password changes and guest login. The static server and the game
 * and newUser helpers are also used by PaymentsControllerTest, so changes must suit both classes.
 * Status codes are read back through getStatus after a call, and the failing calls here yield null
 * or false rather than throwing.
 */
package com.zendelia.ruletgaja.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.TransactionDataDTO;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.UserDetailsDTO;
import com.zendelia.ruletgaja.server.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * UserController against the server stand-in, started on free ports.
 */
public class UserControllerTest {

    /**
     * Static so that the helpers can reach it; each class that runs startServer replaces it.
     */
    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The ports are picked at start, so the base URL is read from the running server. Every
        // controller built afterwards targets that URL through the static ROOT_URL.
        server = GameServer.start(0, 0, 1, 1, 1);
        RuletGajaMain.ROOT_URL = server.rootUrl();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a RuletGajaMain without launching the app, setting only the object mapper and user
     * data the controllers read. Unknown JSON properties are ignored so that extra server fields
     * don't break parsing.
     */
    static RuletGajaMain game(UserData userData) {
        RuletGajaMain game = new RuletGajaMain();
        game.objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        game.setUserData(userData);
        return game;
    }

    /** The body as RegisterScreen sends it. */
    static String registration(String username, String password, String email, String year, String personalNumber) {
        // Arguments are concatenated without escaping, so they must not contain quotes. The
        // birthdate is 5/3/ plus the year, so the year decides the age check; 2015 fails the
        // 18-year rule below.
        return "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"email\":\"" + email
                + "\",\"birthdate\":\"5/3/" + year + "\",\"firstname\":\"Ana\",\"lastname\":\"Test\",\"citizenship\":\"RS\","
                + "\"phone_number\":\"0601234567\",\"personal_number\": \"" + personalNumber + "\",\"city\":\"Novi Sad\","
                + "\"payment_number\": null,\"address\" : \"Main 1\"}";
    }

    /** Registers and activates a user with password "secret123" and logs in. */
    static UserData newUser(String username, String personalNumber) {
        // Registration, activation and login work with no game, as a null one shows.
        UserController controller = new UserController(null);
        controller.send("POST", "/api/users", registration(username, "secret123", username + "@mail.example", "1990", personalNumber));
        assertEquals(201, controller.getStatus());
        // activationToken reads the token the server issued for this username at registration.
        assertTrue(controller.activate(server.activationToken(username)));
        return controller.login(username, "secret123");
    }

    @Test
    public void loginNeedsActivationAndRightPassword() {
        UserController controller = new UserController(null);
        controller.send("POST", "/api/users", registration("marko", "secret123", "marko@mail.example", "1990", "0101990710008"));
        assertEquals(201, controller.getStatus());

        // Before activation, login returns null with status 403. After activation, a wrong
        // password gives 401.
        assertNull(controller.login("marko", "secret123"));
        assertEquals(403, controller.getStatus());
        assertFalse(controller.activate("no-such-token"));
        assertTrue(controller.activate(server.activationToken("marko")));
        assertNull(controller.login("marko", "wrong-pass"));
        assertEquals(401, controller.getStatus());

        UserData userData = controller.login("marko", "secret123");
        assertNotNull(userData.getToken());
        // A new account comes with credit 1000, three roulettes and the silver type, and its
        // active Android version matches the app's VERSION.
        assertEquals(1000, userData.getCredit());
        assertEquals(3, userData.getRoulettes().size());
        assertTrue(userData.isSilver());
        assertFalse(userData.isGold());
        assertEquals(RuletGajaMain.VERSION, userData.getVersions().getActiveAndroidVersion().getVersion());
    }

    @Test
    public void registrationErrorsCarryRegisterScreensPhrases() {
        UserController controller = new UserController(null);
        // All faults of one bad registration come back together in a single 400 body.
        String answer = controller.send("POST", "/api/users", registration("ab", "short", "no-mail", "2015", "123"));
        assertEquals(400, controller.getStatus());
        for (String phrase : new String[]{"Bad request, username should have at least 4 characters",
                "Bad request, password should have at least 8 characters", "Invalid email",
                "Personal number should contain 13 digits", "User must have at least 18 years"}) {
            assertTrue(phrase, answer.contains(phrase));
        }
        // After this registration, repeating its username and email is rejected, and a personal
        // number one digit off counts as invalid rather than as a duplicate.
        newUser("jelena", "1505985712342");
        answer = controller.send("POST", "/api/users", registration("jelena", "secret123", "jelena@mail.example", "1990", "1505985712343"));
        assertTrue(answer.contains("Username already exists"));
        assertTrue(answer.contains("Email already exists"));
        assertTrue(answer.contains("Invalid personal number"));
    }

    @Test
    public void accountCalls() {
        UserData userData = newUser("petar", "0202980710000");
        UserController controller = new UserController(game(userData));

        UserDetailsDTO details = controller.getUserDetails();
        assertNotNull(details.getId());
        assertEquals("petar@mail.example", details.getEmail());
        assertEquals("0202980710000", details.getPersonalNumber());
        TransactionDataDTO transactions = controller.getUserTransactions();
        // The first transaction listed is a payin, and the bonus history starts with a credit of
        // 100.
        assertEquals("payin", transactions.getData().get(0).getType());
        assertEquals(100, controller.getUserBonusTransactions().getData().get(0).getCredit().intValue());

        // A wrong current password changes nothing; after the real change, a fresh controller logs
        // in with the new password.
        assertFalse(controller.changePassword("not-it-123", "newsecret1"));
        assertTrue(controller.changePassword("secret123", "newsecret1"));
        assertNotNull(new UserController(null).login("petar", "newsecret1"));

        assertTrue(controller.forgotPassword("petar@mail.example"));
        assertFalse(controller.forgotPassword("nobody@mail.example"));
        // updateToken succeeds both with no game and with a logged-in one.
        assertTrue(new UserController(null).updateToken("push-token-1"));
        assertTrue(controller.updateToken("push-token-1"));

        UserData unknown = new UserData();
        unknown.setToken("unknown-session");
        // Calls under an unknown session answer null rather than throwing.
        assertNull(new UserController(game(unknown)).getUserDetails());
        assertNull(new UserController(game(unknown)).getUserTransactions());
    }

    @Test
    public void demoLoginGivesGuestSession() {
        // A guest session has the guest type but not the bronze type.
        UserData guest = new UserController(null).demoLogin();
        assertNotNull(guest.getToken());
        assertNotNull(guest.getType("guest"));
        assertNull(guest.getType("bronze"));
    }

    @Test
    public void noServerGivesNull() {
        String root = RuletGajaMain.ROOT_URL;
        // Nothing is expected to listen on port 1 of the loopback address, so login fails and the
        // status stays 0. The finally block restores the URL so the remaining tests keep the
        // server.
        RuletGajaMain.ROOT_URL = "http://127.0.0.1:1";
        try {
            UserController controller = new UserController(null);
            assertNull(controller.login("marko", "secret123"));
            assertEquals(0, controller.getStatus());
        } finally {
            RuletGajaMain.ROOT_URL = root;
        }
    }
}
