package org.zenritec.netty.springboot.server;

import io.netty.channel.ChannelHandler;

import org.zenritec.netty.base.api.ServerException;
import org.zenritec.netty.core.AbstractNettyServer;
import org.zenritec.netty.core.config.NettyServerInfo;

/**
 * The embedded server: listens on the settings' port, and serves each connection with the
 * handler class that the settings name.
 */
public class NettyEmbeddedServer extends AbstractNettyServer {

    public NettyEmbeddedServer(NettyServerInfo nettyServerInfo) {
        super(nettyServerInfo);
    }

    @Override
    protected ChannelHandler newWorkerChannelHandler() {
        try {
            return getNettyServerInfo().getChannelHandler().getConstructor(NettyServerInfo.class)
                    .newInstance(getNettyServerInfo());
        } catch (ReflectiveOperationException e) {
            throw new ServerException(e);
        }
    }
}
