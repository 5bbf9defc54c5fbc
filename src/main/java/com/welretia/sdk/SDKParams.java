/*
 * Read-only view over configuration Properties; getString returns null when a key is absent.
 */
package com.welretia.sdk;

import java.util.Properties;

public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * False when the key is absent.
     */
    public boolean getBoolean(String key) {
        // parseBoolean gives true only for "true" in any case; any other text counts as false.
        return Boolean.parseBoolean(properties.getProperty(key));
    }
}
