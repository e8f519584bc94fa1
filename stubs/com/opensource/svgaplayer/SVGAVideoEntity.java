// Stand-in for SVGAPlayer-Android's SVGAVideoEntity: the parsed animation (frame count and rate).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /**
     * The flag starts false here, while the library's SVGAVideoEntity starts antiAlias as true.
     */
    public boolean antiAlias;
    public final int frames;
    public final int fps;

    SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    static SVGAVideoEntity read(String text) {
        int frames = 0;
        int fps = 0;
        for (String line : text.split("\n")) {
            String[] pair = line.trim().split("=");
            if (pair.length == 2 && pair[0].equals("frames")) {
                frames = Integer.parseInt(pair[1].trim());
            } else if (pair.length == 2 && pair[0].equals("fps")) {
                fps = Integer.parseInt(pair[1].trim());
            }
        }
        if (frames <= 0 || fps <= 0) {
            throw new IllegalArgumentException("not an animation: " + text);
        }
        return new SVGAVideoEntity(frames, fps);
    }
}
