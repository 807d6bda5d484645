package org.zenritec.netty.base.api;

/**
 * A client that can be handed to a thread or an executor.
 */
public interface RunnableClient extends Runnable {

}
