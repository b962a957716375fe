package com.zendelia.ruletgaja.controller;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.*;
public class PaymentsController {
    public PaymentsController(RuletGajaMain g) {}
    public void getPaymentInfo(String a) {}
    public PaymentsResponseDTO makeiPayPayment(String a, String b, String c) { return null; }
    public boolean withdrawFunds(String a, String b) { return false; }
    public boolean withdrawPaySpotFunds(String a) { return false; }
}
