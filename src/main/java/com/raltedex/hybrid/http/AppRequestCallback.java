/*
 * Base class for request callbacks. notifySuccess parses the response into actModel using the
 * subclass's type argument and turns parse failures and null results into onError. It then toasts
 * the server's info text if allowed and calls onSuccess.
 */
package com.raltedex.hybrid.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raltedex.hybrid.model.BaseActModel;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调：返回的 json 按子类声明的泛型 T 解析到 actModel（T 为 String 时为原文）。
 * 顺序：onSuccess 或 onError，最后总是 onFinish
 */
public abstract class AppRequestCallback<T> {

    protected T actModel;
    boolean needShowActInfo = true;

    @SuppressWarnings("unchecked")
    void notifySuccess(SDResponse resp) {
        try {
            // T is read from the direct superclass, so a callback must be a direct subclass with a
            // concrete type such as AppRequestCallback<InitActModel>; otherwise the cast fails and
            // the error goes to onError.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            actModel = type == String.class ? (T) resp.getResult() : (T) JSON.parseObject(resp.getResult(), type);
            if (actModel == null) {
                // A null result, such as an empty body, counts as a failure, so onSuccess always
                // sees a non-null actModel.
                throw new IllegalStateException("empty response");
            }
        } catch (Exception e) {
            resp.setThrowable(e);
            onError(resp);
            return;
        }
        // The toast appears only for models extending BaseActModel with non-empty info, and only
        // when the request params allow it.
        if (needShowActInfo && actModel instanceof BaseActModel) {
            String info = ((BaseActModel) actModel).getInfo();
            if (!TextUtils.isEmpty(info)) {
                SDToast.showToast(info);
            }
        }
        onSuccess(resp);
    }

    protected abstract void onSuccess(SDResponse resp);

    protected void onError(SDResponse resp) {
    }

    protected void onFinish(SDResponse resp) {
    }
}
