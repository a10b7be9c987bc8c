/*
 * A mutable holder whose two fields are set independently, with no check, so both may be set or
 * both left null.
 */
package com.raltedex.library.adapter.http.model;

/**
 * 一次请求的结果：服务端返回的文本，或失败时的异常
 */
public class SDResponse {

    private String result;
    private Throwable throwable;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
