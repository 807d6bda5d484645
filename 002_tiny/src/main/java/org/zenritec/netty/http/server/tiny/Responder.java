package org.zenritec.netty.http.server.tiny;

import io.netty.handler.codec.http.HttpRequest;

/**
 * Has one abstract method, so a lambda or method reference can act as a responder.
 */
@FunctionalInterface
public interface Responder {

    /**
     * 处理请求
     * @param request HttpRequest
     * @param responseHead ResponseHead
     * @return Object
     * @throws Exception Exception
     */
    Object receive(HttpRequest request, ResponseHead responseHead) throws Exception;
}
