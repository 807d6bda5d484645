package org.zenritec.netty.core.protocol.remote.config;

import java.io.Serializable;

/**
 * NRPC settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerNRpcInfo implements Serializable {

    private static final long serialVersionUID = -3026239342489546536L;

    @Override
    public int hashCode() {
        return NettyServerNRpcInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerNRpcInfo []";
    }
}
