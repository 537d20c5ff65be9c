package com.raltatec.wabmagazine.utils;

/**
 * An opaque key. Content accepts changes only under the key it was made with.
 */
public final class ModificationKey {
}
