package org.zenritec.netty.core.config;

import java.io.Serializable;

/**
 * HTTP settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerHttpInfo implements Serializable {

    private static final long serialVersionUID = 2671521945691753783L;

    @Override
    public int hashCode() {
        return NettyServerHttpInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerHttpInfo []";
    }
}
