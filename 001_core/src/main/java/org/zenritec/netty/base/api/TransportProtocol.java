package org.zenritec.netty.base.api;

/**
 * The transport a server listens on.
 */
public enum TransportProtocol {
    TCP
}
