/*
 * A string client that starts itself: each constructor checks its arguments and submits run to the
 * given executor, so the connect loop proceeds on the executor's thread while the caller
 * continues. beforeInit registers the handler chain: string decoding, a handler that logs each
 * message and answers it two seconds later, and string encoding. After those come an idle detector
 * and a heartbeat handler, each added only if the handler config enables it.
 */
package org.zenritec.netty.core;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoopGroup;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zenritec.netty.core.config.NettyClientInfo;
import org.zenritec.netty.core.config.NettyHandlerInfo;
import org.zenritec.netty.core.handler.HeartBeatHandler;

public class SimpleRunnableNettyClient extends AbstractRunnableNettyClient {
    /**
     * Guards startClient so the client is submitted to the executor at most once.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    private final NettyClientInfo nettyClientInfo;

    private Executor taskExecutor;


    public SimpleRunnableNettyClient(NettyClientInfo nettyClientInfo, Executor taskExecutor) {
        // Both arguments are checked before startClient, so the executor is non-null when run() is
        // submitted.
        this.nettyClientInfo = Objects.requireNonNull(nettyClientInfo, "nettyClientInfo");
        this.taskExecutor = Objects.requireNonNull(taskExecutor, "taskExecutor");
        startClient();
    }

    public SimpleRunnableNettyClient(NettyClientInfo nettyClientInfo, InetSocketAddress remoteAddress, Executor taskExecutor) {
        super(Objects.requireNonNull(nettyClientInfo, "nettyClientInfo").getNamePrefix(), remoteAddress);
        this.nettyClientInfo = nettyClientInfo;
        this.taskExecutor = Objects.requireNonNull(taskExecutor, "taskExecutor");
        startClient();
    }

    public SimpleRunnableNettyClient(NettyClientInfo nettyClientInfo, String remoteHost, int remotePort, Executor taskExecutor) {
        super(remoteHost, remotePort);
        this.nettyClientInfo = Objects.requireNonNull(nettyClientInfo, "nettyClientInfo");
        this.taskExecutor = Objects.requireNonNull(taskExecutor, "taskExecutor");
        startClient();
    }

    @Override
    protected void beforeInit(Bootstrap bootstrap, EventLoopGroup worker) {

        // Inbound data passes StringDecoder and then ClientHandler. Outbound writes that start at
        // the channel's tail reach StringEncoder, so ClientHandler's replies get encoded even
        // though the encoder comes after it.
        addLast(StringDecoder::new)
                .addLast(() -> new ClientHandler())
                .addLast(StringEncoder::new);

        // The two optional handlers go after StringEncoder, idle detection first, then heartbeat.
        NettyHandlerInfo nettyHandlerInfo = nettyClientInfo.getHandler();

        //心跳
        if (nettyHandlerInfo.isEnableIdle()) {
            // The time values are in seconds; a value of 0 turns that idle check off in
            // IdleStateHandler.
            addLast(
                    () -> new IdleStateHandler(
                            nettyHandlerInfo.getIdleReaderTimeSeconds(),
                            nettyHandlerInfo.getIdleWriterTimeSeconds(),
                            nettyHandlerInfo.getIdleAllTimeSeconds(),
                            TimeUnit.SECONDS
                    ),
                    "write-idle-handler"
            );
        }
        //心跳
        if (nettyHandlerInfo.isEnableHeartBeat()) {
            // Added after the idle handler, so idle events fired by that handler travel on to this
            // one.
            addLast(
                    () -> new HeartBeatHandler(
                            nettyHandlerInfo.getHeartBeatRetry(),
                            nettyHandlerInfo.getHeartBeatPing()
                    ),
                    "heartbeat-handler"
            );
        }
    }

    private void startClient(){
        if (started.compareAndSet(false, true)) {
            // Runs the retry loop on the executor; the constructor does not wait for it.
            taskExecutor.execute(this);
        }
    }

    /**
     * Sharable marks the handler as safe to add to several pipelines, though the builder here
     * still makes a new instance for each channel.
     */
    @ChannelHandler.Sharable
    private class ClientHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            // For a received "ping", the client writes "The client received ping ." two seconds
            // later. The reply goes through ctx.channel() rather than ctx so the write starts at
            // the tail and passes StringEncoder.
            logger.info("The client receives server data：{} {} .",msg,ctx.channel());
            // Replies two seconds later with an acknowledgement string, which StringEncoder turns
            // into bytes on the way out. The reply is scheduled, so the event loop is not held.
            ctx.executor().schedule(() -> ctx.channel().writeAndFlush(String.format("The client received %s .",msg)), 2, TimeUnit.SECONDS);
            // Passed on, so the idle and heartbeat handlers after this one see the read.
            ctx.fireChannelRead(msg);
        }
    }
}
