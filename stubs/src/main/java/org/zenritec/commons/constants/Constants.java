package org.zenritec.commons.constants;

/**
 * Stand-in for the maker's commons library: shared constants.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Spring Boot's defaults.
     */
    public static final class Spring {

        public static final int DEFAULT_SERVER_PORT_NUMBER = 8080;

        private Spring() {
        }
    }
}
