/*
 * Holds the TLS settings: an enabled flag plus the certificate file, private key file and key
 * password. All three are strings that default to null, and setters return this for chaining and
 * accept null or any path unchecked.
 */
package org.zenritec.netty.core.config;

import java.io.Serializable;
import java.util.Objects;

public class NettyServerTlsInfo implements Serializable {

    private static final long serialVersionUID = -8265409022665579259L;
    /**
     * TLS starts disabled and the three strings start null, so a fresh instance carries no key
     * material.
     */
    private boolean enabled = false;
    private String certificateFile = null;
    private String privateKeyFile = null;
    private String privateKeyPassword = null;

    public boolean isEnabled() {
        return enabled;
    }

    public NettyServerTlsInfo setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getCertificateFile() {
        return certificateFile;
    }

    public NettyServerTlsInfo setCertificateFile(final String certificateFile) {
        this.certificateFile = certificateFile;
        return this;
    }

    public String getPrivateKeyFile() {
        return privateKeyFile;
    }

    public NettyServerTlsInfo setPrivateKeyFile(final String privateKeyFile) {
        this.privateKeyFile = privateKeyFile;
        return this;
    }

    public String getPrivateKeyPassword() {
        return privateKeyPassword;
    }

    public NettyServerTlsInfo setPrivateKeyPassword(final String privateKeyPassword) {
        this.privateKeyPassword = privateKeyPassword;
        return this;
    }

    @Override
    public int hashCode() {
        // The password takes part in the hash and in equals, so two configs that differ only by
        // password are unequal even though their toString output looks identical.
        return Objects.hash(certificateFile, enabled, privateKeyFile, privateKeyPassword);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NettyServerTlsInfo other = (NettyServerTlsInfo) obj;
        return Objects.equals(certificateFile, other.certificateFile) && enabled == other.enabled
                && Objects.equals(privateKeyFile, other.privateKeyFile)
                && Objects.equals(privateKeyPassword, other.privateKeyPassword);
    }

    /**
     * A null password prints as null; any non-null value prints as the same six asterisks, which
     * also hides its length.
     */
    @Override
    public String toString() {
        /* The password is masked so it never ends up in logs. */
        return "NettyServerTlsInfo [enabled=" + enabled + ", certificateFile=" + certificateFile + ", privateKeyFile="
                + privateKeyFile + ", privateKeyPassword=" + (privateKeyPassword == null ? null : "******") + "]";
    }
}
