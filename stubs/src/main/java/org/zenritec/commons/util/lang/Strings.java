package org.zenritec.commons.util.lang;

/**
 * Stand-in for the maker's commons library: string helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
