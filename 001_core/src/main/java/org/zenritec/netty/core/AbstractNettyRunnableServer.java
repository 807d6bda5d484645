/*
 * Lets a Netty server be run by a thread or executor: running it performs startup, and the
 * constructors only pass their arguments through to AbstractNettyServer.
 */
package org.zenritec.netty.core;

import java.net.InetSocketAddress;

import org.zenritec.netty.base.api.RunnableServer;
import org.zenritec.netty.core.config.NettyServerInfo;

public abstract class AbstractNettyRunnableServer extends AbstractNettyServer implements RunnableServer {

    public AbstractNettyRunnableServer(InetSocketAddress address, NettyServerInfo configInfo) {
        super(address, configInfo);
    }

    public AbstractNettyRunnableServer(int port, NettyServerInfo configInfo) {
        super(port, configInfo);
    }

    public AbstractNettyRunnableServer(String namePrefix, InetSocketAddress address, NettyServerInfo configInfo) {
        super(namePrefix, address, configInfo);
    }


    @Override
    public void run() {
        // Returns once the bind has finished; the server then keeps serving on its event-loop
        // threads, not on the caller's thread.
        startup();
    }


}
