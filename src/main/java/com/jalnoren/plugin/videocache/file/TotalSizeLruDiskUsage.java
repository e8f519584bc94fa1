/*
 * Limits the cache by total bytes: accept passes while the total size given to it is no greater
 * than maxSize. The constructor rejects zero or negative limits.
 */
package com.jalnoren.plugin.videocache.file;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;

public class TotalSizeLruDiskUsage extends LruDiskUsage {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        // A size equal to maxSize still passes; the file and totalCount arguments are ignored.
        return totalSize <= maxSize;
    }
}
