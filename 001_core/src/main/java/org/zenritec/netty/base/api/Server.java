package org.zenritec.netty.base.api;

import java.net.InetSocketAddress;

/**
 * A server that can be started and shut down, and that reports where it listens.
 */
public interface Server {

    void startup() throws ServerException;

    void shutdown() throws ServerException;

    int getServerPort();

    boolean isRunning();

    InetSocketAddress getListenAddress();

    String getAlias();

    String getName();
}
