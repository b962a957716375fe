/*
 * Lists the customer-support contact options as constants.
 */
package com.zendelia.ruletgaja.util;

public enum CustomerSupport {
    CALL, SMS, VIBER, OPEN_EMAIL_CLIENT, EMAIL

}
