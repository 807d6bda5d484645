package org.zenritec.netty.base.api;

/**
 * Marks an object that can be recycled.
 */
public interface Recyclable {

}
