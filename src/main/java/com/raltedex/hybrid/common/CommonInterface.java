/*
 * Static helpers that each build one AppRequestParams through putApp, putCtl and usually putAct,
 * add their own fields and send it through the shared AppHttpUtil instance, handing the reply to
 * the given proxy. They hold no state and need no call order, and each call sends one request.
 * Most target the biz_store_deal_cart controller for cart, checkout, payment and scan steps, while
 * others cover group editing, carriage, image upload and sales records. Group editing, carriage,
 * payment and upload use post; billing, cart changes, barcode and scan requests, and order queries
 * use get.
 */
package com.raltedex.hybrid.common;

import android.text.TextUtils;

import com.raltedex.hybrid.http.AppHttpUtil;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestParams;

import java.io.File;

public class CommonInterface {

    /**
     * 请求编辑团购信息
     *
     * @param act
     * @param ctl
     */
    public static void requestGroupEdit(String act, String ctl, String id, AppRequestCallBackProxy proxy) {
        // Controller and action come from the caller. An id of "0" sends no id field, any other
        // value is passed to put as given, and edit_type is always 1.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl(ctl);
        params.putAct(act);
        if (!"0".equals(id))
            params.put("id", id);
        params.put("edit_type", 1);
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求运费详情
     *
     * @param id
     * @param proxy
     */
    public static void requestCarriage(String id, AppRequestCallBackProxy proxy) {
        // The id is sent as given, with no check, to get_carriage_detail.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_goods");
        params.putAct("get_carriage_detail");
        params.put("id", id);
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求获取支付方式
     *
     * @param param
     * @param proxy
     */
    public static void requestPayMethod(String param, AppRequestCallBackProxy proxy) {
        // The caller's param string goes unchanged to the pay action and is the only field sent.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("pay");
        params.put("param", param);
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求支付
     *
     * @param param
     * @param pay_type
     * @param proxy
     */
    public static void requestDoPay(String param, int pay_type, String promote_type, AppRequestCallBackProxy proxy) {
        // pay_type is sent as an int, and promote_type only when non-empty, so both null and ""
        // are left out.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("do_pay");
        params.put("param", param);
        params.put("pay_type", pay_type);
        if (!TextUtils.isEmpty(promote_type)) {
            params.put("promote_type", promote_type);
        }
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 扫码支付
     *
     * @param param
     * @param proxy
     */
    public static void requestQrCode(String param, AppRequestCallBackProxy proxy) {
        // Only param is sent, by post, to the payQrcode action.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("payQrcode");
        params.put("param", param);
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求支付状态
     *
     * @param param
     * @param proxy
     */
    public static void requestPayStatus(String param, AppRequestCallBackProxy proxy) {
        AppRequestParams params = new AppRequestParams();
        // need-show-act-info is turned off here, as in the cart count change, cancel, commit and
        // scan-pay requests; the other requests keep its default.
        params.setNeedShowActInfo(false);
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("payStatus");
        params.put("param", param);
        AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求上传图片
     *
     * @param file
     * @param proxy
     */
    public static void requestUploadImg(File file, AppRequestCallBackProxy proxy) {
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("file");
        params.putAct("upload_img");
        // The image is sent as a part named "file" with type image/jpg and a name made of the
        // current time in milliseconds plus ".jpg", whatever the source file's own name.
        params.putFile("file", file, "image/jpg", System.currentTimeMillis() + ".jpg");
        AppHttpUtil.getInstance().post(params, proxy);
    }


    /**
     * 请求团购发布
     *
     * @param params
     * @param proxy
     */
    public static void requestGroupEditPublish(AppRequestParams params, AppRequestCallBackProxy proxy) {
        // The caller builds the whole request, and a null params sends nothing, so the proxy is
        // never called.
        if (params != null)
            AppHttpUtil.getInstance().post(params, proxy);
    }

    /**
     * 请求结算列表
     *
     * @param proxy
     */
    public static void requestBillingOption(AppRequestCallBackProxy proxy) {
        // Only the cart controller is set, with no action and no fields, and it is sent by get.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 请求结算
     *
     * @param proxy
     */
    public static void requestBilling(String location_id, String mobile, AppRequestCallBackProxy proxy) {
        // location_id and mobile go to the check action as given, with no empty check.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putAct("check");
        params.putCtl("biz_store_deal_cart");
        params.put("location_id", location_id);
        params.put("mobile", mobile);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 请求商品列表
     *
     * @param param
     * @param proxy
     */
    public static void requestShopList(String param, AppRequestCallBackProxy proxy) {
        // The caller's param goes to the deals action by get.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putAct("deals");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 请求加减购物车
     *
     * @param param
     * @param deal_id
     * @param attr_id
     * @param proxy
     */
    public static void requestShopListCountChange(boolean isAdd, String param, String deal_id, String attr_id, AppRequestCallBackProxy proxy) {
        // isAdd picks the add action, otherwise minus; the item is named by deal_id and attr_id,
        // and no number is sent, unlike the edit request.
        AppRequestParams params = new AppRequestParams();
        params.setNeedShowActInfo(false);
        params.putApp();
        if (isAdd)
            params.putAct("add");
        else
            params.putAct("minus");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        params.put("deal_id", deal_id);
        params.put("attr_id", attr_id);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 条形码加入购物车
     *
     * @param param
     * @param barcode
     * @param proxy
     */
    public static void requestAddByBarcode(String param, String barcode, AppRequestCallBackProxy proxy) {
        // The scanned barcode goes to the scanDeal action along with param.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putAct("scanDeal");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        params.put("barcode", barcode);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 直接输入数量
     *
     * @param param
     * @param number
     * @param proxy
     */
    public static void requestBarcode(String param, String deal_id, String attr_id, int number, AppRequestCallBackProxy proxy) {
        // Unlike add and minus, the edit action also sends number for the item named by deal_id
        // and attr_id.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putAct("edit");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        params.put("deal_id", deal_id);
        params.put("attr_id", attr_id);
        params.put("number", number);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 取消购物车订单
     *
     * @param param
     * @param proxy
     */
    public static void requestCancelOrder(String param, AppRequestCallBackProxy proxy) {
        // Only param is sent to the cancel action.
        AppRequestParams params = new AppRequestParams();
        params.setNeedShowActInfo(false);
        params.putApp();
        params.putAct("cancel");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 购物车订单提交
     *
     * @param param
     * @param proxy
     */
    public static void requestCommitShopList(String param, AppRequestCallBackProxy proxy) {
        // Order submission goes by get to the do_order action, like the other cart actions.
        AppRequestParams params = new AppRequestParams();
        params.setNeedShowActInfo(false);
        params.putApp();
        params.putAct("do_order");
        params.putCtl("biz_store_deal_cart");
        params.put("param", param);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 销售记录
     *
     * @param create_ym
     * @param page
     * @param proxy
     */
    public static void requestOrderList(String create_ym, int page, AppRequestCallBackProxy proxy) {
        // No action is set; create_ym and page choose which page of sales records is returned.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_order");
        params.put("create_ym", create_ym);
        params.put("page", page);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 销售记录详情
     *
     * @param proxy
     */
    public static void requestOrderDetail(String id, AppRequestCallBackProxy proxy) {
        // The view action fetches one sales record by its id.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_order");
        params.putAct("view");
        params.put("id", id);
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 扫码支付
     *
     * @param param
     * @param upm
     * @param barcode
     * @param proxy
     */
    public static void requestScanPayQrcode(String param, String upm, String barcode, AppRequestCallBackProxy proxy) {
        // upm and barcode are each optional and dropped when null or empty, so a call can carry
        // either, both or neither.
        AppRequestParams params = new AppRequestParams();
        params.setNeedShowActInfo(false);
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("scanPayQrcode");
        params.put("param", param);
        if (!TextUtils.isEmpty(upm)) {
            params.put("upm", upm);
        }
        if (!TextUtils.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        AppHttpUtil.getInstance().get(params, proxy);
    }

    /**
     * 二维码添加会员
     *
     * @param upm
     * @param proxy
     */
    public static void requestScanUserQrcode(String upm, AppRequestCallBackProxy proxy) {
        // upm is sent as given, without the empty check the scan-pay request uses.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl("biz_store_deal_cart");
        params.putAct("scanUserQrcode");
        params.put("upm", upm);
        AppHttpUtil.getInstance().get(params, proxy);
    }
}
