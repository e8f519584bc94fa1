/*
 * Fetches the app's remote configuration with one OkHttp form POST and passes the parsed parts to
 * an IConfigCallback. initModuleApp has to be called first; otherwise request sends appCode 0 and
 * false for both flags. request runs the blocking call inside ThreadManager.run, checks the HTTP
 * result and then the JSON status, reports verData when it is present, and finally passes on the
 * config element as text. The callbacks run on that same thread and are not posted to the main
 * thread.
 */
package com.ralbetec.android.config.library;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程配置: 按应用编号拉取全部配置
 */
public class BBConfig {
    private static final BBConfig INSTANCE = new BBConfig();
    /**
     * A single client belongs to the singleton and is reused for every request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private int appCode;
    private boolean debug;
    private boolean international;

    public static BBConfig getInstance() {
        return INSTANCE;
    }

    public void initModuleApp(int appCode, boolean debug, boolean international) {
        this.appCode = appCode;
        this.debug = debug;
        this.international = international;
    }

    /**
     * 请求配置; onSuccess 收到 {配置键: [配置...]} 的 Json, 无配置时为空串
     */
    public void request(IConfigCallback<String> callback) {
        ThreadManager.run(() -> {
            FormBody body = new FormBody.Builder()
                    .add("appCode", String.valueOf(appCode))
                    .add("packageName", BBHelper.getPackageName())
                    .add("channel", String.valueOf(BBAppHelper.getChannel()))
                    .add("debug", String.valueOf(debug))
                    .add("international", String.valueOf(international))
                    .build();
            Request request = new Request.Builder()
                    .url(ApiManager.getCommonBaseUrl() + "config/get")
                    .post(body)
                    .build();
            JsonObject result;
            // try-with-resources closes the response even when reading or parsing the body throws,
            // and every exception becomes onError with its message.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError("http " + response.code());
                    return;
                }
                result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()));
                return;
            }
            // Any status other than "1" is an error; for example {"status":"0","info":"x"} calls
            // onError("x"), and without info the message is "status error".
            if (!"1".equals(result.get("status").getAsString())) {
                callback.onError(result.has("info") ? result.get("info").getAsString() : "status error");
                return;
            }
            JsonObject data = result.getAsJsonObject("data");
            // verData is reported before onSuccess, and only when the key exists.
            if (data.has("verData")) {
                callback.onSuccessVerData(JsonUtil.fromJson(data.get("verData").toString(), VerData.class));
            }
            JsonElement config = data.get("config");
            // toString writes the element back out as JSON text, so callers parse the
            // configuration themselves.
            callback.onSuccess(config == null || config.isJsonNull() ? "" : config.toString());
        });
    }
}
