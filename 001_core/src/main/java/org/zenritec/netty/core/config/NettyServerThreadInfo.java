package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * Size of an event loop group. Setters return this for chaining.
 */
public class NettyServerThreadInfo implements Serializable {

    private static final long serialVersionUID = 2630813712524947461L;
    /**
     * 0 lets Netty pick its default count, twice the available processors.
     */
    private int threads = 0;
    /**
     * Percent of time an NIO loop spends on I/O; Netty takes 1 to 100 and defaults to 50.
     */
    private int ioRatio = 50;

    public int getThreads() {
        return threads;
    }

    public NettyServerThreadInfo setThreads(final int threads) {
        this.threads = threads;
        return this;
    }

    public int getIoRatio() {
        return ioRatio;
    }

    public NettyServerThreadInfo setIoRatio(final int ioRatio) {
        this.ioRatio = ioRatio;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ioRatio, threads);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NettyServerThreadInfo other = (NettyServerThreadInfo) obj;
        return ioRatio == other.ioRatio && threads == other.threads;
    }

    @Override
    public String toString() {
        return "NettyServerThreadInfo [threads=" + threads + ", ioRatio=" + ioRatio + "]";
    }
}
