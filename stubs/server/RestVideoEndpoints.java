// Part of the backend replacement (stubs/server): rest page data, rest-page story recommendations, online video
// album and MV lists, video play addresses, and the small media files they name (served under resources/).
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class RestVideoEndpoints {
    /** Fields whose seeded value is a path under resources/ that the app takes as a full address. */
    private static final String[] URL_FIELDS = {"standby_url", "url", "aliUrl", "baiduAudioUrl", "aliAudioUrl", "image"};

    static void register(StubServer server) {
        // {"status": "1", "data": [rest data]}; the image and audio are paths under resources/
        server.route("v4/rest_data", (params, s) -> StubServer.ok(area(s).get("rest")));
        // the story recommendation; audio and app image addresses are full addresses of this server
        server.route("v4/rest_recommend", (params, s) -> StubServer.ok(withUrls(area(s).get("story"), params)));
        // an album's videos (form: id, lang)
        server.route("v4/ott_video_list", (params, s) -> {
            Object list = StubServer.cast(area(s).get("albums")).get(params.get("id"));
            return list == null ? StubServer.fail("no album " + params.get("id")) : StubServer.ok(withUrls(list, params));
        });
        // an app's MV list (form: sourceId, lang)
        server.route("v4/video_list", (params, s) -> {
            Object list = StubServer.cast(area(s).get("mv")).get(params.get("sourceId"));
            return list == null ? StubServer.fail("no videos for " + params.get("sourceId")) : StubServer.ok(withUrls(list, params));
        });
        // a video's play addresses (form: videoId), looked up in the albums and MV lists
        server.route("v4/video_info", (params, s) -> {
            Map<String, Object> video = findVideo(s, params.get("videoId"));
            if (video == null) {
                return StubServer.fail("no video " + params.get("videoId"));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("aliUrl", video.containsKey("aliUrl") ? video.get("aliUrl") : video.get("standby_url"));
            info.put("url", video.get("url"));
            return StubServer.ok(withUrls(info, params));
        });
        for (Object file : (List<?>) area(server).getOrDefault("media", new ArrayList<>())) {
            String name = (String) file;
            server.route("resources/" + name, (params, s) -> media(name));
        }
    }

    private static Map<String, Object> area(StubServer server) {
        Map<String, Object> area = StubServer.cast(server.state.get("restvideo"));
        return area == null ? new LinkedHashMap<>() : area;
    }

    private static Map<String, Object> findVideo(StubServer server, String videoId) {
        List<Object> lists = new ArrayList<>(StubServer.cast(area(server).get("albums")).values());
        lists.addAll(StubServer.cast(area(server).get("mv")).values());
        for (Object list : lists) {
            for (Object item : (List<?>) list) {
                Map<String, Object> video = StubServer.cast(item);
                if (videoId != null && (videoId.equals(video.get("id")) || videoId.equals(video.get("videoId")))) {
                    return video;
                }
            }
        }
        return null;
    }

    /** A copy in which every address field names this server: http://<Host>/resources/<path>. */
    private static Object withUrls(Object value, Map<String, String> params) {
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(withUrls(item, params));
            }
            return copy;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : StubServer.cast(value).entrySet()) {
                Object item = entry.getValue();
                if (item instanceof String && isUrlField(entry.getKey()) && !((String) item).isEmpty()) {
                    item = "http://" + params.get("Host") + "/resources/" + item;
                }
                copy.put(entry.getKey(), withUrls(item, params));
            }
            return copy;
        }
        return value;
    }

    private static boolean isUrlField(String key) {
        for (String field : URL_FIELDS) {
            if (field.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** A seeded media file: a small solid PNG for .png names, otherwise a few bytes naming the file. */
    private static byte[] media(String name) throws Exception {
        if (!name.endsWith(".png")) {
            return ("media " + name).getBytes(StandardCharsets.UTF_8);
        }
        int size = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(new byte[]{(byte) 0x6A, (byte) 0xB7, (byte) 0xE8});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(idat, new Deflater())) {
            out.write(raw.toByteArray());
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
