// Part of the backend replacement (stubs/server): voice packs. For an app's audio_version it names the pack's
// path under resources/, and serves the pack as a zip built from the seeded file list ("<lang>/<file>" entries).
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SoundEndpoints {

    static void register(StubServer server) {
        // {"status": "1", "data": {"downloadUrl": "sound/<audio_version>.zip"}}, or status "0" when no pack exists
        server.route("v4/get_audio_app_lang", (params, s) -> {
            String version = params.get("audio_version");
            if (version == null || packs(s).get(version) == null) {
                return StubServer.fail("no voice pack for audio_version " + version);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("downloadUrl", "sound/" + version + ".zip");
            return StubServer.ok(data);
        });
        Map<String, Object> seeded = packs(server);
        for (String version : seeded.keySet()) {
            server.route("resources/sound/" + version + ".zip", (params, s) -> zip(StubServer.cast(packs(s).get(version))));
        }
    }

    private static Map<String, Object> packs(StubServer server) {
        Map<String, Object> sound = StubServer.cast(server.state.get("sound"));
        return sound == null ? new LinkedHashMap<>() : StubServer.cast(sound.get("packs"));
    }

    @SuppressWarnings("unchecked")
    private static byte[] zip(Map<String, Object> languages) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> language : languages.entrySet()) {
                for (String file : (List<String>) language.getValue()) {
                    String name = language.getKey() + "/" + file;
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(("voice " + name).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
