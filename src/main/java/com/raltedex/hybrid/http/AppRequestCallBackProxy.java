/*
 * Adapts xUtils' string callback to an AppRequestCallback. The success text, errors and
 * cancellation are stored in one SDResponse that is passed on, and onFinished always hands that
 * same response to onFinish.
 */
package com.raltedex.hybrid.http;

import com.raltedex.library.adapter.http.model.SDResponse;

import org.xutils.common.Callback;

/**
 * xUtils 的回调，把结果交给 AppRequestCallback
 */
public class AppRequestCallBackProxy implements Callback.CommonCallback<String> {

    private final AppRequestCallback<?> callback;
    /**
     * One response per proxy, so each request needs a new proxy.
     */
    private final SDResponse response = new SDResponse();

    public AppRequestCallBackProxy(AppRequestCallback<?> callback) {
        this.callback = callback;
    }

    void setNeedShowActInfo(boolean needShowActInfo) {
        callback.needShowActInfo = needShowActInfo;
    }

    @Override
    public void onSuccess(String result) {
        response.setResult(result);
        callback.notifySuccess(response);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // isOnCallback: 异常来自回调自身(onSuccess 已执行)，不再当作请求失败
        if (isOnCallback) {
            ex.printStackTrace();
            return;
        }
        response.setThrowable(ex);
        callback.onError(response);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        // Cancellation is reported through onError, with the CancelledException as the throwable.
        response.setThrowable(cex);
        callback.onError(response);
    }

    @Override
    public void onFinished() {
        callback.onFinish(response);
    }
}
