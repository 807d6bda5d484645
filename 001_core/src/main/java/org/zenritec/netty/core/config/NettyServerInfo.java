/*
 * Holds one server's top-level settings: an enabled flag, a port, the handler class to use, and
 * six nested setting objects (listen, remote, nrpc, mqtt, mysql, rtsp). The nested objects are
 * created with the instance and reached only through their getters, so callers change them in
 * place rather than replacing them. Further settings come from AbstractNettySettingInfo, and
 * toString also prints them through its getters. equals and hashCode defer to the superclass first
 * and then compare the local fields.
 */
package org.zenritec.netty.core.config;

import java.util.Objects;

import org.zenritec.commons.constants.Constants;
import org.zenritec.netty.core.ApplicationXContainer;
import org.zenritec.netty.core.protocol.DynamicProtocolChannelHandler;
import org.zenritec.netty.core.protocol.mqtt.config.NettyServerMqttInfo;
import org.zenritec.netty.core.protocol.mysql.config.NettyServerMySqlInfo;
import org.zenritec.netty.core.protocol.remote.config.NettyServerNRpcInfo;
import org.zenritec.netty.core.protocol.remote.config.NettyServerRemoteInfo;
import org.zenritec.netty.core.protocol.rtsp.config.NettyServerRtspInfo;

public class NettyServerInfo extends AbstractNettySettingInfo {

    private static final long serialVersionUID = 5691158843419462461L;
    private boolean enabled = false;
    /**
     * Starts from the same constant as NettyServerListenInfo.serverPort, but the two are separate
     * fields, so setting one leaves the other unchanged.
     */
    private Integer port = Constants.Spring.DEFAULT_SERVER_PORT_NUMBER;
    /**
     * Defaults to the base handler class itself; any subclass may be set in its place.
     */
    private Class<? extends DynamicProtocolChannelHandler> channelHandler = DynamicProtocolChannelHandler.class;
    /**
     * The nested objects are final and initialised here, so the Objects.equals calls in equals
     * always compare two real objects.
     */
    private final NettyServerListenInfo listen = new NettyServerListenInfo();
    private final NettyServerRemoteInfo remote = new NettyServerRemoteInfo();
    private final NettyServerNRpcInfo nrpc = new NettyServerNRpcInfo();
    private final NettyServerMqttInfo mqtt = new NettyServerMqttInfo();
    private final NettyServerMySqlInfo mysql = new NettyServerMySqlInfo();
    private final NettyServerRtspInfo rtsp = new NettyServerRtspInfo();

    /**
     * Transient, and left out of equals, hashCode and toString, so it plays no part in the
     * configuration's identity.
     */
    private final transient ApplicationXContainer application = new ApplicationXContainer();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getPort() {
        return port;
    }

    /**
     * Returns this so calls can chain, unlike setEnabled and setChannelHandler, which return void.
     */
    public NettyServerInfo setPort(final Integer port) {
        this.port = port;
        return this;
    }

    public ApplicationXContainer getApplication() {
        return application;
    }

    public Class<? extends DynamicProtocolChannelHandler> getChannelHandler() {
        return channelHandler;
    }

    public void setChannelHandler(final Class<? extends DynamicProtocolChannelHandler> channelHandler) {
        this.channelHandler = channelHandler;
    }

    public NettyServerListenInfo getListen() {
        return listen;
    }

    public NettyServerRemoteInfo getRemote() {
        return remote;
    }

    public NettyServerNRpcInfo getNrpc() {
        return nrpc;
    }

    public NettyServerMqttInfo getMqtt() {
        return mqtt;
    }

    public NettyServerMySqlInfo getMysql() {
        return mysql;
    }

    public NettyServerRtspInfo getRtsp() {
        return rtsp;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes the superclass hash with the local fields as 31 * super + Objects.hash(...);
        // channelHandler and application are not included, so two configs that differ only there
        // hash and compare the same.
        int result = super.hashCode();
        result = prime * result + Objects.hash(enabled, listen, mqtt, mysql, nrpc, port, rtsp);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass decides first on its own settings; only if it accepts do the exact-class
        // check and the cast below run.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NettyServerInfo other = (NettyServerInfo) obj;
        return enabled == other.enabled && Objects.equals(listen, other.listen) && Objects.equals(mqtt, other.mqtt)
                && Objects.equals(mysql, other.mysql) && Objects.equals(nrpc, other.nrpc)
                && Objects.equals(port, other.port)
                && Objects.equals(rtsp, other.rtsp);
    }

    @Override
    public String toString() {
        return "NettyServerInfo [enabled=" + enabled + ", port=" + port + ", listen=" + listen + ", nrpc=" + nrpc
                + ", mqtt=" + mqtt + ", mysql=" + mysql + ", rtsp=" + rtsp + ", getNamePrefix()=" + getNamePrefix()
                + ", getMaxConnectionAgeNanos()=" + getMaxConnectionAgeNanos() + ", isUseTcpChannelWhenNoProtocol()="
                + isUseTcpChannelWhenNoProtocol() + ", isUseTcpChannelWhenOutOfMaxConnection()="
                + isUseTcpChannelWhenOutOfMaxConnection() + ", getBoss()=" + getBoss() + ", getWorker()=" + getWorker()
                + ", getProcessor()=" + getProcessor() + ", getMastery()=" + getMastery() + ", getIo()=" + getIo()
                + ", getSocket()=" + getSocket() + ", getTls()=" + getTls() + ", getHttp()=" + getHttp() + "]";
    }
}
