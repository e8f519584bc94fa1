package com.jalnoren.plugin.videocache.file;

/**
 * Names the cache file of a url.
 */
public interface FileNameGenerator {
    String generate(String originUrl, String url);
}
