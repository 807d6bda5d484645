/*
 * Holds the settings common to server and client: a name prefix, a connection age limit, two TCP
 * fallback flags and eight nested groups for thread pools, mastery, I/O, socket, TLS and HTTP.
 * Scalar setters return the base type, so on a subclass a chained call after them sees only
 * base-class methods. equals and hashCode go field by field and into every nested group, so two
 * settings are equal only when each nested group is equal too.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * Settings shared by servers and clients. The nested groups are final and built here, so their
 * getters never return null; change them in place through their own setters.
 */
public abstract class AbstractNettySettingInfo implements Serializable {

    private static final long serialVersionUID = -2447398718216411520L;
    /**
     * Null until set: names then carry no prefix.
     */
    private String namePrefix;
    /**
     * Long.MAX_VALUE puts no practical limit on a connection's age.
     */
    private long maxConnectionAgeNanos = Long.MAX_VALUE;
    /**
     * Both fallbacks are off by default; DynamicProtocolChannelHandler reads the no-protocol flag
     * through NettyServerInfo to choose between passing a message on and releasing it and closing
     * the connection.
     */
    private boolean useTcpChannelWhenNoProtocol = false;
    private boolean useTcpChannelWhenOutOfMaxConnection = false;
    /**
     * One boss thread accepts; the worker and processor groups take Netty's default count.
     */
    private final NettyServerThreadInfo boss = new NettyServerThreadInfo().setThreads(1);
    /**
     * Worker and processor start at the NettyServerThreadInfo defaults: threads 0 and ioRatio 50.
     */
    private final NettyServerThreadInfo worker = new NettyServerThreadInfo();
    private final NettyServerThreadInfo processor = new NettyServerThreadInfo();
    /**
     * These references have no setters, so every settings object owns its own group instances and
     * callers reconfigure them by changing the returned object.
     */
    private final NettyServerMasteryInfo mastery = new NettyServerMasteryInfo();
    private final NettyServerIoInfo io = new NettyServerIoInfo();
    private final NettyServerSocketInfo socket = new NettyServerSocketInfo();
    private final NettyServerTlsInfo tls = new NettyServerTlsInfo();
    private final NettyServerHttpInfo http = new NettyServerHttpInfo();

    public String getNamePrefix() {
        return namePrefix;
    }

    public AbstractNettySettingInfo setNamePrefix(final String namePrefix) {
        this.namePrefix = namePrefix;
        return this;
    }

    public long getMaxConnectionAgeNanos() {
        return maxConnectionAgeNanos;
    }

    /**
     * The value is stored unchecked; zero or a negative number is kept as given.
     */
    public AbstractNettySettingInfo setMaxConnectionAgeNanos(final long maxConnectionAgeNanos) {
        this.maxConnectionAgeNanos = maxConnectionAgeNanos;
        return this;
    }

    /**
     * Whether a connection that speaks no known protocol stays open as a plain TCP channel.
     */
    public boolean isUseTcpChannelWhenNoProtocol() {
        return useTcpChannelWhenNoProtocol;
    }

    public AbstractNettySettingInfo setUseTcpChannelWhenNoProtocol(final boolean useTcpChannelWhenNoProtocol) {
        this.useTcpChannelWhenNoProtocol = useTcpChannelWhenNoProtocol;
        return this;
    }

    public boolean isUseTcpChannelWhenOutOfMaxConnection() {
        return useTcpChannelWhenOutOfMaxConnection;
    }

    public AbstractNettySettingInfo setUseTcpChannelWhenOutOfMaxConnection(
            final boolean useTcpChannelWhenOutOfMaxConnection) {
        this.useTcpChannelWhenOutOfMaxConnection = useTcpChannelWhenOutOfMaxConnection;
        return this;
    }

    public NettyServerThreadInfo getBoss() {
        return boss;
    }

    public NettyServerThreadInfo getWorker() {
        return worker;
    }

    public NettyServerThreadInfo getProcessor() {
        return processor;
    }

    public NettyServerMasteryInfo getMastery() {
        return mastery;
    }

    public NettyServerIoInfo getIo() {
        return io;
    }

    public NettyServerSocketInfo getSocket() {
        return socket;
    }

    public NettyServerTlsInfo getTls() {
        return tls;
    }

    public NettyServerHttpInfo getHttp() {
        return http;
    }

    @Override
    public int hashCode() {
        // Covers every field, the same set that equals compares.
        return Objects.hash(boss, http, io, mastery, maxConnectionAgeNanos, namePrefix, processor, socket, tls,
                            useTcpChannelWhenNoProtocol, useTcpChannelWhenOutOfMaxConnection, worker);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact runtime class, so a NettyClientInfo never equals another subclass
        // with the same base fields, and a subclass can add its own fields by calling super.equals
        // first.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AbstractNettySettingInfo other = (AbstractNettySettingInfo) obj;
        // Nested groups are compared with their own equals, so a change made in place counts: two
        // fresh instances are equal until one calls getWorker().setThreads(4).
        return Objects.equals(boss, other.boss) && Objects.equals(http, other.http) && Objects.equals(io, other.io)
                && Objects.equals(mastery, other.mastery) && maxConnectionAgeNanos == other.maxConnectionAgeNanos
                && Objects.equals(namePrefix, other.namePrefix) && Objects.equals(processor, other.processor)
                && Objects.equals(socket, other.socket) && Objects.equals(tls, other.tls)
                && useTcpChannelWhenNoProtocol == other.useTcpChannelWhenNoProtocol
                && useTcpChannelWhenOutOfMaxConnection == other.useTcpChannelWhenOutOfMaxConnection
                && Objects.equals(worker, other.worker);
    }
}
