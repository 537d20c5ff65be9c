/*
 * The two screen orientations that DeviceUtils reports from the current configuration.
 */
package com.raltatec.wabmagazine.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
