package org.zenritec.netty.base.api;

/**
 * Unchecked, so that run() can start a server without a throws clause.
 */
public class ServerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServerException(Throwable cause) {
        super(cause);
    }
}
