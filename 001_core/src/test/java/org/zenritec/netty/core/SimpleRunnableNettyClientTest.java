/*
 * Drives SimpleRunnableNettyClient against a real server with a recording handler: it answers the
 * server's greeting, sends heartbeats when idle, does not take a talking server for idle, makes
 * one connection per attempt and stops after its retry limit. The last test drives
 * HeartBeatHandler's counter by hand on an EmbeddedChannel. Values written on Netty threads and
 * read by the test thread live in a StringBuffer, atomics and a volatile field.
 */
package org.zenritec.netty.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.zenritec.netty.core.config.NettyClientInfo;
import org.zenritec.netty.core.config.NettyServerInfo;
import org.zenritec.netty.core.handler.HeartBeatHandler;

class SimpleRunnableNettyClientTest {

    /**
     * Daemon threads, so a client still retrying cannot keep the JVM alive; stop() interrupts them
     * with shutdownNow.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * StringBuffer because event-loop threads append while the test thread searches it.
     */
    private final StringBuffer received = new StringBuffer();

    private final AtomicInteger connections = new AtomicInteger();

    private AbstractNettyRunnableServer server;

    private final AtomicInteger closed = new AtomicInteger();

    /**
     * The newest server-side context, published from the event loop so the test can write and
     * schedule on that channel.
     */
    private volatile ChannelHandlerContext serverSide;

    /**
     * Sends "hello" on each connection and records what the client sends; with closeFirst it
     * closes the first connection at once instead.
     */
    @ChannelHandler.Sharable
    private class RecordingHandler extends ChannelInboundHandlerAdapter {
        private final boolean closeFirst;

        RecordingHandler(boolean closeFirst) {
            this.closeFirst = closeFirst;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            serverSide = ctx;
            // Every connection is counted; with closeFirst only the first is closed at once, so a
            // reconnecting client's second connection gets the greeting.
            if (connections.incrementAndGet() == 1 && closeFirst) {
                ctx.close();
            } else {
                ctx.writeAndFlush(Unpooled.copiedBuffer("hello", StandardCharsets.UTF_8));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            closed.incrementAndGet();
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            // Nothing passes the buffer on, so it is released here once its text is copied out.
            received.append(((ByteBuf) msg).toString(StandardCharsets.UTF_8));
            ((ByteBuf) msg).release();
        }
    }

    /**
     * Port 0 binds a free port; run returns with the port already bound, as the assertion checks.
     */
    private int startServer(boolean closeFirst) {
        server = new AbstractNettyRunnableServer(0, new NettyServerInfo()) {
            @Override
            protected ChannelHandler newWorkerChannelHandler() {
                return new RecordingHandler(closeFirst);
            }
        };
        server.run();
        assertTrue(server.getServerPort() > 0);
        return server.getServerPort();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.shutdown();
        }
        executor.shutdownNow();
    }

    @Test
    void answersTheServerAndSendsHeartbeats() throws Exception {
        int port = startServer(false);
        NettyClientInfo info = new NettyClientInfo();
        // Writer idle after one second with heartbeat on, so a client that has nothing else to
        // send writes "ping" within a few seconds.
        info.getHandler().setEnableIdle(true).setIdleWriterTimeSeconds(1).setEnableHeartBeat(true).setHeartBeatPing("ping");
        new SimpleRunnableNettyClient(info, "127.0.0.1", port, executor);
        Eventually.await(() -> received.indexOf("The client received hello .") >= 0);
        Eventually.await(() -> received.indexOf("ping") >= 0);
    }

    @Test
    void aTalkingServerIsAnsweredAndNotTakenForIdle() throws Exception {
        int port = startServer(false);
        NettyClientInfo info = new NettyClientInfo();
        // Reader idle after one second with retry 1 would close after about two silent seconds;
        // ticks every 300 ms reset the idle timer and the count, so no close happens.
        info.getHandler().setEnableIdle(true).setIdleReaderTimeSeconds(1).setIdleWriterTimeSeconds(0)
                .setEnableHeartBeat(true).setHeartBeatRetry(1);
        new SimpleRunnableNettyClient(info, "127.0.0.1", port, executor);
        Eventually.await(() -> connections.get() == 1);
        serverSide.executor().scheduleAtFixedRate(
                () -> serverSide.writeAndFlush(Unpooled.copiedBuffer("tick", StandardCharsets.UTF_8)),
                0, 300, TimeUnit.MILLISECONDS);
        Thread.sleep(4000);
        assertEquals(0, closed.get());
        // A split with limit -1 yields one more piece than there are matches, so length > 4 means
        // at least four answered ticks.
        assertTrue(received.toString().split("The client received tick \\.", -1).length > 4);
    }

    @Test
    void eachAttemptWaitsForItsOwnConnection() throws Exception {
        int port = startServer(true);
        new SimpleRunnableNettyClient(new NettyClientInfo(), "127.0.0.1", port, executor);
        // The first connection is dropped, so a second proves the client retried; six quiet
        // seconds without a third show that a working connection ends the attempts.
        Eventually.await(() -> connections.get() == 2);
        Thread.sleep(6000);
        assertEquals(2, connections.get());
    }

    @Test
    void stopsAfterItsAttemptsWhenNothingListens() throws Exception {
        int port;
        // Binding and closing a socket gives a port that is most likely free, so each connection
        // attempt is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<Runnable> tasks = new ArrayList<>();
        AtomicInteger attempts = new AtomicInteger();
        // tasks::add serves as the executor and only collects the submitted work, so the test runs
        // it on its own thread and counts doConnect calls deterministically.
        SimpleRunnableNettyClient client = new SimpleRunnableNettyClient(new NettyClientInfo(), "127.0.0.1", port, tasks::add) {
            @Override
            protected ChannelFuture doConnect(Bootstrap bootstrap, InetSocketAddress remoteAddress) throws Exception {
                attempts.incrementAndGet();
                return super.doConnect(bootstrap, remoteAddress);
            }
        };
        client.setMaxRetries(3);
        // setMaxRetries comes before the tasks run, so the limit applies: three attempts, after
        // which the worker group is shutting down.
        tasks.forEach(Runnable::run);
        assertEquals(3, attempts.get());
        assertTrue(client.getWorker().isShuttingDown());
    }

    @Test
    void heartbeatClosesAfterRetryIdleEventsWithoutAnAnswer() {
        // With retry 2, two idle events send two pings, the read resets the count, two more events
        // send two more pings, and the fifth event closes the channel, since 3 > 2.
        EmbeddedChannel channel = new EmbeddedChannel(new HeartBeatHandler(2, "ping"));
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        assertEquals("ping", channel.readOutbound());
        assertEquals("ping", channel.readOutbound());
        channel.writeInbound("pong");
        assertEquals("pong", channel.readInbound());
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        assertTrue(channel.isOpen());
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        assertFalse(channel.isOpen());
        // Drains the two pings sent after the reset; the closing event wrote nothing, so the queue
        // is then empty.
        channel.readOutbound();
        channel.readOutbound();
        assertNull(channel.readOutbound());
    }
}
