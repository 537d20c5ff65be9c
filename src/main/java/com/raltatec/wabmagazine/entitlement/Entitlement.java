/*
 * A plain holder of product and subscriber fields, all public and mutable.
 */
package com.raltatec.wabmagazine.entitlement;

/**
 * The right to read the folios of a product.
 */
public class Entitlement {
    public String productId;
    public String type;
    public String subscriberId;
    public String subscriberType;
}
