/*
 * Thin wrapper that passes each info, warn and error call, with its "{}" format and arguments,
 * straight to one Netty InternalLogger; the package-private constructor leaves creation to classes
 * in this package, such as NettyLoggerFactory.
 */
package org.zenritec.netty.base.logging;

import io.netty.util.internal.logging.InternalLogger;

/**
 * Logger taking "{}" arguments and a trailing Throwable, handed on to Netty's logger.
 */
public final class NettyLogger {

    private final InternalLogger delegate;

    NettyLogger(InternalLogger delegate) {
        this.delegate = delegate;
    }

    public void info(String format, Object... arguments) {
        delegate.info(format, arguments);
    }

    public void warn(String format, Object... arguments) {
        delegate.warn(format, arguments);
    }

    public void error(String format, Object... arguments) {
        delegate.error(format, arguments);
    }
}
