// Part of the backend replacement (stubs/server): the ad manager's ad switches, domestic ad config,
// international (BIAP) ad data and the IP region lookup.
package server;

import java.util.List;
import java.util.Map;

final class AdManagerEndpoints {

    static void register(StubServer server) {
        // Switches of an app: {"ad": {...}, "media": {...}, "thirdAd": {...}, "pay": {...}, "inspire": {...}}
        server.route("v4/ad_switch", (params, s) -> {
            if (isEmpty(params.get("package_name"))) {
                return StubServer.fail("package_name missing");
            }
            count(s, "switchRequests");
            return StubServer.ok(area(s).get("switches"));
        });
        // Domestic config: one map of slot key ("1" splash, "17" BannerA, "23" reward, ...) to its items
        server.route("v4/ad_config", (params, s) -> {
            if (isEmpty(params.get("package_name"))) {
                return StubServer.fail("package_name missing");
            }
            count(s, "configRequests");
            Object config = area(s).get("config");
            return StubServer.ok(config == null ? List.of() : List.of(config));
        });
        // International data by age group: "low" below three years (age_time in seconds), else "high"
        server.route("v4/biap_ad_data", (params, s) -> {
            if (isEmpty(params.get("package_name"))) {
                return StubServer.fail("package_name missing");
            }
            long ageTime = isEmpty(params.get("age_time")) ? 0 : Long.parseLong(params.get("age_time"));
            boolean low = ageTime > 0 && ageTime < 3L * 365 * 24 * 3600;
            Map<String, Object> biap = StubServer.cast(area(s).get("biap"));
            Object data = biap == null ? null : biap.get(low ? "low" : "high");
            return data == null ? StubServer.fail("no data") : StubServer.ok(List.of(data));
        });
        // Region of the caller: [country, province, city, district, carrier]
        server.route("v4/ip_region", (params, s) -> {
            count(s, "ipRequests");
            return StubServer.ok(area(s).get("ipRegion"));
        });
    }

    private static Map<String, Object> area(StubServer s) {
        return StubServer.cast(s.state.get("admanager"));
    }

    private static void count(StubServer s, String key) {
        Object n = area(s).get(key);
        area(s).put(key, (n instanceof Number ? ((Number) n).intValue() : 0) + 1);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
