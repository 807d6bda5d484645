package org.zenritec.netty.base.thread;

import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * Thread factory whose threads are named from two words, e.g. NIO-Server-Worker-1-1.
 */
public class NettyThreadFactory extends DefaultThreadFactory {

    public NettyThreadFactory(String transport, String role, boolean daemon) {
        super(transport + "-" + role, daemon);
    }
}
