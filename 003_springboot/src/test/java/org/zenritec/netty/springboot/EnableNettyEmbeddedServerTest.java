/*
 * Boots a minimal Spring application with @EnableNettyEmbeddedServer and no web server, then talks
 * to the embedded Netty server over a loopback socket. run sets server.netty.port=0 for every
 * test, and connect reads the bound port from the server bean and sends four bytes. The tests
 * cover the default handler closing the connection, the port being released after the context
 * closes, a plain TCP channel that stays open, and a handler class named by a property that echoes
 * the bytes back.
 */
package org.zenritec.netty.springboot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.zenritec.netty.core.config.NettyServerInfo;
import org.zenritec.netty.core.protocol.DynamicProtocolChannelHandler;
import org.zenritec.netty.springboot.server.NettyEmbeddedServer;

class EnableNettyEmbeddedServerTest {

    @SpringBootApplication
    @EnableNettyEmbeddedServer
    static class App {
    }

    /**
     * It is public and static with a public constructor taking NettyServerInfo, because the
     * embedded server creates the named handler class by reflection through exactly that
     * constructor.
     */
    public static class EchoHandler extends DynamicProtocolChannelHandler {
        public EchoHandler(NettyServerInfo nettyServerInfo) {
            super(nettyServerInfo);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            // Writes each received message straight back, so the four bytes that connect sends
            // come back unchanged.
            ctx.writeAndFlush(msg);
        }
    }

    private static ConfigurableApplicationContext run(String... properties) {
        // Port 0 lets the operating system pick a free port, so the tests need no fixed port.
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .properties("server.netty.port=0").properties(properties).run();
    }

    /**
     * Connects to the port the server bound during startup, and sends bytes.
     */
    private static Socket connect(ConfigurableApplicationContext context) throws Exception {
        NettyEmbeddedServer server = context.getBean(NettyEmbeddedServer.class);
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getServerPort());
        // The two-second read timeout keeps a test from hanging, and plainTcpChannelStaysOpen
        // depends on reaching it.
        socket.setSoTimeout(2000);
        socket.getOutputStream().write("data".getBytes());
        return socket;
    }

    @Test
    void defaultHandlerClosesTheConnectionAndClosingTheContextFreesThePort() throws Exception {
        int port;
        try (ConfigurableApplicationContext context = run(); Socket socket = connect(context)) {
            // getPort gives the remote end of the socket, which is the port the server bound.
            port = socket.getPort();
            // A first read of -1 means end of stream: the default handler closed the connection
            // without sending any bytes.
            assertEquals(-1, socket.getInputStream().read());
        }
        // Closing the context runs shutdown, but the port may come free slightly later, so binding
        // is retried up to 100 times, 50 ms apart, about five seconds in all.
        boolean free = false;
        for (int i = 0; i < 100 && !free; i++) {
            try (ServerSocket ignored = new ServerSocket(port)) {
                free = true;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        assertTrue(free);
    }

    @Test
    void plainTcpChannelStaysOpen() throws Exception {
        try (ConfigurableApplicationContext context = run("server.netty.use-tcp-channel-when-no-protocol=true");
             Socket socket = connect(context)) {
            // With this setting the connection stays open but nothing is sent back, so the read
            // waits until the two-second timeout fires.
            assertThrows(SocketTimeoutException.class, () -> socket.getInputStream().read());
        }
    }

    @Test
    void namedHandlerServesTheConnection() throws Exception {
        try (ConfigurableApplicationContext context = run("server.netty.channel-handler=" + EchoHandler.class.getName(),
                                                          "server.netty.worker.threads=2");
             Socket socket = connect(context)) {
            assertArrayEquals("data".getBytes(), socket.getInputStream().readNBytes(4));
            // The worker.threads property binds to the threads value of the nested worker
            // settings, so the bean reports 2.
            assertEquals(2, context.getBean(NettyServerInfo.class).getWorker().getThreads());
        }
    }
}
