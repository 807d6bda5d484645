package org.zenritec.netty.core;

/**
 * Holds the application's objects beside the server settings; it holds none yet.
 */
public class ApplicationXContainer {

}
