/*
 * Extracts a zip archive entry by entry into a directory, streaming each file's bytes straight
 * from the archive without a temporary copy.
 */
package com.jalnoren.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压到目标目录, 失败时抛出异常
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        // The appended separator keeps a sibling such as /data/out2 from matching the prefix
        // /data/out.
        String destRoot = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry whose resolved path (after .. and links) lies outside the target stops
                // the whole extraction, and files already written stay in place.
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are created because an archive may list files without
                    // separate directory entries.
                    out.getParentFile().mkdirs();
                    // Copying from the ZipInputStream reads only the current entry's bytes, and an
                    // existing file is overwritten.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
