/*
 * The log categories; DpsLog uses each constant's name as the Android log tag.
 */
package com.raltatec.wabmagazine.debug.log;

public enum DpsLogCategory {
    ACTIVITY,
    ANALYTICS,
    AUTHENTICATION,
    CONTENT,
    DATABASE,
    FOLIO_CONTROLLER,
    FOLIO_VIEW,
    FOLIO_VIEWMODEL,
    HTML,
    JS_BRIDGE,
    OPERATION,
    PARSER,
    STORAGE
}
