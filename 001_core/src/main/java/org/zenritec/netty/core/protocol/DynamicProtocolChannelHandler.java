package org.zenritec.netty.core.protocol;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import org.zenritec.netty.core.config.NettyServerInfo;

/**
 * Worker handler of the embedded server. This base recognises no protocol, so each message is
 * passed on as on a plain TCP channel when isUseTcpChannelWhenNoProtocol() is set, and otherwise
 * released and the connection closed.
 */
@ChannelHandler.Sharable
public class DynamicProtocolChannelHandler extends ChannelInboundHandlerAdapter {

    private final NettyServerInfo nettyServerInfo;

    public DynamicProtocolChannelHandler(NettyServerInfo nettyServerInfo) {
        this.nettyServerInfo = nettyServerInfo;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (nettyServerInfo.isUseTcpChannelWhenNoProtocol()) {
            ctx.fireChannelRead(msg);
        } else {
            ReferenceCountUtil.release(msg);
            ctx.close();
        }
    }
}
