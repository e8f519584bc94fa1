/*
 * Tests the video cache's file helpers on their own, without a player. The videos helper writes
 * numbered 10-byte files with rising modification times, so their age order is known. A count or
 * size limit is then told one file was used, and the test checks which files survive. File names
 * are compared against the MD5 of the origin URL.
 */
package com.jalnoren.plugin.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.videocache.file.Md5FileNameGenerator;
import com.jalnoren.plugin.videocache.file.TotalCountLruDiskUsage;
import com.jalnoren.plugin.videocache.file.TotalSizeLruDiskUsage;
import com.jalnoren.utils.MD5;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Job 10: cache file names and the limits of the video cache folder. */
public class VideoCacheFilesTest extends AppTestBase {

    private static File[] videos(int count) throws Exception {
        File dir = new File(App.get().getFilesDir(), "video");
        dir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(dir, i + ".mp4");
            Files.write(files[i].toPath(), new byte[10]);
            // File i gets the time 1,000,000 × (i+1) ms, so 0.mp4 is the oldest and 3.mp4 the
            // newest before any use.
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        return files;
    }

    @Test
    public void usingAFileDropsTheLeastRecentlyUsedOverTheLimits() throws Exception {
        File[] files = videos(4);
        // Four files against a limit of 3. Using 0.mp4 makes it the newest, which leaves 1.mp4 as
        // the least recently used.
        new TotalCountLruDiskUsage(3).markFileUsed(files[0]);
        // the used file is now the newest; the oldest of the others goes
        assertTrue(files[0].isFile());
        assertFalse(files[1].isFile());
        assertTrue(files[2].isFile() && files[3].isFile());

        // The age order is now 2, 3, 0 with 30 bytes in total. Using 2.mp4 makes it 3, 0, 2, and
        // removing 3.mp4 brings the total to 20 bytes, within the limit.
        new TotalSizeLruDiskUsage(20).markFileUsed(files[2]);
        assertFalse(files[3].isFile());
        assertTrue(files[0].isFile() && files[2].isFile());
    }

    @Test
    public void namesAreTheOriginsHashWithAShortExtension() {
        Md5FileNameGenerator generator = new Md5FileNameGenerator();
        String origin = "http://host/a/song.mp4";
        assertEquals(MD5.md5For32BitLowercase(origin) + ".mp4", generator.generate(origin, "http://cdn/x/song.mp4"));
        // a play url seen before maps to its origin's name
        assertEquals(MD5.md5For32BitLowercase(origin) + ".mp4", generator.generate(null, "http://cdn/x/song.mp4"));
        // A play URL ending in ".mpeg4" still yields the origin's hash with ".mp4".
        assertEquals(MD5.md5For32BitLowercase(origin) + ".mp4", generator.generate(origin, "http://cdn/x/song.mpeg4"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aLimitMustBePositive() {
        new TotalCountLruDiskUsage(0);
    }
}
