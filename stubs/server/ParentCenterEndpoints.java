// Part of the backend replacement (stubs/server): the parent center's contacts, parent mail, feedback,
// default rest time and habit-video zip, as com.jalnoren.plugin.parentcenter's ContactApi, RestTimeRepository
// and ZipDownloadDialog ask for them.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ParentCenterEndpoints {

    static void register(StubServer server) {
        // The contact list: [{ident, name, image}], image relative to the resource base URL.
        server.route("parentcenter/contact/list", (params, s) -> StubServer.ok(area(s).get("contacts")));

        // Body {activity_id: [ids], no_activity_id: [ids]}: the newest mails the app has of each kind (activity
        // mails are open type "4"). Answers the stored mails of each kind newer than the newest one it sent
        // (all of that kind when it sent none), newest first.
        server.route("parentcenter/mail/open_status", (params, s) -> {
            Set<String> known = new HashSet<>();
            for (String key : new String[]{"activity_id", "no_activity_id"}) {
                if (params.get(key) == null) {
                    return StubServer.fail(key + " missing");
                }
                for (Object id : (List<?>) Json.parse(params.get(key))) {
                    known.add(String.valueOf(((Number) id).longValue()));
                }
            }
            Map<String, Double> newest = new HashMap<>();
            for (Object mail : list(area(s), "mails")) {
                if (known.contains(String.valueOf(StubServer.cast(mail).get("id")))) {
                    newest.merge(kind(mail), number(mail, "startTime"), Math::max);
                }
            }
            List<Object> mails = new ArrayList<>();
            for (Object mail : list(area(s), "mails")) {
                Double bound = newest.get(kind(mail));
                if (bound == null || number(mail, "startTime") > bound) {
                    mails.add(mail);
                }
            }
            mails.sort((a, b) -> Double.compare(number(b, "startTime"), number(a, "startTime")));
            return StubServer.ok(mails);
        });

        // Form type, content: stores one feedback entry.
        server.route("parentcenter/feedback/add", (params, s) -> {
            String type = params.get("type");
            String content = params.get("content");
            if (type == null || type.isEmpty() || content == null || content.trim().isEmpty()) {
                return StubServer.fail("type and content required");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("type", type);
            entry.put("content", content);
            list(area(s), "feedback").add(entry);
            return StubServer.ok(null);
        });

        // The default use/rest time in minutes.
        server.route("parentcenter/rest/default_time", (params, s) -> StubServer.ok(area(s).get("restTime")));

        // The habit-reminder clips as one zip, one small entry per seeded clip name.
        server.route("resources/parentcenter/habit_video.zip", (params, s) -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Object name : list(area(s), "habitVideos")) {
                    zip.putNextEntry(new ZipEntry(String.valueOf(name)));
                    zip.write(("clip " + name).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        });
    }

    private static Map<String, Object> area(StubServer s) {
        Object area = s.state.get("parentcenter");
        if (area == null) {
            area = new LinkedHashMap<String, Object>();
            s.state.put("parentcenter", area);
        }
        return StubServer.cast(area);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> area, String key) {
        Object list = area.get(key);
        if (list == null) {
            list = new ArrayList<>();
            area.put(key, list);
        }
        return (List<Object>) list;
    }

    private static String kind(Object mail) {
        return "4".equals(StubServer.cast(mail).get("openType")) ? "activity_id" : "no_activity_id";
    }

    private static double number(Object map, String key) {
        Object value = StubServer.cast(map).get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
