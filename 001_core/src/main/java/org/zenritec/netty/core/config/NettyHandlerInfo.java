/*
 * Settings for a client's idle detection and heartbeat: whether idle events fire, after how many
 * seconds without reading, writing or either, and whether a ping answers them up to a retry limit.
 * It is a mutable bean whose equals, hashCode and toString cover all seven fields, so two
 * instances are equal exactly when every setting matches.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * Idle and heartbeat handling of a client's channels, both off by default. Setters return this
 * for chaining.
 */
public class NettyHandlerInfo implements Serializable {

    private static final long serialVersionUID = 4163383912206529457L;
    private boolean enableIdle = false;
    /**
     * The idle times are in seconds; 0 turns that kind of idle event off.
     */
    private int idleReaderTimeSeconds = 0;
    /**
     * Writer idle defaults to 30 seconds and is the only idle time that is not 0 by default.
     */
    private int idleWriterTimeSeconds = 30;
    private int idleAllTimeSeconds = 0;
    /**
     * Off by default and kept apart from enableIdle; HeartBeatHandler acts only on IdleStateEvent,
     * so without idle events it never pings or closes anything.
     */
    private boolean enableHeartBeat = false;
    /**
     * Idle events in a row without an inbound message that are answered with a ping; one more
     * closes the channel.
     */
    private int heartBeatRetry = 3;
    /**
     * HeartBeatHandler writes this String as is, so on a socket the pipeline needs an encoder that
     * takes a String. With the default retry of 3, idle events one to three each send a ping and
     * the fourth closes the channel, unless a read resets the count in between.
     */
    private String heartBeatPing = "ping";

    public boolean isEnableIdle() {
        return enableIdle;
    }

    public NettyHandlerInfo setEnableIdle(final boolean enableIdle) {
        this.enableIdle = enableIdle;
        return this;
    }

    public int getIdleReaderTimeSeconds() {
        return idleReaderTimeSeconds;
    }

    public NettyHandlerInfo setIdleReaderTimeSeconds(final int idleReaderTimeSeconds) {
        this.idleReaderTimeSeconds = idleReaderTimeSeconds;
        return this;
    }

    public int getIdleWriterTimeSeconds() {
        return idleWriterTimeSeconds;
    }

    public NettyHandlerInfo setIdleWriterTimeSeconds(final int idleWriterTimeSeconds) {
        this.idleWriterTimeSeconds = idleWriterTimeSeconds;
        return this;
    }

    public int getIdleAllTimeSeconds() {
        return idleAllTimeSeconds;
    }

    public NettyHandlerInfo setIdleAllTimeSeconds(final int idleAllTimeSeconds) {
        this.idleAllTimeSeconds = idleAllTimeSeconds;
        return this;
    }

    public boolean isEnableHeartBeat() {
        return enableHeartBeat;
    }

    public NettyHandlerInfo setEnableHeartBeat(final boolean enableHeartBeat) {
        this.enableHeartBeat = enableHeartBeat;
        return this;
    }

    public int getHeartBeatRetry() {
        return heartBeatRetry;
    }

    /**
     * Not checked: with 0, the first idle event closes the channel, since 1 > 0 in
     * HeartBeatHandler.
     */
    public NettyHandlerInfo setHeartBeatRetry(final int heartBeatRetry) {
        this.heartBeatRetry = heartBeatRetry;
        return this;
    }

    public String getHeartBeatPing() {
        return heartBeatPing;
    }

    public NettyHandlerInfo setHeartBeatPing(final String heartBeatPing) {
        this.heartBeatPing = heartBeatPing;
        return this;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal objects always have equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(enableHeartBeat, enableIdle, heartBeatPing, heartBeatRetry, idleAllTimeSeconds,
                            idleReaderTimeSeconds, idleWriterTimeSeconds);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a plain NettyHandlerInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NettyHandlerInfo other = (NettyHandlerInfo) obj;
        return enableHeartBeat == other.enableHeartBeat && enableIdle == other.enableIdle
                && Objects.equals(heartBeatPing, other.heartBeatPing) && heartBeatRetry == other.heartBeatRetry
                && idleAllTimeSeconds == other.idleAllTimeSeconds
                && idleReaderTimeSeconds == other.idleReaderTimeSeconds
                && idleWriterTimeSeconds == other.idleWriterTimeSeconds;
    }

    @Override
    public String toString() {
        return "NettyHandlerInfo [enableIdle=" + enableIdle + ", idleReaderTimeSeconds=" + idleReaderTimeSeconds
                + ", idleWriterTimeSeconds=" + idleWriterTimeSeconds + ", idleAllTimeSeconds=" + idleAllTimeSeconds
                + ", enableHeartBeat=" + enableHeartBeat + ", heartBeatRetry=" + heartBeatRetry + ", heartBeatPing="
                + heartBeatPing + "]";
    }
}
