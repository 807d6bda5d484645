/*
 * Tests the runnable server's life cycle with an echo handler over real loopback sockets: run
 * binds a port and is idempotent, shutdown frees the port, a server starts again after shutdown
 * without the old shutdown stopping the new run, and a bind failure surfaces as ServerException
 * and terminates the worker group. Port 0 lets the system pick a free port each time.
 */
package org.zenritec.netty.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.ServerSocketChannel;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.zenritec.netty.base.api.ServerException;
import org.zenritec.netty.core.config.NettyServerInfo;

class AbstractNettyRunnableServerTest {

    /**
     * Writes each message back unchanged; the outbound write takes over releasing the buffer, so
     * no release is done here.
     */
    @ChannelHandler.Sharable
    static class EchoHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ctx.writeAndFlush(msg);
        }
    }

    private static AbstractNettyRunnableServer echoServer(int port) {
        return new AbstractNettyRunnableServer(port, new NettyServerInfo()) {
            @Override
            protected ChannelHandler newWorkerChannelHandler() {
                return new EchoHandler();
            }
        };
    }

    private static void assertEchoes(int port) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.getOutputStream().write("echo".getBytes());
            InputStream in = socket.getInputStream();
            // readNBytes blocks until all four bytes have arrived, so an echo split across TCP
            // segments still matches.
            assertArrayEquals("echo".getBytes(), in.readNBytes(4));
        }
    }

    @Test
    void servesOnItsBoundPortUntilShutdown() throws Exception {
        AbstractNettyRunnableServer server = echoServer(0);
        server.run();
        assertTrue(server.getServerPort() > 0);
        int port = server.getServerPort();
        ServerSocketChannel channel = server.getServerChannel();
        // A second run on a running server must not bind again: the identical server channel
        // proves it returned without restarting.
        server.run();
        assertSame(channel, server.getServerChannel());

        assertEchoes(port);

        server.shutdown();
        assertFalse(server.isRunning());
        // The port only drops to 0 some time after shutdown returns, so the test polls; binding a
        // plain ServerSocket afterwards proves the port was released.
        Eventually.await(() -> server.getServerPort() == 0);
        new ServerSocket(port).close();
    }

    @Test
    void startsAgainAfterShutdown() throws Exception {
        AbstractNettyRunnableServer server = echoServer(0);
        server.run();
        EventLoopGroup firstWorker = server.getWorker();
        server.shutdown();
        server.run();
        int port = server.getServerPort();
        assertEchoes(port);
        // The first shutdown finishes after the second start, and leaves it running.
        Eventually.await(firstWorker::isTerminated);
        // Leaves time for any late work of the first shutdown before the port and the echo are
        // checked again.
        Thread.sleep(500);
        assertEquals(port, server.getServerPort());
        assertEchoes(port);
        server.shutdown();
        assertFalse(server.isRunning());
    }

    @Test
    void failsToStartWhenThePortIsTaken() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            AbstractNettyRunnableServer server = echoServer(taken.getLocalPort());
            assertThrows(ServerException.class, server::startup);
            assertFalse(server.isRunning());
            // The worker group made for the failed start must end up terminated as well.
            Eventually.await(server.getWorker()::isTerminated);
        }
    }
}
