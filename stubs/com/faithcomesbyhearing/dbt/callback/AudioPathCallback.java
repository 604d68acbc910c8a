// Stand-in for the Digital Bible Toolkit client (not served by any registry): result of Dbt.getAudioPath, delivered on the main thread.
package com.faithcomesbyhearing.dbt.callback;

import com.faithcomesbyhearing.dbt.model.AudioPath;

import java.util.List;

public interface AudioPathCallback {
    void success(List<AudioPath> response);

    void failure(Exception exception);
}
