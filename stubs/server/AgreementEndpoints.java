// Part of the backend replacement (stubs/server): the agreements (privacy policy, user agreement) the agreement SDK updates.
package server;

import java.util.ArrayList;
import java.util.Map;

final class AgreementEndpoints {

    static void register(StubServer server) {
        // The current agreements: [{"name": page file, "content": html, "protocol": version}, ...]
        server.route("agreement/list", (params, s) -> {
            String packageName = params.get("packageName");
            if (packageName == null || packageName.isEmpty()) {
                return StubServer.fail("packageName missing");
            }
            Map<String, Object> area = StubServer.cast(s.state.get("agreement"));
            Object items = area == null ? null : area.get("items");
            return StubServer.ok(items == null ? new ArrayList<>() : items);
        });
    }
}
