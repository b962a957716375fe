package com.zendelia.ruletgaja.controller;

import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.PaymentsResponseDTO;
import com.zendelia.ruletgaja.json.PreparedPayment;
import com.zendelia.ruletgaja.json.ResponseiPayErrorDTO;
import com.zendelia.ruletgaja.json.ResponseiPayErrorDataDTO;

/**
 * Pay-in and payout calls to the REST API under ROOT_URL, sent the way UserController sends its
 * requests. Each call blocks until the answer comes. Nothing is sent on construction.
 */
public class PaymentsController {

    private final RuletGajaMain game;
    private final UserController client;

    public PaymentsController(RuletGajaMain game) {
        this.game = game;
        this.client = new UserController(game);
    }

    /**
     * Fetches the card payment form for amount and opens it in the payment activity. Nothing opens
     * when the request fails.
     */
    public void getPaymentInfo(String amount) {
        String text = client.send("POST", "/api/payments/card", client.body("amount", amount));
        if (client.getStatus() == 200) {
            try {
                game.openPaymentsScreen(game.getObjectMapper().readValue(text, PreparedPayment.class));
            } catch (Exception e) {
                // An unreadable answer opens nothing, as a failed request does.
            }
        }
    }

    /**
     * Returns the payment's result; a refused payment comes back with the server's error as
     * errorCode ("code: message"). Null when no readable answer came.
     */
    public PaymentsResponseDTO makeiPayPayment(String pin, String last3, String amount) {
        String text = client.send("POST", "/api/payments/ipay", client.body("pin", pin, "last3", last3, "amount", amount));
        try {
            if (client.getStatus() == 200) {
                return game.getObjectMapper().readValue(text, PaymentsResponseDTO.class);
            }
            ResponseiPayErrorDTO errorDTO = game.getObjectMapper().readValue(text, ResponseiPayErrorDTO.class);
            ResponseiPayErrorDataDTO error = errorDTO.getError().get(0);
            PaymentsResponseDTO result = new PaymentsResponseDTO();
            result.setErrorCode(error.getCode() + ": " + error.getMessage());
            // A refused payment changed no balance, so the result screen leaves both empty.
            result.setAccountBalance("");
            result.setRuletCredit("");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Withdraws amount to the bank account. False when the credit does not cover it, the input is
     * refused or the request failed.
     */
    public boolean withdrawFunds(String amount, String account) {
        client.send("POST", "/api/payments/withdraw", client.body("amount", amount, "account", account));
        return client.getStatus() == 200;
    }

    /**
     * Withdraws amount for pick-up at a PaySpot; false as withdrawFunds.
     */
    public boolean withdrawPaySpotFunds(String amount) {
        client.send("POST", "/api/payments/withdraw/payspot", client.body("amount", amount));
        return client.getStatus() == 200;
    }
}
