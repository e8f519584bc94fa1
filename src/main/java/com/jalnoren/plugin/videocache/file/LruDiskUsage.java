/*
 * Subclasses supply accept to set the limit. markFileUsed touches the used file, lists its
 * folder's plain files and trims them oldest first, all in one pass.
 */
package com.jalnoren.plugin.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Marks a used file as the newest of its folder, then deletes the least recently used files of the folder
 * until {@link #accept} takes what is left.
 */
public abstract class LruDiskUsage implements DiskUsage {

    @Override
    public void markFileUsed(File file) throws IOException {
        // A missing file is not touched but its folder is still trimmed; a failed touch throws
        // before anything is deleted.
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Cannot touch " + file);
        }
        File folder = file.getParentFile();
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        List<File> lru = new ArrayList<>(Arrays.asList(files));
        // Oldest lastModified comes first, and the file just touched sorts last.
        Collections.sort(lru, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long totalSize = 0;
        for (File each : lru) {
            totalSize += each.length();
        }
        int totalCount = lru.size();
        for (File each : lru) {
            if (accept(each, totalSize, totalCount)) {
                break;
            }
            long length = each.length();
            if (each.delete()) {
                totalSize -= length;
                // Totals shrink only on a successful delete, so a file that resists deletion stays
                // counted. Example: with files of 10, 20 and 30 bytes and accept wanting
                // totalCount <= 2, the 10-byte file goes and the loop stops at the second file.
                totalCount--;
            }
        }
    }

    public abstract boolean accept(File file, long totalSize, int totalCount);
}
