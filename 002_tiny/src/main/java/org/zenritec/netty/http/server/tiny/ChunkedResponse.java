/*
 * Declares one callback that yields an arbitrary object for each chunk index.
 */
package org.zenritec.netty.http.server.tiny;

/**
 * <p>chunk响应 </p>
 */
public interface ChunkedResponse{
    /**
     * Implementations decide what each index maps to and how many chunks exist.
     */
    Object nextChunk(int chunkIndex);
}
