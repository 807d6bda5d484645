package org.zenritec.netty.base.util;

import io.netty.channel.epoll.Epoll;

/**
 * Facts about the Netty runtime.
 */
public final class NettyUtil {

    private NettyUtil() {
    }

    /**
     * Whether the native epoll transport can be used; -Dio.netty.transport.noNative=true turns it
     * off.
     */
    public static boolean isEpollEnabled() {
        return Epoll.isAvailable();
    }
}
