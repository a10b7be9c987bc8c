/*
 * Image upload response giving the stored image address twice, relative and absolute, beside the
 * inherited status and info.
 */
package com.raltedex.hybrid.model;

/**
 * 上传图片的返回
 */
public class ImageResultModel extends BaseActModel {

    private String url; // 相对地址
    private String absolute_url; // 完整地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }

    public void setAbsolute_url(String absolute_url) {
        this.absolute_url = absolute_url;
    }
}
