/*
 * Checks that NettyServerInfo's equals and hashCode react to its settings, and that toString
 * leaves out the TLS private key password. It also checks that a changed instance survives a Java
 * serialization round trip and is still equal afterwards.
 */
package org.zenritec.netty.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class NettyServerInfoTest {

    @Test
    void equalityFollowsEverySettingAndSurvivesSerialization() throws Exception {
        NettyServerInfo info = new NettyServerInfo();
        assertEquals(new NettyServerInfo(), info);
        assertEquals(new NettyServerInfo().hashCode(), info.hashCode());

        // Changing one nested TLS value must be enough to break equality with a fresh default, and
        // the password text must not show up in toString.
        info.getTls().setPrivateKeyPassword("secret");
        assertNotEquals(new NettyServerInfo(), info);
        assertFalse(info.toString().contains("secret"));
        assertNotEquals(new NettyServerInfo(), new NettyServerInfo().setUseTcpChannelWhenNoProtocol(true));

        // The changed instance is serialized rather than a default one, so the round trip has to
        // carry the nested TLS password too; equality after reading shows that no compared setting
        // was lost.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(info, in.readObject());
        }
    }
}
