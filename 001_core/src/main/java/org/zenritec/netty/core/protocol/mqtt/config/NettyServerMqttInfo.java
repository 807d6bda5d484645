package org.zenritec.netty.core.protocol.mqtt.config;

import java.io.Serializable;

/**
 * MQTT settings of the server. It holds no setting yet, so all instances are equal.
 */
public class NettyServerMqttInfo implements Serializable {

    private static final long serialVersionUID = -3720958657989204912L;

    @Override
    public int hashCode() {
        return NettyServerMqttInfo.class.getName().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public String toString() {
        return "NettyServerMqttInfo []";
    }
}
