package org.zenritec.commons.util;

/**
 * Stand-in for the maker's commons library: the platform this JVM runs on.
 */
public final class SystemPlatforms {

    public static final String OS_NAME = System.getProperty("os.name");

    private SystemPlatforms() {
    }
}
