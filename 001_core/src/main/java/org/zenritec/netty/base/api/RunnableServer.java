package org.zenritec.netty.base.api;

/**
 * A server that can be handed to a thread or an executor.
 */
public interface RunnableServer extends Server, Runnable {

}
