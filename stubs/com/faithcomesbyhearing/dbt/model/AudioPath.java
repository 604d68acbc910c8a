// Stand-in for the Digital Bible Toolkit client (not served by any registry): the path of one chapter's audio file on the server, with no leading slash.
package com.faithcomesbyhearing.dbt.model;

public class AudioPath {
    private final String path;

    public AudioPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "AudioPath{" + path + "}";
    }
}
