// Stand-in for the Digital Bible Toolkit client (not served by any registry): an audio server location, host[:port] with no scheme and no trailing slash.
package com.faithcomesbyhearing.dbt.model;

public class AudioLocation {
    private final String baseUrl;

    public AudioLocation(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String toString() {
        return "AudioLocation{" + baseUrl + "}";
    }
}
