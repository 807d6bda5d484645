package org.zenritec.netty.core.protocol.rtsp.config;

import java.io.Serializable;

/**
 * RTSP settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerRtspInfo implements Serializable {

    private static final long serialVersionUID = 3102228744887297882L;

    @Override
    public int hashCode() {
        return NettyServerRtspInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerRtspInfo []";
    }
}
