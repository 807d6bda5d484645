package org.zenritec.netty.http.server.tiny;

/**
 * Head of the response that a Responder answers; it holds nothing yet.
 */
public class ResponseHead {

}
