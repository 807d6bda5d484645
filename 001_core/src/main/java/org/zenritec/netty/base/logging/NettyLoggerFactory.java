package org.zenritec.netty.base.logging;

import io.netty.util.internal.logging.InternalLoggerFactory;

/**
 * Creates NettyLoggers on whatever logging framework Netty's InternalLoggerFactory chose.
 */
public final class NettyLoggerFactory {

    private NettyLoggerFactory() {
    }

    public static NettyLogger getLogger(Class<?> type) {
        return new NettyLogger(InternalLoggerFactory.getInstance(type));
    }
}
