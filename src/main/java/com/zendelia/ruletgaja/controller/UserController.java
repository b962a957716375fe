package com.zendelia.ruletgaja.controller;

import com.badlogic.gdx.utils.Json;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.TransactionDataDTO;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.UserDetailsDTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Account calls to the REST API under ROOT_URL. Every call blocks until the answer comes, so the
 * screens call the slow ones off the render thread. The session token of game's user data goes
 * with each request as a Bearer Authorization header.
 */
public class UserController {

    private static final int TIMEOUT = 5000;

    private final RuletGajaMain game;
    private final ObjectMapper objectMapper;
    private int status;

    /**
     * game may be null (as for updateToken from the push service); the request then goes without
     * a session.
     */
    public UserController(RuletGajaMain game) {
        this.game = game;
        this.objectMapper = game != null && game.getObjectMapper() != null ? game.getObjectMapper() : new ObjectMapper();
    }

    /**
     * Returns the session's user data, or null. After null, getStatus() tells why: 401 wrong
     * username or password, 403 account not activated, any other value (0 when no answer came) a
     * failed request.
     */
    public UserData login(String username, String password) {
        return readUserData(send("POST", "/api/login", body("username", username, "password", password)));
    }

    /**
     * Returns a guest session's user data, or null when the request failed.
     */
    public UserData demoLogin() {
        return readUserData(send("POST", "/api/login/demo", null));
    }

    /**
     * Activates the account of the activation link's token. False for an unknown token or a
     * failed request.
     */
    public boolean activate(String token) {
        send("POST", "/api/activation/" + token, null);
        return status == 200;
    }

    /**
     * Returns null on failure.
     */
    public UserDetailsDTO getUserDetails() {
        return read(send("GET", "/api/users/me", null), UserDetailsDTO.class);
    }

    public TransactionDataDTO getUserTransactions() {
        return read(send("GET", "/api/users/me/transactions", null), TransactionDataDTO.class);
    }

    public TransactionDataDTO getUserBonusTransactions() {
        return read(send("GET", "/api/users/me/bonus-transactions", null), TransactionDataDTO.class);
    }

    /**
     * True when the server knows the address and has sent it the reset mail.
     */
    public boolean forgotPassword(String email) {
        send("POST", "/api/password/forgot", body("email", email));
        return status == 200;
    }

    /**
     * False when the current password is wrong, the new one is refused or the request failed.
     */
    public boolean changePassword(String current, String newPassword) {
        send("PUT", "/api/users/me/password", body("currentPassword", current, "newPassword", newPassword));
        return status == 200;
    }

    /**
     * Sends the push token; with a logged-in user it is stored for that user.
     */
    public boolean updateToken(String token) {
        send("POST", "/api/devices", body("token", token));
        return status == 200;
    }

    /**
     * HTTP status of the last answer, or 0 when none came.
     */
    public int getStatus() {
        return status;
    }

    private UserData readUserData(String text) {
        if (status != 200) {
            return null;
        }
        try {
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            return json.fromJson(UserData.class, text);
        } catch (Exception e) {
            status = 0;
            return null;
        }
    }

    private <T> T read(String text, Class<T> type) {
        try {
            return status == 200 ? objectMapper.readValue(text, type) : null;
        } catch (Exception e) {
            return null;
        }
    }

    String body(String... keysAndValues) {
        ObjectNode node = objectMapper.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return node.toString();
    }

    /**
     * Sends one request to ROOT_URL + path with body (when not null) as JSON. Sets status and
     * returns the answer's text; on no answer status is 0 and the result null.
     */
    String send(String method, String path, String body) {
        status = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RuletGajaMain.ROOT_URL + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (game != null && game.getToken() != null) {
                connection.setRequestProperty("Authorization", "Bearer " + game.getToken());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, read);
                }
                in.close();
            }
            status = code;
            return text.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
