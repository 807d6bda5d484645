package org.zenritec.commons.util;

/**
 * Stand-in for the maker's commons library: facts about the running JVM.
 */
public final class JvmUtil {

    private JvmUtil() {
    }

    public static long pidNumber() {
        return ProcessHandle.current().pid();
    }
}
