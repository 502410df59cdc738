/*
 * A key/value pair whose identity is its key alone. equals and hashCode ignore configValue, so in
 * a set or as a map key, two entries with the same key collide whatever their values. getReferer
 * builds a probe with no value, which finds the referer entry through contains or indexOf.
 */
package com.minobex.organ.commonlib.bean;

import java.util.Objects;

/**
 * A key/value entry of the server configuration.
 */
public class Config {
    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * The config entry of the image referer; equal to any Config with the same key.
     */
    public static Config getReferer() {
        Config config = new Config();
        config.setConfigKey("referer");
        return config;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with null keys count as equal through Objects.equals.
        return o instanceof Config && Objects.equals(configKey, ((Config) o).configKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(configKey);
    }
}
