/*
 * Tests the config manager against the stub server's config state: ConfigManager.getInstance()
 * must be a PluginConfig whose start request stores, per key, a bean with an AB value and JSON
 * data. Listeners added with addRequestCallback receive true or false per request; requested()
 * waits for the first true, and requestAgain changes server or app state, then calls afterSDKInit
 * to send a new request. Result lists are synchronized so the test thread can read them while
 * callbacks add to them.
 */
package com.jalnoren.plugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.interfaces.IConfigManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;

public class PluginConfigTest extends AppTestBase {
    /**
     * Collects what the listener added in requested() hears.
     */
    private final List<Boolean> results = Collections.synchronizedList(new ArrayList<>());

    private IConfigManager requested() throws Exception {
        IConfigManager config = ConfigManager.getInstance();
        config.addRequestCallback(results::add);
        // a listener added while the start's request is being stored hears false first, then true
        await(() -> results.contains(true));
        return config;
    }

    @Test
    public void startRequestsAndStoresTheFirstBeanOfEachKey() throws Exception {
        // Waits until the start's request has been stored before reading values.
        IConfigManager config = requested();
        assertTrue(config instanceof PluginConfig);
        assertTrue(((PluginConfig) config).hasUpdate());
        // With no field name the whole data string is returned, typed as String.
        assertEquals("{\"albumId\": 12, \"title\": \"Bedtime\"}",
                config.getConfig("matrix_HomeAudioAlbum", null, "none", String.class));
        // "B" is the AB value of the bean stored for this key.
        assertEquals("B", config.getABValue("matrix_HomeAudioAlbum"));
        assertTrue(config.getConfig("matrix_Hw_Market_Download", null, false));
    }

    @Test
    public void encryptKeyReadsAFieldOfTheData() throws Exception {
        IConfigManager config = requested();
        assertEquals("Bedtime", config.getConfig("matrix_HomeAudioAlbum", "title", "none"));
        // A field name reads from the data JSON, e.g. albumId gives 12 as an int.
        assertEquals(12, config.getConfig("matrix_HomeAudioAlbum", "albumId", 0));
        assertEquals("none", config.getConfig("matrix_HomeAudioAlbum", "missing", "none"));
        // An unknown key returns the default, here 5L.
        assertEquals(5L, config.getConfig("unknown", "albumId", 5L));
        assertNull(config.getABValue("unknown"));
        // a stored value of another type falls back to the default
        assertEquals(3, config.getConfig("matrix_HomeAudioAlbum", "title", 3));
    }

    /** Waits for the start's request, then requests again; a fresh listener hears the stored result, then this one. */
    private List<Boolean> requestAgain(Runnable change) throws Exception {
        requested();
        // The change is made before the second request is sent.
        change.run();
        PluginConfig plugin = (PluginConfig) ConfigManager.getInstance();
        List<Boolean> again = Collections.synchronizedList(new ArrayList<>());
        plugin.addRequestCallback(again::add);
        // The fresh listener hears the stored result first.
        await(() -> again.size() == 1);
        // afterSDKInit sends a new request; its result becomes the second entry.
        plugin.afterSDKInit();
        await(() -> again.size() == 2);
        return again;
    }

    @Test
    public void emptyResponseFinishesWithoutUpdate() throws Exception {
        // Removing app "2" from the stub's config makes the second response empty: stored true,
        // then false.
        assertEquals(Arrays.asList(true, false), requestAgain(
                () -> StubServer.cast(StubServer.cast(server.state.get("config")).get("apps")).remove("2")));
        // what the first request stored stays
        assertEquals("B", ConfigManager.getInstance().getABValue("matrix_HomeAudioAlbum"));
    }

    @Test
    public void aValueReadBeforeANewerConfigArrivesIsReadFromTheNewConfig() throws Exception {
        assertEquals(Arrays.asList(true, true), requestAgain(() -> {
            // The old title is read first, so the later read proves the new config replaced it.
            assertEquals("Bedtime", ConfigManager.getInstance().getConfig("matrix_HomeAudioAlbum", "title", "none"));
            StubServer.cast(StubServer.cast(StubServer.cast(server.state.get("config")).get("apps")).get("2")).put(
                    "matrix_HomeAudioAlbum", List.of(Map.of("abValue", "A", "data", "{\"albumId\": 7, \"title\": \"Songs\"}")));
        }));
        // The value now comes from the bean the second request stored.
        assertEquals("Songs", ConfigManager.getInstance().getConfig("matrix_HomeAudioAlbum", "title", "none"));
    }

    @Test
    public void requestErrorReportsFalse() throws Exception {
        // An unreachable server URL makes the second request fail and report false.
        assertEquals(Arrays.asList(true, false), requestAgain(() -> App.getAppInfo().serverUrl = "http://127.0.0.1:1/"));
    }

    @Test
    public void callbacksAreSingleShotAndRemovable() throws Exception {
        // the first listener came before or after the start's request finished: either way the next request is its last
        IConfigManager config = requested();
        List<Boolean> late = Collections.synchronizedList(new ArrayList<>());
        IConfigManager.RequestCallback removed = late::add;
        config.addRequestCallback(late::add);
        await(() -> late.size() == 1);
        // The removed callback also writes to late: when added it hears the stored result at once
        // (two entries), and removal keeps it from the next request.
        config.addRequestCallback(removed);
        config.removeRequestCallback(removed);
        ((PluginConfig) config).afterSDKInit();
        // The third entry is the first late listener hearing the new request.
        await(() -> late.size() == 3);
        // Gives any stray extra callback time to arrive before the counts are taken.
        Thread.sleep(200);
        // The first listener was told once and dropped, so this count must not grow through the
        // next request.
        int heard = results.size();
        List<Boolean> next = Collections.synchronizedList(new ArrayList<>());
        config.addRequestCallback(next::add);
        ((PluginConfig) config).afterSDKInit();
        // next hears the stored result, then this request's result.
        await(() -> next.size() == 2);
        Thread.sleep(200);
        // the late listener got the stored result, the removed one's, then one more; those told once were dropped
        assertEquals(3, late.size());
        assertEquals(heard, results.size());
        assertSame(config, ConfigManager.getInstance());
    }
}
