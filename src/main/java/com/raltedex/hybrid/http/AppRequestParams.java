/*
 * Collects request parameters for AppHttpUtil: plain values kept in insertion order in one map,
 * upload files in another, and the flag that allows toasting the server's info text. Helper
 * methods add the fixed app fields and ctl and act.
 */
package com.raltedex.hybrid.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求参数：ctl/act 和业务参数，上传的文件单独存放
 */
public class AppRequestParams {

    /**
     * LinkedHashMap keeps the order in which parameters were added; putting an existing key
     * replaces its value but keeps its first position.
     */
    private final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, FileParam> files = new LinkedHashMap<>();
    /**
     * 是否提示服务端返回的info
     */
    private boolean needShowActInfo = true;

    /**
     * App 固定参数
     */
    public void putApp() {
        put("r_type", 1);
        put("from", "app");
    }

    public void putCtl(String ctl) {
        put("ctl", ctl);
    }

    public void putAct(String act) {
        put("act", act);
    }

    /**
     * null 值不发送
     */
    public void put(String key, Object value) {
        // So put(key, null) leaves any earlier value for that key in place.
        if (value != null) {
            data.put(key, value);
        }
    }

    public void putFile(String key, File file, String contentType, String fileName) {
        // Putting the same key again replaces the earlier file.
        files.put(key, new FileParam(file, contentType, fileName));
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, FileParam> getFiles() {
        return files;
    }

    public boolean isNeedShowActInfo() {
        return needShowActInfo;
    }

    public void setNeedShowActInfo(boolean needShowActInfo) {
        this.needShowActInfo = needShowActInfo;
    }

    public static class FileParam {
        public final File file;
        public final String contentType;
        public final String fileName;

        FileParam(File file, String contentType, String fileName) {
            this.file = file;
            this.contentType = contentType;
            this.fileName = fileName;
        }
    }
}
