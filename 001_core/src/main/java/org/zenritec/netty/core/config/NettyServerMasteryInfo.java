/*
 * Groups shutdown settings for the server: a graceful-shutdown flag, one main await time, and
 * three event-related durations, all fields named in seconds. Every setter returns this and stores
 * its value unchecked, and all five fields enter equals and hashCode.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

public class NettyServerMasteryInfo implements Serializable {

    private static final long serialVersionUID = -9110249571117304629L;
    /**
     * Graceful shutdown is on by default; the remaining fields are plain numbers with no flag of
     * their own.
     */
    private boolean gracefulShutdown = true;
    /**
     * Defaults to 10 seconds for the main wait, against 60 for eventShutdownAwaitSeconds, so the
     * event wait starts six times longer.
     */
    private int shutdownAwaitSeconds = 10;
    /**
     * The quiet period and timeout are long and default to 0, while the two await values are int;
     * a negative value passed to any setter is stored as is.
     */
    private long eventShutdownQuietPeriodSeconds = 0L;
    private long eventShutdownTimeoutSeconds = 0L;
    private int eventShutdownAwaitSeconds = 60;

    public boolean isGracefulShutdown() {
        return gracefulShutdown;
    }

    public NettyServerMasteryInfo setGracefulShutdown(final boolean gracefulShutdown) {
        this.gracefulShutdown = gracefulShutdown;
        return this;
    }

    public int getShutdownAwaitSeconds() {
        return shutdownAwaitSeconds;
    }

    public NettyServerMasteryInfo setShutdownAwaitSeconds(final int shutdownAwaitSeconds) {
        this.shutdownAwaitSeconds = shutdownAwaitSeconds;
        return this;
    }

    public long getEventShutdownQuietPeriodSeconds() {
        return eventShutdownQuietPeriodSeconds;
    }

    public NettyServerMasteryInfo setEventShutdownQuietPeriodSeconds(final long eventShutdownQuietPeriodSeconds) {
        this.eventShutdownQuietPeriodSeconds = eventShutdownQuietPeriodSeconds;
        return this;
    }

    public long getEventShutdownTimeoutSeconds() {
        return eventShutdownTimeoutSeconds;
    }

    public NettyServerMasteryInfo setEventShutdownTimeoutSeconds(final long eventShutdownTimeoutSeconds) {
        this.eventShutdownTimeoutSeconds = eventShutdownTimeoutSeconds;
        return this;
    }

    public int getEventShutdownAwaitSeconds() {
        return eventShutdownAwaitSeconds;
    }

    /**
     * An int, unlike the long quiet period and timeout, so it cannot express values above
     * Integer.MAX_VALUE seconds.
     */
    public NettyServerMasteryInfo setEventShutdownAwaitSeconds(final int eventShutdownAwaitSeconds) {
        this.eventShutdownAwaitSeconds = eventShutdownAwaitSeconds;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventShutdownAwaitSeconds, eventShutdownQuietPeriodSeconds, eventShutdownTimeoutSeconds,
                            gracefulShutdown, shutdownAwaitSeconds);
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
        final NettyServerMasteryInfo other = (NettyServerMasteryInfo) obj;
        // Compares all five fields with == because each is a primitive; the check lists them in a
        // different order from the declarations, which does not change the result.
        return eventShutdownAwaitSeconds == other.eventShutdownAwaitSeconds
                && eventShutdownQuietPeriodSeconds == other.eventShutdownQuietPeriodSeconds
                && eventShutdownTimeoutSeconds == other.eventShutdownTimeoutSeconds
                && gracefulShutdown == other.gracefulShutdown && shutdownAwaitSeconds == other.shutdownAwaitSeconds;
    }

    @Override
    public String toString() {
        return "NettyServerMasteryInfo [gracefulShutdown=" + gracefulShutdown + ", shutdownAwaitSeconds="
                + shutdownAwaitSeconds + ", eventShutdownQuietPeriodSeconds=" + eventShutdownQuietPeriodSeconds
                + ", eventShutdownTimeoutSeconds=" + eventShutdownTimeoutSeconds + ", eventShutdownAwaitSeconds="
                + eventShutdownAwaitSeconds + "]";
    }
}
