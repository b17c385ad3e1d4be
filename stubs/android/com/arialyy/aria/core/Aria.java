// Stand-in for the Aria downloader's entry point: Aria.download(obj).register().load(url).setFilePath(path).start().
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
