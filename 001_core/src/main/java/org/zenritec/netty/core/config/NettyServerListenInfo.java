/*
 * Describes where and how the server listens: transport protocol, port, a local-only flag and a
 * transparent flag. Setters return this for chaining, and all four fields take part in equals and
 * hashCode.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

import org.zenritec.commons.constants.Constants;
import org.zenritec.netty.base.api.TransportProtocol;

public class NettyServerListenInfo implements Serializable {

    private static final long serialVersionUID = -5779724404399385208L;
    /**
     * TCP unless changed; as an enum value it is compared with == in equals.
     */
    private TransportProtocol transportProtocol = TransportProtocol.TCP;
    /**
     * A primitive int, so unlike NettyServerInfo.port it cannot hold null; it starts from the same
     * default constant.
     */
    private int serverPort = Constants.Spring.DEFAULT_SERVER_PORT_NUMBER;
    private boolean allowLocalOnly = false;
    private boolean transparent = false;

    public TransportProtocol getTransportProtocol() {
        return transportProtocol;
    }

    public NettyServerListenInfo setTransportProtocol(final TransportProtocol transportProtocol) {
        this.transportProtocol = transportProtocol;
        return this;
    }

    public int getServerPort() {
        return serverPort;
    }

    /**
     * Stores any int as given, including 0 or values outside the port range; no check is made
     * here.
     */
    public NettyServerListenInfo setServerPort(final int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public boolean isAllowLocalOnly() {
        return allowLocalOnly;
    }

    public NettyServerListenInfo setAllowLocalOnly(final boolean allowLocalOnly) {
        this.allowLocalOnly = allowLocalOnly;
        return this;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public NettyServerListenInfo setTransparent(final boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(allowLocalOnly, serverPort, transparent, transportProtocol);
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
        final NettyServerListenInfo other = (NettyServerListenInfo) obj;
        // The primitive and enum fields compare with ==, which needs no null handling; a null
        // transportProtocol matches only another null.
        return allowLocalOnly == other.allowLocalOnly && serverPort == other.serverPort
                && transparent == other.transparent && transportProtocol == other.transportProtocol;
    }

    @Override
    public String toString() {
        return "NettyServerListenInfo [transportProtocol=" + transportProtocol + ", serverPort=" + serverPort
                + ", allowLocalOnly=" + allowLocalOnly + ", transparent=" + transparent + "]";
    }
}
