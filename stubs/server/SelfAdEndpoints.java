// Part of the backend replacement (stubs/server): self-run ad data per ad place ("1" startup, "3" insert,
// "10" rest, "17" banner, "28" welcome insert, "32" recommend, ...) and the placeholder ad image.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class SelfAdEndpoints {

    static void register(StubServer server) {
        // The seeded ads of one place; an unknown place has none. Each request is counted per place.
        server.route("v4/self_ad_data", (params, s) -> {
            if (isEmpty(params.get("package_name"))) {
                return StubServer.fail("package_name missing");
            }
            String place = params.get("place");
            if (isEmpty(place)) {
                return StubServer.fail("place missing");
            }
            Map<String, Object> requests = StubServer.cast(area(s).get("requests"));
            Object n = requests.get(place);
            requests.put(place, (n instanceof Number ? ((Number) n).intValue() : 0) + 1);
            Object ads = StubServer.cast(area(s).get("places")).get(place);
            return StubServer.ok(ads == null ? new ArrayList<>() : ads);
        });
        // One solid placeholder image for every ad
        server.route("resources/selfad/ad.png", (params, s) -> image());
    }

    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> area(StubServer s) {
        return StubServer.cast(s.state.get("selfad"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

}
