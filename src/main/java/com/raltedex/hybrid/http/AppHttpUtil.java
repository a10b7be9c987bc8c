/*
 * Sends requests to a single server address through xUtils. get and post copy AppRequestParams
 * into an xUtils RequestParams, hand the caller's info-toast setting to the proxy, and return the
 * cancellable handle. Plain values go into the query string for get and into the body for post;
 * files always go into the body.
 */
package com.raltedex.hybrid.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

import cn.raltedex.yi.R;

/**
 * 接口请求：地址取 R.string.server_url，系统属性 yi.server_url 优先
 */
public class AppHttpUtil {

    private static AppHttpUtil sInstance;

    private AppHttpUtil() {
    }

    public static synchronized AppHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AppHttpUtil();
        }
        return sInstance;
    }

    /**
     * 参数放在 url 上
     */
    public Callback.Cancelable get(AppRequestParams params, AppRequestCallBackProxy proxy) {
        // Set before sending, so the setting is in place when the response arrives.
        proxy.setNeedShowActInfo(params.isNeedShowActInfo());
        return x.http().get(build(params, false), proxy);
    }

    /**
     * 参数放在 body 里，有文件时为 multipart
     */
    public Callback.Cancelable post(AppRequestParams params, AppRequestCallBackProxy proxy) {
        proxy.setNeedShowActInfo(params.isNeedShowActInfo());
        return x.http().post(build(params, true), proxy);
    }

    /**
     * 服务端地址，接口和服务器上的图片都以它为准
     */
    public static String getServerUrl() {
        // A set yi.server_url system property is used as it is; otherwise the value comes from the
        // bundled string resource.
        String url = System.getProperty("yi.server_url");
        return url != null ? url : x.app().getString(R.string.server_url);
    }

    private RequestParams build(AppRequestParams params, boolean body) {
        // Every request uses this one URL; only the parameters tell requests apart.
        RequestParams rp = new RequestParams(getServerUrl());
        for (Map.Entry<String, Object> e : params.getData().entrySet()) {
            if (body) {
                // Values are sent as String.valueOf, so 1 becomes "1" and true becomes "true".
                rp.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
            } else {
                rp.addQueryStringParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        for (Map.Entry<String, AppRequestParams.FileParam> e : params.getFiles().entrySet()) {
            AppRequestParams.FileParam f = e.getValue();
            // Files become body parameters even on a get request.
            rp.addBodyParameter(e.getKey(), f.file, f.contentType, f.fileName);
        }
        // Multipart is on only when at least one file was added.
        rp.setMultipart(!params.getFiles().isEmpty());
        return rp;
    }
}
