/*
 * Carries a card pay-in from getPaymentInfo in PaymentsController to the payment screen. On a 200
 * answer Jackson fills url and payload, and the whole object goes to game.openPaymentsScreen. Both
 * this class and Payload implement Serializable, so every field added must be serializable too, or
 * passing the object in a bundle fails.
 */
package com.zendelia.ruletgaja.json;

import java.io.Serializable;

/**
 * Card pay-in prepared by the server: the gateway's url and the form fields PaymentActivity posts
 * to it. Serializable, as it travels to PaymentActivity in an intent's bundle.
 */
public class PreparedPayment implements Serializable {

    private String url;
    /**
     * No annotations rename anything here, so Jackson matches JSON keys to the bean names as
     * spelled. The keys must be clientid, failurl, okurl, hashAlgorithm and so on.
     */
    private Payload payload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * Static, so Jackson can build it and Java can serialize it without an enclosing
     * PreparedPayment instance. A non-static inner class could not be created on its own by
     * Jackson.
     */
    public static class Payload implements Serializable {

        /**
         * Every field is a String, so values pass from the server's answer to the form as text,
         * with no number parsing or formatting.
         */
        private String amount;
        private String clientid;
        private String currency;
        private String failurl;
        /**
         * hash and hashAlgorithm are kept exactly as the server sent them; nothing in this class
         * computes or checks them.
         */
        private String hash;
        private String hashAlgorithm;
        private String lang;
        private String oid;
        private String okurl;
        private String rnd;
        private String storetype;
        private String trantype;
        private String username;
        private String token;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getClientid() {
            return clientid;
        }

        public void setClientid(String clientid) {
            this.clientid = clientid;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getFailurl() {
            return failurl;
        }

        public void setFailurl(String failurl) {
            this.failurl = failurl;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getHashAlgorithm() {
            return hashAlgorithm;
        }

        public void setHashAlgorithm(String hashAlgorithm) {
            this.hashAlgorithm = hashAlgorithm;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getOkurl() {
            return okurl;
        }

        public void setOkurl(String okurl) {
            this.okurl = okurl;
        }

        public String getRnd() {
            return rnd;
        }

        public void setRnd(String rnd) {
            this.rnd = rnd;
        }

        public String getStoretype() {
            return storetype;
        }

        public void setStoretype(String storetype) {
            this.storetype = storetype;
        }

        public String getTrantype() {
            return trantype;
        }

        public void setTrantype(String trantype) {
            this.trantype = trantype;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
