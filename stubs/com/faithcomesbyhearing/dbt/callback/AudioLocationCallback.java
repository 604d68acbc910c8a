// Stand-in for the Digital Bible Toolkit client (not served by any registry): result of Dbt.getAudioLocation, delivered on the main thread.
package com.faithcomesbyhearing.dbt.callback;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

import java.util.List;

public interface AudioLocationCallback {
    void success(List<AudioLocation> response);

    void failure(Exception exception);
}
