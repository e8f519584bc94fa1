// Stand-in for the Kuaishou ad SDK's KsScene (the request).
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) { scene = new KsScene(posId); }
        /**
         * The orientation is ignored in this stub; the Kuaishou SDK keeps it on the scene for the
         * ad it serves.
         */
        public Builder screenOrientation(int orientation) { return this; }
        public Builder adNum(int num) { scene.adNum = num; return this; }
        public KsScene build() { return scene; }
    }
}
