/*
 * Adds a reconnecting run loop and a configurable handler list to AbstractNettyClient. run calls
 * connect repeatedly, and doConnect, the connect hook this class supplies, blocks until the
 * connection closes and then pauses. One loop turn can therefore cover a whole connection
 * lifetime. Handlers registered through addLast keep their insertion order, and the initializer
 * returned from newBossChannelHandler builds fresh instances of them for each channel.
 */
package org.zenritec.netty.core;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.zenritec.commons.util.Exceptions;
import org.zenritec.netty.base.api.RunnableClient;

public abstract class AbstractRunnableNettyClient extends AbstractNettyClient implements RunnableClient {
    /**
     * Maps each builder to its handler name, where null means unnamed. The LinkedHashMap keeps
     * pipeline order equal to registration order; registering the same builder again keeps its
     * first position but replaces the name.
     */
    private final Map<ChannelHandlerBuilder, String> handlerPipeline = new LinkedHashMap<>();

    /**
     * Counts total attempts, not extra retries: the default 6 allows at most six connects, and a
     * value below 1 still allows one, because the loop tests after each attempt.
     */
    private int maxRetries = 6;

    private Channel channel;

    public AbstractRunnableNettyClient() {
    }

    public AbstractRunnableNettyClient(InetSocketAddress remoteAddress) {
        super(remoteAddress);
    }

    public AbstractRunnableNettyClient(String namePrefix, InetSocketAddress remoteAddress) {
        super(namePrefix, remoteAddress);
    }

    public AbstractRunnableNettyClient(String remoteHost, int remotePort) {
        super(remoteHost, remotePort);
    }

    public AbstractRunnableNettyClient setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    @Override
    public AbstractRunnableNettyClient addLast(ChannelHandlerBuilder handler, String name) {
        handlerPipeline.put(handler, name);
        return this;
    }

    @Override
    public void run() {
        // The worker group is shut down once the loop ends, even when it ends by an exception.
        try {
            int retries = 0;
            do {
                logger.info("The client attempts to connect: {} .", (retries + 1));
                try {
                    // A failed or closed connection is logged and the loop moves on, so one
                    // failure does not end run.
                    connect();
                } catch (Exception e) {
                    logger.error(Exceptions.stackTrace(e));
                }
                logger.info("The client is ready to reconnect.");
                // An interrupt, such as the one doConnect restores, ends the loop after the
                // current attempt.
                retries++;
            } while (retries < maxRetries && !Thread.currentThread().isInterrupted());
        } finally {
            //关闭线程组
            getWorker().shutdownGracefully();
        }
    }

    @Override
    protected ChannelFuture doConnect(Bootstrap bootstrap, InetSocketAddress remoteAddress) throws Exception {
        ChannelFuture channelFuture = null;
        try {
            logger.info("The client is ready to connect to the server [{}].", remoteAddress);
            // sync throws if the connect fails, and that is rethrown at once below, so a failed
            // attempt skips the 5-second pause.
            channelFuture = bootstrap.connect(remoteAddress).sync();
            logger.info("The client connected to server [{}] successfully.", remoteAddress);
            channel = channelFuture.channel();
            // Blocks the calling thread until the connection closes.
            channel.closeFuture().sync();
        } catch (Exception e) {
            throw new Exception("The client connection disconnected abnormally.",e);
        }
        try {
            // Pause between a closed connection and the next attempt in run.
            TimeUnit.MILLISECONDS.sleep(5000);
        } catch (InterruptedException e) {
            // Kept, so run() stops retrying.
            Thread.currentThread().interrupt();
        }
        return channelFuture;
    }

    @Override
    protected ChannelHandler newBossChannelHandler() {
        return new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel channel) throws Exception {
                if (!getHandlerPipeline().isEmpty()) {
                    ChannelPipeline pipeline = channel.pipeline();
                    // build() is called for each channel, so every connection gets its own handler
                    // instances. Unnamed entries get a name generated by Netty, and two entries
                    // with the same name make addLast throw.
                    for (Map.Entry<ChannelHandlerBuilder, String> entry : getHandlerPipeline().entrySet()) {
                        String name = entry.getValue();
                        if (name == null) {
                            pipeline.addLast(entry.getKey().build());
                        } else {
                            pipeline.addLast(name, entry.getKey().build());
                        }
                    }
                }
            }
        };
    }

    protected final Map<ChannelHandlerBuilder, String> getHandlerPipeline() {
        return handlerPipeline;
    }
}
