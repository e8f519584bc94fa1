/*
 * Limits the cache by file count: accept passes while the total count given to it is no greater
 * than maxCount. The constructor rejects zero or negative limits.
 */
package com.jalnoren.plugin.videocache.file;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;

public class TotalCountLruDiskUsage extends LruDiskUsage {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int maxCount;

    public TotalCountLruDiskUsage(int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        } else {
            this.maxCount = maxCount;
        }
    }

    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        // A count equal to maxCount still passes; the file and totalSize arguments are ignored.
        return totalCount <= maxCount;
    }
}
