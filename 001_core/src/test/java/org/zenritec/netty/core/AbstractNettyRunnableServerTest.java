package org.zenritec.netty.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.socket.ServerSocketChannel;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.zenritec.netty.core.config.NettyServerInfo;

class AbstractNettyRunnableServerTest {

    @ChannelHandler.Sharable
    static class EchoHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ctx.writeAndFlush(msg);
        }
    }

    @Test
    void servesOnItsBoundPortUntilShutdown() throws Exception {
        AbstractNettyRunnableServer server = new AbstractNettyRunnableServer(0, new NettyServerInfo()) {
            @Override
            protected ChannelHandler newWorkerChannelHandler() {
                return new EchoHandler();
            }
        };
        server.run();
        Eventually.await(() -> server.getServerPort() > 0);
        int port = server.getServerPort();
        ServerSocketChannel channel = server.getServerChannel();
        server.run();
        assertSame(channel, server.getServerChannel());

        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.getOutputStream().write("echo".getBytes());
            InputStream in = socket.getInputStream();
            assertArrayEquals("echo".getBytes(), in.readNBytes(4));
        }

        server.shutdown();
        assertFalse(server.isRunning());
        Eventually.await(() -> server.getServerPort() == 0);
        new ServerSocket(port).close();
    }
}
