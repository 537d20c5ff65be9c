/*
 * Parses and orders two-part version strings. fromString splits on dots, and parsePart turns each
 * of the first two pieces into an int, using 0 for a piece that is absent or not a number.
 * compareTo orders by major, then minor, as numbers, so "2.10" sorts after "2.9"; a third piece,
 * as in "1.2.3", is ignored.
 */
package com.raltatec.wabmagazine.utils;

/**
 * A major.minor version. Parts that are missing or not numbers read as 0.
 */
public class Version implements Comparable<Version> {

    private final int _major;
    private final int _minor;

    public Version(int major, int minor) {
        _major = major;
        _minor = minor;
    }

    public static Version fromString(String version) {
        // null reads as 0.0. trim strips only the ends, so "1 .2" leaves the piece "1 ", which
        // fails to parse, and the result is 0.2.
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        return new Version(parsePart(parts, 0), parsePart(parts, 1));
    }

    private static int parsePart(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(Version other) {
        return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
    }

    @Override
    public String toString() {
        return _major + "." + _minor;
    }
}
