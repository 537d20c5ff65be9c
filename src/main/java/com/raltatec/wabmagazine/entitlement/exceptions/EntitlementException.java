/*
 * A checked exception carrying only a message, declared by getEntitlements.
 */
package com.raltatec.wabmagazine.entitlement.exceptions;

public class EntitlementException extends Exception {

    public EntitlementException(String message) {
        super(message);
    }
}
