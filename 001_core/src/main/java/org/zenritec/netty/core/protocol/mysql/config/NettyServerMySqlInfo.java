package org.zenritec.netty.core.protocol.mysql.config;

import java.io.Serializable;

/**
 * MySQL protocol settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerMySqlInfo implements Serializable {

    private static final long serialVersionUID = -2875293200062377941L;

    @Override
    public int hashCode() {
        return NettyServerMySqlInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerMySqlInfo []";
    }
}
