package org.zenritec.commons.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the maker's commons library: names that are unique in this JVM.
 */
public final class NamespaceUtil {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private NamespaceUtil() {
    }

    /**
     * The prefix, the type's simple name and a number that no earlier call returned, joined by
     * '-'; an empty prefix is left out.
     */
    public static String newIdName(String prefix, Class<?> type) {
        String name = type.getSimpleName() + "-" + SEQUENCE.incrementAndGet();
        return prefix == null || prefix.isEmpty() ? name : prefix + "-" + name;
    }
}
