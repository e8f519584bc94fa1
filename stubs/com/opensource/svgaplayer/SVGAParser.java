// Stand-in for SVGAPlayer-Android's SVGAParser (not on Maven Central): reads an animation file from the assets
// and hands the result to the completion. The stand-in file format is plain text: "frames=N" and "fps=N" lines.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SVGAParser {
    private static final Map<String, SVGAVideoEntity> CACHE = new HashMap<>();
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public void parse(String name, ParseCompletion callback) {
        parse(name, callback, true);
    }

    /**
     * Parses the asset {@code name}; with {@code cache} the parsed entity is kept and reused for the same name.
     */
    public void parse(String name, ParseCompletion callback, boolean cache) {
        SVGAVideoEntity entity;
        synchronized (CACHE) {
            entity = cache ? CACHE.get(name) : null;
        }
        if (entity == null) {
            try (InputStream in = context.getAssets().open(name)) {
                entity = SVGAVideoEntity.read(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                callback.onError();
                return;
            }
            if (cache) {
                synchronized (CACHE) {
                    CACHE.put(name, entity);
                }
            }
        }
        callback.onComplete(entity);
    }
}
