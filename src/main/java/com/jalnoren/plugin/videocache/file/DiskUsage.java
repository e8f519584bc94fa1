package com.jalnoren.plugin.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the cache folder within its limits when a cache file is used.
 */
public interface DiskUsage {
    void markFileUsed(File file) throws IOException;
}
