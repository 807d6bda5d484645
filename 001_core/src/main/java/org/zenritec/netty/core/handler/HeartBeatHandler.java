package org.zenritec.netty.core.handler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Answers each idle event with a ping, and closes the channel after more than retry idle events
 * with no inbound message between them. Keeps a count per channel, so it is not sharable.
 */
public class HeartBeatHandler extends ChannelInboundHandlerAdapter {

    private final int retry;

    private final String ping;

    private int idleCount;

    public HeartBeatHandler(int retry, String ping) {
        this.retry = retry;
        this.ping = ping;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        idleCount = 0;
        ctx.fireChannelRead(msg);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (!(evt instanceof IdleStateEvent)) {
            ctx.fireUserEventTriggered(evt);
        } else if (++idleCount > retry) {
            ctx.close();
        } else {
            ctx.writeAndFlush(ping);
        }
    }
}
