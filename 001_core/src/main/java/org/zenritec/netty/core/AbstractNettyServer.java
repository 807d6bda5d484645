/*
 * Manages the lifecycle of a Netty TCP server. startup lazily builds a ServerBootstrap with boss
 * and worker event-loop groups, a server channel factory and handlers supplied by subclasses, then
 * binds the configured address and waits for the result. shutdown closes the listening socket and
 * then shuts the groups down through listeners, after shutdown itself has returned. Epoll or NIO
 * is chosen once in the constructor, and that choice drives the group, channel and socket-option
 * decisions alike. The running flag, the init guard and one shared lock make repeated startup or
 * shutdown calls return early, and let a stopped server be started again with new groups.
 */
package org.zenritec.netty.core;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelFactory;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.ServerChannel;
import io.netty.channel.epoll.EpollEventLoopGroup;
import io.netty.channel.epoll.EpollServerSocketChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.ServerSocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.unix.UnixChannelOption;
import io.netty.util.concurrent.Future;
import io.netty.util.internal.PlatformDependent;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.zenritec.commons.info.Infos;
import org.zenritec.commons.util.JvmUtil;
import org.zenritec.commons.util.NamespaceUtil;
import org.zenritec.commons.util.SystemPlatforms;
import org.zenritec.commons.util.lang.Strings;
import org.zenritec.netty.base.api.Server;
import org.zenritec.netty.base.api.ServerException;
import org.zenritec.netty.base.logging.NettyLogger;
import org.zenritec.netty.base.logging.NettyLoggerFactory;
import org.zenritec.netty.base.thread.NettyThreadFactory;
import org.zenritec.netty.base.util.NettyUtil;
import org.zenritec.netty.core.config.NettyServerInfo;

public abstract class AbstractNettyServer implements Server {

    /**
     * Uses the runtime class, so a subclass logs under its own name.
     */
    protected NettyLogger logger = NettyLoggerFactory.getLogger(getClass());

    /**
     * Trimmed at construction and used only when the name is first built.
     */
    private final String namePrefix;

    /**
     * Set by the first setName call only; later calls leave it unchanged.
     */
    protected final AtomicReference<String> name = new AtomicReference<>();

    private final Object startupLock = new Object();
    // The same lock, so a shutdown waits for a startup in progress instead of missing it.
    private final Object shutdownLock = startupLock;

    /**
     * Listening channel from the latest bind. It is null before the first startup, and becomes
     * null again once afterShutdown runs for a stopped server.
     */
    private ServerSocketChannel serverChannel;

    private EventLoopGroup boss;

    private EventLoopGroup worker;

    private ServerBootstrap bootstrap;

    /**
     * The address that gets bound, and what getListenAddress reports while no channel exists.
     */
    private InetSocketAddress serverAddress;

    /**
     * Fixed for the life of the instance, so groups, channel class and socket options agree across
     * every start.
     */
    private final boolean enableEpoll;

    private NettyServerInfo nettyServerInfo;

    /**
     * Volatile, so isRunning sees changes made under the lock without taking the lock itself.
     */
    private volatile boolean running = false;

    private final AtomicReference<String> aliasRef = new AtomicReference<>();
    /**
     * True while a bootstrap built by init is in place; shutdown resets it so the next startup
     * rebuilds everything.
     */
    private AtomicBoolean initFlag = new AtomicBoolean(false);

    /**
     * The port, and through the constructor chain the name prefix, both come from the config.
     */
    public AbstractNettyServer(NettyServerInfo nettyServerInfo) {
        this(nettyServerInfo.getPort(), nettyServerInfo);
    }

    /**
     * new InetSocketAddress(port) is the wildcard address, so the server listens on all local
     * interfaces; port 0 lets the OS pick one.
     */
    public AbstractNettyServer(int port, NettyServerInfo nettyServerInfo) {
        this(new InetSocketAddress(port), nettyServerInfo);
    }

    public AbstractNettyServer(InetSocketAddress address,NettyServerInfo nettyServerInfo) {
        this(nettyServerInfo.getNamePrefix(),address,nettyServerInfo);
    }

    public AbstractNettyServer(String namePrefix, InetSocketAddress address, NettyServerInfo nettyServerInfo) {
        this.namePrefix = Strings.trimToEmpty(namePrefix);
        this.nettyServerInfo = nettyServerInfo;
        this.enableEpoll = NettyUtil.isEpollEnabled();
        // This log runs before serverAddress is assigned, so toString reports port -1 here. It
        // also fixes the name, which works because namePrefix is already set.
        if (this.enableEpoll) {
            logger.info("enable epoll server = {}", this);
        }
        this.serverAddress = address;
    }

    @Override
    public final void startup() throws ServerException {
        try {
            synchronized (startupLock) {
                // A startup while already running returns without binding again.
                if (running) {
                    return;
                }
                init();
                // Waits for the bind. On a bind failure the catch block shuts the server down
                // again, and startup throws it as ServerException.
                ChannelFuture channelFuture = bootstrap.bind(serverAddress).addListener((ChannelFutureListener) this::afterStartup);
                serverChannel = (ServerSocketChannel) channelFuture.channel();
                // Set before the wait, so that if the bind fails, the shutdown in the catch block
                // sees a running server and tears down the groups init built.
                running = true;
                channelFuture.sync();
            }
        } catch (Throwable throwable) {
            // The synchronized block was left when the exception escaped it, so shutdown can take
            // the lock again here.
            logger.error("server startup failed. cause={}", throwable.toString(), throwable);
            shutdown();
            throw new ServerException(throwable); // NOSONAR

        }
    }

    @Override
    public final void shutdown() throws ServerException {
        try {
            synchronized (shutdownLock) {
                // Shutting down a stopped or never-started server does nothing.
                if (!running) {
                    return;
                }
                // destory only starts the close, so the groups may still be stopping after this
                // returns and running reads false.
                destory();
                // destory shuts the groups down, so the next startup builds new ones.
                initFlag.set(false);
                running = false;
            }
        } catch (Throwable throwable) {
            logger.error("server shutdown failed. cause={}", throwable.toString(), throwable);
            throw new ServerException(throwable);

        }
    }

    @Override
    public int getServerPort() {
        InetSocketAddress address = getListenAddress();
        // Returns -1 when there is neither a channel nor a configured address.
        return null != address ? address.getPort() : -1;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public InetSocketAddress getListenAddress() {
        // With a live channel the bound address is returned, so a configured port 0 reports the
        // port the OS actually picked.
        if (serverChannel == null) {
            return getServerAddress();
        }
        return serverChannel.localAddress();
    }

    @Override
    public String getAlias() {
        // Built and fixed on the first call: for a name N the alias is N, a slash, then the short
        // release version. Later calls return that same string.
        aliasRef.compareAndSet(null, String.format("%s/%s", getName(), Infos.shortReleaseVersion()));
        return aliasRef.get();
    }

    @Override
    public String getName() {
        // The first call to getName or setName fixes the name. Each later call still asks
        // NamespaceUtil for a new candidate, which compareAndSet then discards.
        setName(NamespaceUtil.newIdName(this.getNamPrefix(), getClass()));
        return name.get();
    }

    public EventLoopGroup getWorker() {
        return worker;
    }

    public EventLoopGroup getBoss() {
        return boss;
    }

    public ServerBootstrap getBootstrap() {
        return bootstrap;
    }

    public ServerSocketChannel getServerChannel() {
        return serverChannel;
    }

    public boolean isEnableEpoll() {
        return enableEpoll;
    }

    public InetSocketAddress getServerAddress() {
        return serverAddress;
    }

    @Override
    public String toString() {
        return getName() + "{" + "port=" + getServerPort() + '}';
    }

    protected final String getNamPrefix() {
        return namePrefix;
    }

    /**
     * Takes effect only while no name is set, so a subclass must call it before getName, toString
     * or the constructor's epoll log runs.
     */
    protected final AbstractNettyServer setName(String name) {
        this.name.compareAndSet(null, name);
        return this;
    }

    /**
     * Supplies the child handler that init installs for accepted connections; it is called once
     * per init.
     */
    protected abstract ChannelHandler newWorkerChannelHandler();

    protected final NettyServerInfo getNettyServerInfo() {
        return nettyServerInfo;
    }

    /**
     * Returning null means the listening channel gets no handler, and init skips
     * bootstrap.handler.
     */
    protected ChannelHandler newBossChannelHandler() {
        return null;
    }

    protected ServerBootstrap newServerBootstrap() {
        return new ServerBootstrap();
    }

    protected EventLoopGroup newWorkerEventLoopGroup() {
        EventLoopGroup worker;
        // The thread count comes from the worker config. With NIO, the config's I/O ratio also
        // sets the share of loop time spent on I/O versus queued tasks. The epoll branch does not
        // use that ratio.
        if (enableEpoll) {
            worker = new EpollEventLoopGroup(nettyServerInfo.getWorker().getThreads(), new NettyThreadFactory("Epoll", "Server-Worker", false));
        } else {
            NioEventLoopGroup nioWorker = new NioEventLoopGroup(nettyServerInfo.getWorker().getThreads(), new NettyThreadFactory("NIO", "Server-Worker", false));
            nioWorker.setIoRatio(nettyServerInfo.getWorker().getIoRatio());
            worker = nioWorker;
        }
        return worker;
    }

    protected EventLoopGroup newBossEventLoopGroup() {
        EventLoopGroup boss;
        // Same pattern as the worker group but read from the boss config; in a ServerBootstrap the
        // boss group accepts connections and hands them to the worker group.
        if (enableEpoll) {
            boss = new EpollEventLoopGroup(nettyServerInfo.getBoss().getThreads(), new NettyThreadFactory("Epoll", "Server-Boss", false));
        } else {
            NioEventLoopGroup nioBoss = new NioEventLoopGroup(nettyServerInfo.getBoss().getThreads(), new NettyThreadFactory("NIO", "Server-Boss", false));
            nioBoss.setIoRatio(nettyServerInfo.getBoss().getIoRatio());
            boss = nioBoss;
        }
        return boss;
    }

    protected ChannelFactory<? extends ServerChannel> newServerChannelFactory() {
        ChannelFactory<? extends ServerChannel> channelFactory;
        // The channel class must match the group type, since an epoll channel cannot register on
        // an NIO loop or the reverse; the shared flag keeps the two paired.
        if (enableEpoll) {
            channelFactory = EpollServerSocketChannel::new;
        } else {
            channelFactory = NioServerSocketChannel::new;
        }
        return channelFactory;
    }

    protected void init() throws Exception {
        // Guarded so the bootstrap and groups are created once per start; shutdown clears the
        // guard, and later calls before it do nothing.
        if (initFlag.compareAndSet(false, true)) {
            // The factories run in this order, so a subclass's handler factories may rely on the
            // boss and worker groups already existing.
            this.bootstrap = newServerBootstrap();
            boss = newBossEventLoopGroup();
            worker = newWorkerEventLoopGroup();
            ChannelFactory<? extends ServerChannel> channelFactory = newServerChannelFactory();
            ChannelHandler bossHandler = newBossChannelHandler();
            ChannelHandler workerHandler = newWorkerChannelHandler();
            if (bossHandler != null) {
                this.bootstrap.handler(bossHandler);
            }
            this.bootstrap.group(boss, worker).channelFactory(channelFactory).childHandler(workerHandler);
            // config runs last, after groups, channel factory and handlers are set, so overrides
            // can add or replace options.
            config(this.bootstrap);
        }
    }

    protected void config(ServerBootstrap bootstrap) throws Exception {
        // SO_REUSEADDR applies to the listening socket and lets a restart bind a port still in
        // TIME_WAIT. Keepalive and the default allocator apply to each accepted child. Overrides
        // should call super to keep these settings.
        bootstrap.option(ChannelOption.SO_REUSEADDR, true).childOption(ChannelOption.SO_KEEPALIVE, true).childOption(ChannelOption.ALLOCATOR, ByteBufAllocator.DEFAULT);
        if (enableEpoll) {
            // SO_REUSEPORT is a Unix socket option, so it is set only on epoll channels; it lets
            // several sockets bind the same port.
            bootstrap.option(UnixChannelOption.SO_REUSEPORT, true);
        }
    }

    protected void destory() throws Exception {
        // Shutdown order is close the listening socket, then the boss group, then the worker
        // group. afterShutdown runs only after the worker group finishes, and only if it exists.
        // The groups are read now, so the groups of a later startup are not shut down.
        EventLoopGroup boss = this.boss;
        EventLoopGroup worker = this.worker;
        // serverChannel is non-null here because shutdown calls this only while running, and
        // startup sets running after storing the channel.
        serverChannel.close().addListener(future -> {
            if (boss == null) {
                return;
            }
            boss.shutdownGracefully().addListener(f -> {
                if (worker != null) {
                    worker.shutdownGracefully().addListener(this::afterShutdown);
                }
            });
        });
    }

    protected void afterStartup(ChannelFuture future) {
        Throwable cause = future.cause();
        if (cause != null) {
            // Rethrows the bind failure unwrapped. It runs inside the listener, so this throw does
            // not reach startup's catch block; startup sees the failure through its own wait.
            PlatformDependent.throwException(cause);
        }
        // Reached only when the bind succeeded, since a failure was rethrown above.
        logger.info("{} start (port = {}, pid = {}, os = {}) ...", getName(), getServerPort(), JvmUtil.pidNumber(), SystemPlatforms.OS_NAME);
    }

    protected void afterShutdown(Future future) {
        Throwable cause = future.cause();
        // The future is the worker group's termination; a failure there is only logged, because
        // nothing waits on it.
        if (cause != null) {
            logger.warn("stopAfter error={}", cause.toString(), cause);
        }
        logger.info("{} stop [port = {} , cause = {}]...", getName(), getServerPort(), cause);
        // With the channel cleared, getListenAddress falls back to the configured address. A
        // server started again meanwhile keeps its new channel.
        if (!running) {
            serverChannel = null;
        }
    }

}
