package org.zenritec.netty.core;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.zenritec.commons.constants.Constants;
import org.zenritec.commons.util.lang.Strings;
import org.zenritec.netty.base.logging.NettyLogger;
import org.zenritec.netty.base.logging.NettyLoggerFactory;
import org.zenritec.netty.base.thread.NettyThreadFactory;

/**
 * Base Netty client. connect() builds the worker group and the bootstrap once, then hands on to
 * doConnect for each connection.
 */
public abstract class AbstractNettyClient {

    protected NettyLogger logger = NettyLoggerFactory.getLogger(getClass());

    private final String namePrefix;

    private final InetSocketAddress remoteAddress;

    private EventLoopGroup worker;

    private Bootstrap bootstrap;

    /**
     * Connects to this machine on the default server port.
     */
    public AbstractNettyClient() {
        this(new InetSocketAddress(InetAddress.getLoopbackAddress(), Constants.Spring.DEFAULT_SERVER_PORT_NUMBER));
    }

    public AbstractNettyClient(InetSocketAddress remoteAddress) {
        this("NIO", remoteAddress);
    }

    public AbstractNettyClient(String remoteHost, int remotePort) {
        this(new InetSocketAddress(remoteHost, remotePort));
    }

    /**
     * The name prefix names the worker threads.
     */
    public AbstractNettyClient(String namePrefix, InetSocketAddress remoteAddress) {
        this.namePrefix = Strings.trimToEmpty(namePrefix);
        this.remoteAddress = remoteAddress;
    }

    public EventLoopGroup getWorker() {
        return worker;
    }

    /**
     * Hands on with a null name, so Netty names the handler.
     */
    public AbstractNettyClient addLast(ChannelHandlerBuilder handler) {
        return addLast(handler, null);
    }

    public abstract AbstractNettyClient addLast(ChannelHandlerBuilder handler, String name);

    /**
     * The first call builds the worker group and the bootstrap and calls beforeInit; every call
     * then connects through doConnect.
     */
    public ChannelFuture connect() throws Exception {
        if (bootstrap == null) {
            worker = new NioEventLoopGroup(0, new NettyThreadFactory(namePrefix, "Client-Worker", false));
            bootstrap = new Bootstrap().group(worker).channel(NioSocketChannel.class);
            beforeInit(bootstrap, worker);
            bootstrap.handler(newBossChannelHandler());
        }
        return doConnect(bootstrap, remoteAddress);
    }

    protected void beforeInit(Bootstrap bootstrap, EventLoopGroup worker) {
    }

    protected abstract ChannelHandler newBossChannelHandler();

    protected abstract ChannelFuture doConnect(Bootstrap bootstrap, InetSocketAddress remoteAddress) throws Exception;

    /**
     * Builds a new handler for each channel.
     */
    @FunctionalInterface
    public interface ChannelHandlerBuilder {
        ChannelHandler build();
    }
}
