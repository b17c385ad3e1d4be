// Stand-in for Aria's DownloadTask: the state of one download handed to the annotated handlers.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String mPath;
    private final int mPercent;

    DownloadTask(String path, int percent) {
        mPath = path;
        mPercent = percent;
    }

    public int getPercent() {
        return mPercent;
    }

    public String getDownloadPath() {
        return mPath;
    }
}
