/*
 * Builds one request per instance through chained calls and runs it synchronously on a shared
 * OkHttpClient. Calls go in order: url, any addParam calls, then post or localPost, then sync.
 * post and localPost read url at the moment they build the request, and sync sends whichever
 * request was built last.
 */
package com.yx.face.boot.uitls;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OkHttp 链式请求：builder().url(..).addParam(..).post(..).sync()
 */
public class OkHttpUtils {

    private static final Logger log = LoggerFactory.getLogger(OkHttpUtils.class);

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client is shared by all instances, so connections and threads are reused. The
     * timeouts are 10 s to connect and 30 s to read and write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private String url;
    /**
     * Insertion order is kept in both form and JSON bodies. Adding a key again replaces its value
     * but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private Request request;

    public static OkHttpUtils builder() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * POST 已添加的参数：true 为 JSON 请求体，false 为表单
     */
    public OkHttpUtils post(boolean isJsonPost) {
        RequestBody body;
        if (isJsonPost) {
            // Values are sent as JSON strings, so a=1 goes out as {"a":"1"}. fastjson's default
            // settings drop null values.
            body = RequestBody.create(JSON.toJSONString(params), JSON_TYPE);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            // Form fields cannot be null, so a null is sent as an empty string.
            params.forEach((k, v) -> form.add(k, v == null ? "" : v));
            body = form.build();
        }
        // Params added after this call are not sent unless post is called again.
        request = new Request.Builder().url(url).post(body).build();
        return this;
    }

    /**
     * POST 给定的 JSON 字符串
     */
    public OkHttpUtils localPost(String json) {
        // The json string is sent unchanged, and params are ignored.
        request = new Request.Builder().url(url).post(RequestBody.create(json, JSON_TYPE)).build();
        return this;
    }

    /**
     * 同步执行，返回响应体；请求失败返回 null
     */
    public String sync() {
        // try-with-resources closes the response, and so frees its connection, once the body is
        // read.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // Non-2xx responses still return their body; only IO failures such as timeouts return
            // null.
            return body == null ? null : body.string();
        } catch (IOException e) {
            log.error("请求失败 url={}", url, e);
            return null;
        }
    }
}
