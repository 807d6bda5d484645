/*
 * Collects socket options for the server: boolean flags for no-delay, address reuse, keepalive and
 * two epoll-specific options, plus timeouts, linger, TCP and UDP backlogs, and send and receive
 * buffer sizes. Setters store values unchecked, and all twelve fields enter equals and hashCode.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

public class NettyServerSocketInfo implements Serializable {

    private static final long serialVersionUID = 6582985683380285070L;
    /**
     * tcpNodelay starts false, while reuseAddr, keepalive and both epoll flags start true.
     */
    private boolean tcpNodelay = false;
    private boolean reuseAddr = true;
    private boolean keepalive = true;
    private boolean epollReuseAddr = true;
    private boolean epollTcpCork = true;
    /**
     * timeout and linger are boxed and default to null, so they can be left unset; equals compares
     * them with Objects.equals, so two nulls match.
     */
    private Integer timeout;
    /**
     * Defaults to 70 and, being an int, cannot be left unset the way timeout can.
     */
    private int idleTimeout = 70;
    private Integer linger;
    private int tcpBackLog = 50;
    private int udpBackLog = 10;
    /**
     * Both buffer sizes are primitive ints defaulting to -1, yet their getters and setters use
     * Integer.
     */
    private int sendBuf = -1;
    private int receiveBuf = -1;

    public boolean isTcpNodelay() {
        return tcpNodelay;
    }

    public NettyServerSocketInfo setTcpNodelay(final boolean tcpNodelay) {
        this.tcpNodelay = tcpNodelay;
        return this;
    }

    public boolean isReuseAddr() {
        return reuseAddr;
    }

    public NettyServerSocketInfo setReuseAddr(final boolean reuseAddr) {
        this.reuseAddr = reuseAddr;
        return this;
    }

    public boolean isKeepalive() {
        return keepalive;
    }

    public NettyServerSocketInfo setKeepalive(final boolean keepalive) {
        this.keepalive = keepalive;
        return this;
    }

    public boolean isEpollReuseAddr() {
        return epollReuseAddr;
    }

    public NettyServerSocketInfo setEpollReuseAddr(final boolean epollReuseAddr) {
        this.epollReuseAddr = epollReuseAddr;
        return this;
    }

    public boolean isEpollTcpCork() {
        return epollTcpCork;
    }

    public NettyServerSocketInfo setEpollTcpCork(final boolean epollTcpCork) {
        this.epollTcpCork = epollTcpCork;
        return this;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public NettyServerSocketInfo setTimeout(final Integer timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public NettyServerSocketInfo setIdleTimeout(final int idleTimeout) {
        this.idleTimeout = idleTimeout;
        return this;
    }

    public Integer getLinger() {
        return linger;
    }

    public NettyServerSocketInfo setLinger(final Integer linger) {
        this.linger = linger;
        return this;
    }

    public int getTcpBackLog() {
        return tcpBackLog;
    }

    public NettyServerSocketInfo setTcpBackLog(final int backLog) {
        tcpBackLog = backLog;
        return this;
    }

    public int getUdpBackLog() {
        return udpBackLog;
    }

    /**
     * Returns void, unlike every other setter here, so it cannot sit in the middle of a setter
     * chain.
     */
    public void setUdpBackLog(final int udpBackLog) {
        this.udpBackLog = udpBackLog;
    }

    /**
     * Boxes the int field on every call, so the result is never null even though the return type
     * allows it.
     */
    public Integer getSendBuf() {
        return sendBuf;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException; setReceiveBuf behaves the same.
     */
    public NettyServerSocketInfo setSendBuf(final Integer sendBuf) {
        this.sendBuf = sendBuf;
        return this;
    }

    public Integer getReceiveBuf() {
        return receiveBuf;
    }

    public NettyServerSocketInfo setReceiveBuf(final Integer receiveBuf) {
        this.receiveBuf = receiveBuf;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(epollReuseAddr, epollTcpCork, idleTimeout, keepalive, linger, receiveBuf, reuseAddr,
                            sendBuf, tcpBackLog, tcpNodelay, timeout, udpBackLog);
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
        final NettyServerSocketInfo other = (NettyServerSocketInfo) obj;
        // sendBuf and receiveBuf are compared with == on their primitive fields, while linger and
        // timeout go through Objects.equals because they may be null.
        return epollReuseAddr == other.epollReuseAddr && epollTcpCork == other.epollTcpCork
                && idleTimeout == other.idleTimeout && keepalive == other.keepalive
                && Objects.equals(linger, other.linger) && receiveBuf == other.receiveBuf
                && reuseAddr == other.reuseAddr && sendBuf == other.sendBuf && tcpBackLog == other.tcpBackLog
                && tcpNodelay == other.tcpNodelay && Objects.equals(timeout, other.timeout)
                && udpBackLog == other.udpBackLog;
    }

    @Override
    public String toString() {
        return "NettyServerSocketInfo [tcpNodelay=" + tcpNodelay + ", reuseAddr=" + reuseAddr + ", keepalive="
                + keepalive + ", epollReuseAddr=" + epollReuseAddr + ", epollTcpCork=" + epollTcpCork + ", timeout="
                + timeout + ", idleTimeout=" + idleTimeout + ", linger=" + linger + ", tcpBackLog=" + tcpBackLog
                + ", udpBackLog=" + udpBackLog + ", sendBuf=" + sendBuf + ", receiveBuf=" + receiveBuf + "]";
    }
}
