/*
 * Folio.updateWith copies only the entitlement and subscriber fields; it does not read the id
 * there.
 */
package com.raltatec.wabmagazine.model.vo;

/**
 * New values for a folio; null fields leave the folio's values as they are.
 */
public class FolioDescriptor {
    public String id;
    public String entitlementType;
    public String subscriberId;
    public String subscriberType;
}
