package org.zenritec.commons.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the maker's commons library: exceptions as text.
 */
public final class Exceptions {

    private Exceptions() {
    }

    public static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
