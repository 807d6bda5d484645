package org.zenritec.netty.core;

/**
 * @deprecated replace by {@link org.zenritec.netty.base.api.Recyclable}
 */
@Deprecated
public interface Recyclable extends org.zenritec.netty.base.api.Recyclable {

}
