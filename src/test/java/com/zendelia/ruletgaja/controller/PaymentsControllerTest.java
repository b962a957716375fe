/*
 * Exercises PaymentsController over HTTP against a GameServer on free ports, using
 * UserControllerTest's helpers. Those helpers register, activate and log in a fresh user for each
 * test, so each test starts with its own credit. The card pay-in is observed through a proxy
 * camera callback. iPay and the withdrawals are checked through their return values and the user's
 * transaction list.
 */
package com.zendelia.ruletgaja.controller;

import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.camera.CameraCallback;
import com.zendelia.ruletgaja.json.PaymentsResponseDTO;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.json.TransactionRecordDTO;
import com.zendelia.ruletgaja.json.UserData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

/**
 * PaymentsController against the server stand-in, whose billing answers every pay-in unpaid.
 */
public class PaymentsControllerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server and points the static RuletGajaMain.ROOT_URL at it, exactly as
        // UserControllerTest does for itself.
        UserControllerTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        UserControllerTest.stopServer();
    }

    @Test
    public void cardPayInOpensThePreparedPayment() {
        RuletGajaMain game = UserControllerTest.game(UserControllerTest.newUser("kartica", "0101990710008"));
        // A one-element array lets the lambda store what it captures.
        final PreparedPayment[] opened = new PreparedPayment[1];
        // A dynamic proxy implements CameraCallback without a written class: it records the
        // PreparedPayment handed to openPayments and returns null for every call.
        game.setCameraCallback((CameraCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CameraCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openPayments")) opened[0] = (PreparedPayment) args[0];
                    return null;
                }));

        new PaymentsController(game).getPaymentInfo("500");

        // Both URLs derive from the ROOT_URL set in startServer.
        assertEquals(RuletGajaMain.ROOT_URL + "/gateway", opened[0].getUrl());
        assertEquals("500", opened[0].getPayload().getAmount());
        assertEquals("kartica", opened[0].getPayload().getUsername());
        assertEquals(RuletGajaMain.ROOT_URL + "/payment/fail", opened[0].getPayload().getFailurl());
    }

    @Test
    public void iPayIsDeclinedWithTheServersError() {
        RuletGajaMain game = UserControllerTest.game(UserControllerTest.newUser("ipayuser", "1505985712342"));
        PaymentsResponseDTO result = new PaymentsController(game).makeiPayPayment("1234", "567", "300");
        assertTrue(result.getErrorCode().startsWith("DECLINED"));
    }

    @Test
    public void withdrawalsTakeCreditOnlyWhenItCovers() {
        UserData userData = UserControllerTest.newUser("isplata", "0202980710000");
        RuletGajaMain game = UserControllerTest.game(userData);
        PaymentsController controller = new PaymentsController(game);

        // A new user logs in with credit 1000, so 300 is covered and leaves 700. After that, 800
        // and a PaySpot withdrawal of 1000 are refused, while 700 takes exactly what is left.
        assertTrue(controller.withdrawFunds("300", "160-0000000000000-00"));
        assertFalse(controller.withdrawFunds("800", "160-0000000000000-00"));
        assertFalse(controller.withdrawPaySpotFunds("1000"));
        assertTrue(controller.withdrawPaySpotFunds("700"));

        // Entry 0 is expected to be the latest transaction, the PaySpot payout of 700.
        TransactionRecordDTO last = new UserController(game).getUserTransactions().getData().get(0);
        assertEquals("payout", last.getType());
        assertEquals("payspot", last.getOrigin());
        assertEquals(700, last.getCredit().intValue());

        // Under an unknown session token even an amount of 1 must be refused.
        userData.setToken("unknown-session");
        assertFalse(controller.withdrawPaySpotFunds("1"));
    }
}
