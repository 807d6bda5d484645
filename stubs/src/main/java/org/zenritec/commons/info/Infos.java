package org.zenritec.commons.info;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the maker's commons library: the build's version, read from the version.properties
 * that Maven filters.
 */
public final class Infos {

    private Infos() {
    }

    /**
     * The build's version without its qualifier, e.g. 1.0.0 for 1.0.0-SNAPSHOT.
     */
    public static String shortReleaseVersion() {
        Properties properties = new Properties();
        try (InputStream in = Infos.class.getResourceAsStream("version.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String version = properties.getProperty("version");
        int qualifier = version.indexOf('-');
        return qualifier < 0 ? version : version.substring(0, qualifier);
    }
}
