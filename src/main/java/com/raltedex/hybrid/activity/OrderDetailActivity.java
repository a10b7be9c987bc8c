/*
 * Shows the detail of one cashier order whose id arrives through the start helper. onCreate reads
 * the id, sets the title, prepares the grid adapter and then requests the order. The success
 * callback fills the labels, shows or hides the optional money rows and the item list, or shows
 * the server message and closes the screen when the business flag is false. The id is read from
 * EXTRA_ORDER_ID, so callers use start to pass it.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.OrderDetailAdapter;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.OrderDetailModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.customview.SDGridLinearLayout;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收银单详情
 */
public class OrderDetailActivity extends BaseTitleActivity {
    /**
     * Private key, so the id is passed through start.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    @ViewInject(R.id.tv_name)
    TextView             tv_name;
    @ViewInject(R.id.tv_time)
    TextView             tv_time;
    @ViewInject(R.id.tv_store)
    TextView             tv_store;
    @ViewInject(R.id.tv_exchange)
    TextView             tv_exchange; //兑换券
    @ViewInject(R.id.tv_discount)
    TextView             tv_discount; //优惠券
    @ViewInject(R.id.tv_cb)
    TextView             tv_cb;
    @ViewInject(R.id.tv_pay)
    TextView             tv_pay; //实际支付
    @ViewInject(R.id.tv_total)
    TextView             tv_total; //消费原价
    @ViewInject(R.id.tv_order_sn)
    TextView             tv_order_sn; //订单编号
    @ViewInject(R.id.tv_account)
    TextView             tv_account;
    @ViewInject(R.id.gl_shop)
    SDGridLinearLayout   gl_shop;
    @ViewInject(R.id.ll_shop)
    LinearLayout         ll_shop;
    @ViewInject(R.id.ll_discount)
    LinearLayout         ll_discount;
    @ViewInject(R.id.ll_cb)
    LinearLayout         ll_cb;
    @ViewInject(R.id.ll_exchange)
    LinearLayout         ll_exchange;
    private String                       order_id;
    private OrderDetailAdapter           detailAdapter;
    /**
     * Empty list bound at setup so the grid has data before the response arrives; a successful
     * response replaces it with the server's items.
     */
    private ArrayList<OrderDetailModel.ItemBean> listItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        x.view().inject(this);
        getIntentData();
        initTitle();
        initAdapter();
        requestData();
    }

    private void getIntentData() {
        order_id = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    /**
     * Puts the order id into the intent and launches this screen from the given activity.
     */
    public static void start(String order_id, Activity activity) {
        Intent i = new Intent(activity, OrderDetailActivity.class);
        i.putExtra(EXTRA_ORDER_ID, order_id);
        activity.startActivity(i);
    }

    private void initTitle() {
        mTitle.getItemMiddle().setTextTop("收银单详情");
    }

    private void initAdapter() {
        // Guarded so repeated calls keep one adapter; the grid shows one column with horizontal
        // stroke lines of width 2 in the stroke color between rows.
        if (null == detailAdapter) {
            detailAdapter = new OrderDetailAdapter(this);
            detailAdapter.getDataHolder().setData(listItem);
            gl_shop.setColNumber(1);
            gl_shop.setHorizontalStrokeWidth(2);
            gl_shop.setHorizontalStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.stroke));
            gl_shop.setAdapter(detailAdapter);
        }
    }

    private void requestData() {
        CommonInterface.requestOrderDetail(order_id, new AppRequestCallBackProxy(new AppRequestCallback<OrderDetailModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                // A false business flag shows the server message and closes the screen, so no
                // partial detail is left on view.
                if (actModel.getBizOK()) {
                    OrderDetailModel.OrderBean model = actModel.getOrder();
                    if (null != model) {
                        // Each of the three optional amounts gets its row only when positive; for
                        // example exchange money 0 hides ll_exchange, while a positive value shows
                        // it with a ¥ prefix.
                        if (SDNumberUtil.isPositive(model.getExchange_money())) {
                            SDViewUtil.show(ll_exchange);
                            SDViewBinder.setTextView(tv_exchange, "¥" + model.getExchange_money());
                        } else {
                            SDViewUtil.hide(ll_exchange);
                        }
                        if (SDNumberUtil.isPositive(model.getUser_discount())) {
                            SDViewUtil.show(ll_discount);
                            SDViewBinder.setTextView(tv_discount, "¥" + model.getUser_discount());
                        } else {
                            SDViewUtil.hide(ll_discount);
                        }
                        if (SDNumberUtil.isPositive(model.getExchange_cbmoney())) {
                            SDViewUtil.show(ll_cb);
                            SDViewBinder.setTextView(tv_cb, "¥" + model.getExchange_cbmoney());
                        } else {
                            SDViewUtil.hide(ll_cb);
                        }

                        SDViewBinder.setTextView(tv_store, model.getLocation_name());
                        SDViewBinder.setTextView(tv_account, model.getAccount_name());
                        SDViewBinder.setTextView(tv_order_sn, model.getOrder_sn());

                        // Original price and actual payment are always set, with a ¥ prefix,
                        // unlike the optional rows above.
                        SDViewBinder.setTextView(tv_total, "¥" + model.getTotal_price());
                        SDViewBinder.setTextView(tv_pay, "¥" + model.getPay_amount());
                        SDViewBinder.setTextView(tv_store, model.getLocation_name());
                        SDViewBinder.setTextView(tv_name, model.getUser_name());
                        SDViewBinder.setTextView(tv_time, model.getFormat_create_time());
                    }
                    List<OrderDetailModel.ItemBean> item = actModel.getItem();
                    // The item section is shown only when items came back; otherwise ll_shop is
                    // hidden and the grid keeps its earlier data.
                    if (!FCollectionUtil.isEmpty(item) && null != detailAdapter) {
                        SDViewUtil.show(ll_shop);
                        detailAdapter.getDataHolder().setData(item);
                    } else {
                        SDViewUtil.hide(ll_shop);
                    }
                } else {
                    SDToast.showToast(actModel.getInfo());
                    finish();
                }
            }
        }));
    }

}
