/*
 * Bundles low-level channel I/O options: the Netty leak-detection level, a pair of write buffer
 * watermarks, a write spin count, and the autoClose and autoRead flags. Each setter stores its
 * argument unchecked and returns this, so values can be set in one chain, and equals and hashCode
 * cover all six fields.
 */
package org.zenritec.netty.core.config;

import io.netty.util.ResourceLeakDetector;

import java.io.Serializable;
import java.util.Objects;

public class NettyServerIoInfo implements Serializable {

    private static final long serialVersionUID = -3873926393099225011L;
    /**
     * Defaults to Netty's DISABLED level, which turns resource leak detection off; being an enum,
     * it is compared by identity in equals.
     */
    private ResourceLeakDetector.Level resourceLeakDetectorLevel = ResourceLeakDetector.Level.DISABLED;
    /**
     * 32 * 1024 = 32768. The low mark starts far below the high mark, but no setter checks that
     * low stays below high, so any pair is stored as given.
     */
    private int bufferWaterMarkLow = 32 * 1024;
    /**
     * Integer.MAX_VALUE, the largest int, so the high mark and the spin count both start at the
     * ceiling of their type.
     */
    private int bufferWaterMarkHigh = Integer.MAX_VALUE;
    private int writeSpinCount = Integer.MAX_VALUE;
    /**
     * Both flags default to true and are primitive booleans, so unlike the boxed fields elsewhere
     * they can never be null.
     */
    private boolean autoClose = true;
    private boolean autoRead = true;

    public ResourceLeakDetector.Level getResourceLeakDetectorLevel() {
        return resourceLeakDetectorLevel;
    }

    public NettyServerIoInfo setResourceLeakDetectorLevel(final ResourceLeakDetector.Level resourceLeakDetectorLevel) {
        this.resourceLeakDetectorLevel = resourceLeakDetectorLevel;
        return this;
    }

    public int getBufferWaterMarkLow() {
        return bufferWaterMarkLow;
    }

    public NettyServerIoInfo setBufferWaterMarkLow(final int bufferWaterMarkLow) {
        this.bufferWaterMarkLow = bufferWaterMarkLow;
        return this;
    }

    public int getBufferWaterMarkHigh() {
        return bufferWaterMarkHigh;
    }

    public NettyServerIoInfo setBufferWaterMarkHigh(final int bufferWaterMarkHigh) {
        this.bufferWaterMarkHigh = bufferWaterMarkHigh;
        return this;
    }

    public int getWriteSpinCount() {
        return writeSpinCount;
    }

    public NettyServerIoInfo setWriteSpinCount(final int writeSpinCount) {
        this.writeSpinCount = writeSpinCount;
        return this;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public NettyServerIoInfo setAutoClose(final boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public boolean isAutoRead() {
        return autoRead;
    }

    public NettyServerIoInfo setAutoRead(final boolean autoRead) {
        this.autoRead = autoRead;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoClose, autoRead, bufferWaterMarkHigh, bufferWaterMarkLow, resourceLeakDetectorLevel,
                            writeSpinCount);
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
        final NettyServerIoInfo other = (NettyServerIoInfo) obj;
        return autoClose == other.autoClose && autoRead == other.autoRead
                && bufferWaterMarkHigh == other.bufferWaterMarkHigh && bufferWaterMarkLow == other.bufferWaterMarkLow
                && resourceLeakDetectorLevel == other.resourceLeakDetectorLevel
                && writeSpinCount == other.writeSpinCount;
    }

    @Override
    public String toString() {
        return "NettyServerIoInfo [resourceLeakDetectorLevel=" + resourceLeakDetectorLevel + ", bufferWaterMarkLow="
                + bufferWaterMarkLow + ", bufferWaterMarkHigh=" + bufferWaterMarkHigh + ", writeSpinCount="
                + writeSpinCount + ", autoClose=" + autoClose + ", autoRead=" + autoRead + "]";
    }
}
