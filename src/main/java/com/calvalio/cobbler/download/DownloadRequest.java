/*
 * Describes one download by its url, folder and file name, filled in through Builder; each
 * instance draws the next task id from a shared counter, so the first request gets 1.
 */
package com.calvalio.cobbler.download;

import java.util.concurrent.atomic.AtomicLong;

public class DownloadRequest {
    private static final AtomicLong IDS = new AtomicLong();
    public final long taskId = IDS.incrementAndGet();
    public String url;
    public String fileName;
    public String filePath;

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls still change it.
         */
        public DownloadRequest build() {
            return request;
        }
    }
}
