// Part of the backend replacement (stubs/server): the member center's lists (brand cards, privilege images, VIP
// questions), as com.jalnoren.plugin.membercenter.api.BrandConfigApi calls them. VIP orders and vouchers are the
// account's own (AccountEndpoints). State: seed.json key "member".
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(StubServer server) {
        server.route("VipApi/GetBrandConfig", (p, s) -> StubServer.ok(list(s, "brands")));
        server.route("VipApi/GetEntitlementImgs", (p, s) -> StubServer.ok(list(s, "entitlementImgs")));
        server.route("VipApi/GetVipQuestions", (p, s) -> StubServer.ok(list(s, "questions")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(StubServer s, String key) {
        Map<String, Object> area = StubServer.cast(s.state.computeIfAbsent("member", k -> new LinkedHashMap<String, Object>()));
        return (List<Object>) area.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
