package com.garvirio.crema.module.network.downloader;

/** Told of every image download that finished, with the file it was saved to. */
public interface IDownloadCompleteAction {
    void onComplete(String url, String savedPath);
}
