// Part of the backend replacement (stubs/server): accounts, as the account models (com.ralbetec.android.account.*)
// call them. Registering stores an account, login checks it; SMS codes are printed instead of sent. The caller is
// known by the AccountID and Sign of its business header. State: seed.json key "account".
package server;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountEndpoints {
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        // Codes
        server.route("OAuthApi/SendSmsCaptcha", (p, s) -> sendCode(s, arg(p, "Phone")));
        server.route("OAuthApi/SendUpdatePhoneCaptcha", (p, s) -> sendCode(s, arg(p, "Phone")));
        server.route("OAuthApi/SendVoiceCaptcha", (p, s) -> sendCode(s, arg(p, "Phone")));
        server.route("OAuthApi/SendAccountCaptcha", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            return user == null ? notLogin() : sendCode(s, (String) user.get("phone"));
        });
        server.route("OAuthApi/CheckAccountCaptcha", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            return useCode(s, (String) user.get("phone"), arg(p, "CaptchaNo")) ? StubServer.ok(null) : badCode();
        });

        // Register and log in
        server.route("OAuthApi/registerPhone", (p, s) -> {
            String phone = arg(p, "Phone");
            String password = arg(p, "Password");
            if (empty(phone) || empty(password)) {
                return StubServer.fail("手机号或密码不能为空");
            }
            if (findByPhone(s, phone) != null) {
                return StubServer.fail("手机号已注册");
            }
            if (!useCode(s, phone, arg(p, "CaptchaNo"))) {
                return badCode();
            }
            return StubServer.ok(loginInfo(s, newUser(s, phone, password)));
        });
        server.route("OAuthApi/LoginPhone", (p, s) -> {
            String phone = arg(p, "Phone");
            String password = arg(p, "Password");
            String code = arg(p, "CaptchaNo");
            if (empty(phone) || (empty(password) && empty(code))) {
                return StubServer.fail("手机号或密码不能为空");
            }
            Map<String, Object> user = findByPhone(s, phone);
            if (user == null) {
                return StubServer.fail("手机号未注册");
            }
            if (!empty(code)) {
                return useCode(s, phone, code) ? StubServer.ok(loginInfo(s, user)) : badCode();
            }
            return password.equals(user.get("password")) ? StubServer.ok(loginInfo(s, user)) : StubServer.fail("密码错误");
        });
        server.route("OAuthApi/PhoneLoginRegister", (p, s) -> {
            String phone = arg(p, "Phone");
            if (empty(phone)) {
                return StubServer.fail("手机号不能为空");
            }
            if (!useCode(s, phone, arg(p, "CaptchaNo"))) {
                return badCode();
            }
            Map<String, Object> user = findByPhone(s, phone);
            return StubServer.ok(loginInfo(s, user != null ? user : newUser(s, phone, "")));
        });
        // One-click phone login: the token of the one-click SDK names the phone (exchanged as the carrier's service
        // would), which logs in, or registers on first use
        server.route("OAuthApi/OpenOne235Login", (p, s) -> {
            String token = arg(p, "Token");
            if (empty(token) || !token.startsWith("sy1.")) {
                return StubServer.fail("token无效");
            }
            String phone = new String(java.util.Base64.getUrlDecoder().decode(token.substring(4)), StandardCharsets.UTF_8);
            Map<String, Object> user = findByPhone(s, phone);
            return StubServer.ok(loginInfo(s, user != null ? user : newUser(s, phone, "")));
        });
        server.route("OAuthApi/LoginAuto", AccountEndpoints::refresh);
        server.route("OAuthApi/LoginRefresh", AccountEndpoints::refresh);
        server.route("OAuthApi/Loginout", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            user.put("sign", UUID.randomUUID().toString());
            return StubServer.ok(null);
        });
        server.route("OAuthApi/DeleteAccount", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            if (!useCode(s, (String) user.get("phone"), arg(p, "CaptchaNo"))) {
                return badCode();
            }
            users(s).remove(user);
            return StubServer.ok(null);
        });

        // Password, phone, nickname
        server.route("OAuthApi/ChangePassword", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            if (empty(arg(p, "NewPassword"))) {
                return StubServer.fail("新密码不能为空");
            }
            if (!String.valueOf(arg(p, "OldPassword")).equals(user.get("password"))) {
                return StubServer.fail("原密码错误");
            }
            user.put("password", arg(p, "NewPassword"));
            return StubServer.ok(pwdResult(user));
        });
        server.route("OAuthApi/SetPassword", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            if (empty(arg(p, "Password"))) {
                return StubServer.fail("密码不能为空");
            }
            user.put("password", arg(p, "Password"));
            return StubServer.ok(pwdResult(user));
        });
        server.route("OAuthApi/forgetPassword", (p, s) -> {
            Map<String, Object> user = findByPhone(s, arg(p, "phone"));
            if (user == null) {
                return StubServer.fail("手机号未注册");
            }
            if (empty(arg(p, "password"))) {
                return StubServer.fail("密码不能为空");
            }
            if (!useCode(s, (String) user.get("phone"), arg(p, "captchaNo"))) {
                return badCode();
            }
            user.put("password", arg(p, "password"));
            return StubServer.ok(pwdResult(user));
        });
        server.route("OAuthApi/ChangeNickName", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            if (empty(arg(p, "NickName"))) {
                return StubServer.fail("昵称不能为空");
            }
            user.put("nick_name", arg(p, "NickName"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("NickName", user.get("nick_name"));
            return StubServer.ok(data);
        });
        server.route("OAuthApi/ChangePhone", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            String phone = arg(p, "Phone");
            if (user == null) {
                return notLogin();
            }
            if (empty(phone)) {
                return StubServer.fail("手机号不能为空");
            }
            if (findByPhone(s, phone) != null) {
                return StubServer.fail("手机号已被绑定");
            }
            if (!useCode(s, phone, arg(p, "CaptchaNo"))) {
                return badCode();
            }
            user.put("phone", phone);
            return StubServer.ok(null);
        });
        server.route("OAuthApi/CheckKeyWordRight", (p, s) -> {
            String word = arg(p, "KeyWord");
            if (empty(word)) {
                return StubServer.fail("内容不能为空");
            }
            for (Object banned : list(area(s), "bannedWords")) {
                if (word.contains((String) banned)) {
                    return StubServer.fail("内容包含敏感词");
                }
            }
            return StubServer.ok(null);
        });

        // Baby info and avatars
        server.route("BabyInfo/GetBabyInfoList", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("BabyInfoList", babies(user));
            return StubServer.ok(data);
        });
        server.route("BabyInfo/AddBabyInfo", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            if (empty(arg(p, "NickName"))) {
                return StubServer.fail("宝宝昵称不能为空");
            }
            Map<String, Object> baby = new LinkedHashMap<>();
            baby.put("id", (double) nextId(s));
            babies(user).add(baby);
            return StubServer.ok(updateBaby(baby, p));
        });
        server.route("BabyInfo/UpdateBabyInfo", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            for (Map<String, Object> baby : babies(user)) {
                if (String.valueOf(((Number) baby.get("id")).longValue()).equals(arg(p, "babyID"))) {
                    return StubServer.ok(updateBaby(baby, p));
                }
            }
            return StubServer.fail("宝宝不存在");
        });
        server.route("OAuthApi/UpdateAvatarUrl", (p, s) -> avatar(p, s, null));
        server.route("BabyInfo/UploadBabyAvatarUrl", (p, s) -> avatar(p, s, "baby"));

        // Third-party binds
        server.route("OAuthApi/BindOpenLogin", (p, s) -> bind(p, s, null));
        server.route("OAuthApi/BindOpenLoginHms", (p, s) -> bind(p, s, null));
        // The Xiaomi bind names no provider: filed under 8, as AccountData.PROVIDER_XIAOMI reads it
        server.route("OAuthApi/BindOpenLoginMIConn", (p, s) -> bind(p, s, "8"));
        server.route("OAuthApi/RemoveBindLogin", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            boolean removed = binds(user).removeIf(b -> String.valueOf(b.get("OAuthProvider")).equals(provider(p)));
            return removed ? StubServer.ok(null) : StubServer.fail("未绑定");
        });
        server.route("OAuthApi/BindLoginInfo", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            List<Object> providers = new ArrayList<>();
            binds(user).forEach(b -> providers.add(Double.parseDouble((String) b.get("OAuthProvider"))));
            return StubServer.ok(providers);
        });
        server.route("OAuthApi/BindLoginDetailInfo", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            binds(user).forEach(b -> detail.put((String) b.get("OAuthProvider"), b.get("NickName")));
            return StubServer.ok(detail);
        });

        // Vouchers and subscriptions
        server.route("VoucherApi/VIPVoucherList", (p, s) -> vouchers(p, s, false));
        server.route("VoucherApi/GetVoucherResultList", (p, s) -> vouchers(p, s, false));
        server.route("VoucherApi/GetSuperVIPVoucherList", (p, s) -> vouchers(p, s, false));
        server.route("VoucherApi/GetVouchers", (p, s) -> vouchers(p, s, false));
        server.route("VoucherApi/ExchangeVoucher", (p, s) -> vouchers(p, s, true));
        server.route("VoucherApi/GetVoucher", (p, s) -> vouchers(p, s, true));
        // Monthly subscriptions: {PackageID, OrderID, Status} entries of the user (payments here never add one)
        server.route("VipApi/SubscribeQuery", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            Map<String, Object> subscription = subscription(user, arg(p, "PackageID"));
            return subscription == null ? StubServer.fail("没有订阅") : StubServer.ok(subscription);
        });
        server.route("VipApi/UnSubscribe", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            Map<String, Object> subscription = subscription(user, arg(p, "PackageID"));
            if (subscription == null) {
                return StubServer.fail("没有订阅");
            }
            list(user, "subscriptions").remove(subscription);
            return StubServer.ok(null);
        });
        // VIP packages by type (1 matrix, 2 Huawei channel) and the user's VIP orders (payments here never add one)
        server.route("VipApi/GetPackageAndPayChannel", (p, s) -> {
            Object packages = StubServer.cast(area(s).get("vipPackages")).get(arg(p, "PackageType"));
            if (packages == null) {
                return StubServer.fail("套餐类型错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("packageInfoList", packages);
            data.put("payChannelList", area(s).get("payChannels"));
            return StubServer.ok(data);
        });
        server.route("VipApi/GetAppVipOrderList", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            return user == null ? notLogin() : StubServer.ok(list(user, "vipOrders"));
        });
        // In-app orders the client syncs: each sku is kept once in the user's in-app list, which is answered; a sku
        // must be free or paid for by the user
        server.route("VipApi/SysInAppOrder", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            if (user == null) {
                return notLogin();
            }
            Object skus = arg(p, "SkuList") == null ? null : Json.parse(arg(p, "SkuList"));
            if (!(skus instanceof List) || ((List<?>) skus).isEmpty()) {
                return StubServer.fail("缺少参数");
            }
            for (Object sku : (List<?>) skus) {
                if (!freeOrPaid(s, user, sku)) {
                    return StubServer.fail("未购买");
                }
            }
            List<Object> inApp = list(user, "inApp");
            for (Object sku : (List<?>) skus) {
                if (inApp.stream().noneMatch(o -> sku.equals(StubServer.cast(o).get("sku")))) {
                    Map<String, Object> order = new LinkedHashMap<>();
                    order.put("sku", sku);
                    order.put("product_id", sku);
                    inApp.add(order);
                }
            }
            return StubServer.ok(inApp);
        });
        server.route("VipApi/GetVipGoodsList", (p, s) -> {
            Map<String, Object> user = caller(p, s);
            return user == null ? notLogin() : StubServer.ok(list(user, "inApp"));
        });
    }

    /** Whether the sku names an in-app good (pay area) that is free, or that one of the user's paid orders is for. */
    private static boolean freeOrPaid(StubServer s, Map<String, Object> user, Object sku) {
        Map<String, Object> pay = StubServer.cast(s.state.computeIfAbsent("pay", k -> new LinkedHashMap<String, Object>()));
        for (Object item : list(pay, "skuDetails")) {
            Map<String, Object> good = StubServer.cast(item);
            if (!sku.equals(good.get("sku")) && !sku.equals(good.get("product_id"))) {
                continue;
            }
            if ("0".equals(good.get("price"))) {
                return true;
            }
            for (Object order : list(pay, "orders")) {
                Map<String, Object> paid = StubServer.cast(order);
                if ("paid".equals(paid.get("state")) && Json.write(good.get("id")).equals(paid.get("productId"))
                        && user.get("account_id").equals(paid.get("accountId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, Object> subscription(Map<String, Object> user, String packageId) {
        for (Object item : list(user, "subscriptions")) {
            Map<String, Object> subscription = StubServer.cast(item);
            if (Json.write(subscription.get("PackageID")).equals(packageId)) {
                return subscription;
            }
        }
        return null;
    }

    private static Object refresh(Map<String, String> p, StubServer s) {
        Map<String, Object> user = caller(p, s);
        return user == null ? notLogin() : StubServer.ok(loginInfo(s, user));
    }

    private static Object bind(Map<String, String> p, StubServer s, String fallbackProvider) {
        Map<String, Object> user = caller(p, s);
        if (user == null) {
            return notLogin();
        }
        String provider = empty(provider(p)) || "0".equals(provider(p)) ? fallbackProvider : provider(p);
        if (provider == null || empty(firstOf(p, "AccessToken", "SessionID"))) {
            return StubServer.fail("缺少参数");
        }
        binds(user).removeIf(b -> b.get("OAuthProvider").equals(provider));
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("OAuthProvider", provider);
        bind.put("NickName", firstOf(p, "DisPlayName", "NickName"));
        binds(user).add(bind);
        return StubServer.ok(null);
    }

    private static String provider(Map<String, String> p) {
        String provider = arg(p, "OAuthProvider");
        return provider == null ? null : provider.replace(".0", "");
    }

    private static Object avatar(Map<String, String> p, StubServer s, String kind) {
        Map<String, Object> user = caller(p, s);
        if (user == null) {
            return notLogin();
        }
        if (empty(arg(p, "image"))) {
            return StubServer.fail("图片不能为空");
        }
        String url = StubServer.cast(area(s)).getOrDefault("fileHost", "") + "avatar/" + nextId(s) + ".png";
        if (kind == null) {
            user.put("avatar_url", url);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AvatarUrl", url);
        data.put("Size", (double) arg(p, "image").length());
        return StubServer.ok(data);
    }

    private static Object vouchers(Map<String, String> p, StubServer s, boolean take) {
        Map<String, Object> user = caller(p, s);
        if (user == null) {
            return notLogin();
        }
        List<Object> mine = list(user, "vouchers");
        if (take) {
            String code = firstOf(p, "Code", "VoucherID");
            for (Object item : list(area(s), "vouchers")) {
                Map<String, Object> voucher = StubServer.cast(item);
                if (code != null && (code.equals(voucher.get("code")) || code.equals(Json.write(voucher.get("userVoucherID"))))) {
                    if (mine.contains(voucher)) {
                        return StubServer.fail("已领取");
                    }
                    mine.add(voucher);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("voucherList", List.of(voucher));
                    return StubServer.ok(data);
                }
            }
            return StubServer.fail("兑换码无效");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("voucherList", mine);
        return StubServer.ok(data);
    }

    private static Map<String, Object> updateBaby(Map<String, Object> baby, Map<String, String> p) {
        String birthday = firstOf(p, "Birthday", "birthday");
        if (birthday != null) {
            baby.put("birthday", Double.parseDouble(birthday));
        }
        if (firstOf(p, "NickName", "nickName") != null) {
            baby.put("name", firstOf(p, "NickName", "nickName"));
        }
        if (firstOf(p, "Sex", "sex") != null) {
            baby.put("sex", firstOf(p, "Sex", "sex").replace(".0", ""));
        }
        if (arg(p, "AvatarUrl") != null) {
            baby.put("avatar_url", arg(p, "AvatarUrl"));
        }
        return baby;
    }

    // ---- state

    private static Map<String, Object> area(StubServer s) {
        return StubServer.cast(s.state.computeIfAbsent("account", k -> new LinkedHashMap<String, Object>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> users(StubServer s) {
        return (List<Map<String, Object>>) (List<?>) list(area(s), "users");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> babies(Map<String, Object> user) {
        return (List<Map<String, Object>>) (List<?>) list(user, "babies");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> binds(Map<String, Object> user) {
        return (List<Map<String, Object>>) (List<?>) list(user, "binds");
    }

    private static long nextId(StubServer s) {
        Map<String, Object> area = area(s);
        long id = area.get("nextId") == null ? 1000 : ((Number) area.get("nextId")).longValue();
        area.put("nextId", (double) (id + 1));
        return id;
    }

    private static Map<String, Object> findByPhone(StubServer s, String phone) {
        for (Map<String, Object> user : users(s)) {
            if (phone != null && phone.equals(user.get("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** The account the business header names, if its sign is the current one. */
    private static Map<String, Object> caller(Map<String, String> p, StubServer s) {
        String id = arg(p, "AccountID");
        for (Map<String, Object> user : users(s)) {
            if (id != null && id.equals(user.get("account_id")) && String.valueOf(arg(p, "Sign")).equals(user.get("sign"))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(StubServer s, String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("account_id", String.valueOf(nextId(s)));
        user.put("phone", phone);
        user.put("password", password);
        user.put("nick_name", "");
        user.put("sign", UUID.randomUUID().toString());
        users(s).add(user);
        return user;
    }

    /** A login answer: the user with its babies, binds, VIP entries and the app's in-app orders. */
    private static Map<String, Object> loginInfo(StubServer s, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("account_id", user.get("account_id"));
        info.put("account_sign", user.get("sign"));
        info.put("account_sign_type", "1");
        info.put("phone", user.get("phone"));
        info.put("nick_name", user.get("nick_name"));
        info.put("avatar_url", user.get("avatar_url"));
        info.put("is_set_password", empty((String) user.get("password")) ? "0" : "1");
        info.put("vip_list", list(user, "vip_list"));
        info.put("user_baby", babies(user));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", info);
        data.put("babyInfo", babies(user).isEmpty() ? null : babies(user).get(0));
        Map<String, Object> ucenter = new LinkedHashMap<>();
        ucenter.put("account_id", user.get("account_id"));
        data.put("uCenter", ucenter);
        data.put("thirdBindList", binds(user));
        data.put("inApp", list(user, "inApp"));
        data.put("independent", Boolean.TRUE.equals(user.get("independent")));
        return data;
    }

    private static Map<String, Object> pwdResult(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AccountID", user.get("account_id"));
        data.put("Sign", user.get("sign"));
        return data;
    }

    private static Object sendCode(StubServer s, String phone) {
        if (empty(phone)) {
            return StubServer.fail("手机号不能为空");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        StubServer.cast(area(s).computeIfAbsent("codes", k -> new LinkedHashMap<String, Object>())).put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return StubServer.ok(null);
    }

    private static boolean useCode(StubServer s, String phone, String code) {
        Map<String, Object> codes = StubServer.cast(area(s).get("codes"));
        if (codes == null || empty(code) || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static Map<String, Object> badCode() {
        return StubServer.fail("验证码错误");
    }

    private static Map<String, Object> notLogin() {
        Map<String, Object> map = StubServer.fail("用户未登录");
        map.put("status", "-1");
        return map;
    }

    /** Request values by name, without regard to case (the models write Phone, phone, ...). */
    private static String arg(Map<String, String> p, String name) {
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String firstOf(Map<String, String> p, String... names) {
        for (String name : names) {
            if (arg(p, name) != null) {
                return arg(p, name);
            }
        }
        return null;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
