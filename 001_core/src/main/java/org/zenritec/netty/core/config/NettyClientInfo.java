package org.zenritec.netty.core.config;

import java.util.Objects;

/**
 * Root of the client settings. The handler group is final and built here, so its getter never
 * returns null.
 */
public class NettyClientInfo extends AbstractNettySettingInfo {

    private static final long serialVersionUID = -4430620437467187131L;
    private final NettyHandlerInfo handler = new NettyHandlerInfo();

    public NettyHandlerInfo getHandler() {
        return handler;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(handler);
    }

    @Override
    public boolean equals(final Object obj) {
        // super.equals also requires the exact same class.
        return super.equals(obj) && Objects.equals(handler, ((NettyClientInfo) obj).handler);
    }

    @Override
    public String toString() {
        return "NettyClientInfo [handler=" + handler + ", getNamePrefix()=" + getNamePrefix() + "]";
    }
}
