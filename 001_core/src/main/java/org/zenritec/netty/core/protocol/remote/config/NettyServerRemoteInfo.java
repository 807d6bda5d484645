package org.zenritec.netty.core.protocol.remote.config;

import java.io.Serializable;

/**
 * Remoting settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerRemoteInfo implements Serializable {

    private static final long serialVersionUID = -651203574895259915L;

    @Override
    public int hashCode() {
        return NettyServerRemoteInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerRemoteInfo []";
    }
}
