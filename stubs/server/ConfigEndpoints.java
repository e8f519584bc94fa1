// Part of the backend replacement (stubs/server): remote config, as the config SDK (BBConfig) asks for it.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigEndpoints {

    static void register(StubServer server) {
        // All config of an app code: {"verData": {...}, "config": {key: [bean, ...]}}
        server.route("config/get", (params, s) -> {
            if (params.get("appCode") == null || params.get("appCode").isEmpty()) {
                return StubServer.fail("appCode missing");
            }
            Map<String, Object> config = StubServer.cast(s.state.get("config"));
            Map<String, Object> apps = config == null ? null : StubServer.cast(config.get("apps"));
            Object items = apps == null ? null : apps.get(params.get("appCode"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verData", config == null ? null : config.get("verData"));
            data.put("config", items);
            return StubServer.ok(data);
        });
    }
}
