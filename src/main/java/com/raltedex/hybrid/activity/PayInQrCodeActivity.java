/*
 * Shows a payment-collection QR code for the order given by the start parameter, then polls the
 * server until the order is paid or the code expires. onCreate reads the parameter and requests
 * the QR code. A successful reply fills in the price, store and image and creates a
 * PayStatusHandler, which sends the same parameter to requestPayStatus and reschedules itself 500
 * ms later. Polling ends when the paid or expiry dialog is shown, or when the handler is cleared
 * on cancel or destroy. Each dialog is built once and reused, and both back and the title's left
 * item open the cancel confirmation.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.event.ECleanPhone;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.PayStatusModel;
import com.raltedex.hybrid.model.QrcodeModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.dialog.FIDialogConfirm;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.eventbus.FEventBus;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.extend.FActivityStack;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayInQrCodeActivity extends BaseTitleActivity
{

    @ViewInject(R.id.iv_qr)
    ImageView iv_qr;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_store)
    TextView tv_store;

    /**
     * Built when a poll reports a business failure; once it is non-null, onResume no longer
     * restarts polling.
     */
    private FDialogConfirm outTimeDialog;

    /**
     * Null until the first successful QR response; reset to null on cancel or destroy, which poll
     * callbacks check so they stop rescheduling.
     */
    private PayStatusHandler handler;
    public static final int GET_PAY_STATUS = 1;

    /**
     * Opaque value from the start intent, sent unchanged with both the QR request and every status
     * poll.
     */
    private String param;

    /**
     * Non-null once payment has been confirmed; it blocks onResume from restarting polling.
     */
    private FDialogConfirm payDialog;

    /**
     * Created lazily on the first back or left-item press and reused afterwards.
     */
    private FDialogConfirm cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_qrcode);
        // Views must be injected before initTitle and initView, since initView reads iv_qr's
        // layout params.
        x.view().inject(this);

        initTitle();
        initView();
        // param must be read before requestData, which sends it with the request.
        getIntentData();
        requestData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // handler is created only after the first successful QR response, so the first onResume
        // right after onCreate does nothing. Removing the queued message before sending a new one
        // leaves at most one queued poll. Once the paid or expiry dialog is built, polling is over
        // and is not restarted.
        if (handler != null && payDialog == null && outTimeDialog == null)
        {
            handler.removeMessages(GET_PAY_STATUS);
            handler.sendEmptyMessageDelayed(GET_PAY_STATUS, 500);
        }
    }

    /**
     * Large screens size the QR image from 50% of the screen height; all others use 60% of the
     * screen width.
     */
    private void initView()
    {
        if (isPad(this))
        {
            setQrCodeSize(SDViewUtil.getScreenHeight(), 0.5f);
        } else
        {
            setQrCodeSize(SDViewUtil.getScreenWidth(), 0.6f);
        }

    }

    /**
     * 设置二维码大小
     *
     * @param maxWh
     * @param percent
     */
    private void setQrCodeSize(int maxWh, float percent)
    {
        // The image is kept square and capped at 800 px after the float product is truncated. For
        // example, a width of 1080 gives 648 and stays 648, while a height of 2048 gives 1024 and
        // is cut to 800.
        ViewGroup.LayoutParams lp = iv_qr.getLayoutParams();
        int w = (int) (maxWh * percent);
        lp.height = w > 800 ? 800 : w;
        lp.width = w > 800 ? 800 : w;
        iv_qr.setLayoutParams(lp);
    }

    /**
     * Stores param under ShopListActivity.EXTRA_PARAM, the same key getIntentData reads back.
     */
    public static void start(String param, Activity activity)
    {
        Intent i = new Intent(activity, PayInQrCodeActivity.class);
        i.putExtra(ShopListActivity.EXTRA_PARAM, param);
        activity.startActivity(i);
    }

    private void getIntentData()
    {
        param = getIntent().getStringExtra(ShopListActivity.EXTRA_PARAM);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle()
    {
        setTitleBackgroundColor(getResources().getColor(R.color.orange_x));
        mTitle.getItemMiddle().setTextTop("二维码收款");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_back_white);
    }

    @Override
    public void onClickItemLeftTitleBar(int index, FTitleItem item)
    {
        initCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the cancel confirmation instead of closing. Back is reported as handled, so
        // the default back handling never runs; other keys get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            initCancelDialog();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    /**
     * 获取二维码信息
     */
    private void requestData()
    {
        // The progress dialog opened here is dismissed in the callback's onFinish.
        showDialog();
        CommonInterface.requestQrCode(param, new AppRequestCallBackProxy(new AppRequestCallback<QrcodeModel>()
        {
            @Override
            protected void onSuccess(SDResponse sdResponse)
            {
                if (actModel.getBizOK())
                {
                    // Price and store come from the parsed QrcodeModel held in actModel.
                    SDViewBinder.setTextView(tv_price, SDNumberUtil.getFormatedPrice(75, 21, actModel.getTotal_price(), null));
                    SDViewBinder.setTextView(tv_store, actModel.getLocation_name());
                    // Skips both the memory and disk caches, so each load fetches the current QR
                    // image instead of a stale one.
                    Glide.with(getApplicationContext()).load(actModel.getQrcodeImg()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_qr);
                    // An existing handler is reused, so a repeated response never creates a second
                    // polling loop.
                    if (handler == null)
                    {
                        handler = new PayStatusHandler(PayInQrCodeActivity.this);
                    }
                    // A pay_status of "1" means the order was already paid before the code was
                    // shown, so polling is not started.
                    if ("1".equals(actModel.getPay_status()))
                    {   //已支付，弹出已支付对话框
                        initPayDialog(actModel.getOrder_id(), "该订单已支付");
                    } else
                    {
                        //定时请求接口，查看用户是否支付成功
                        handler.sendEmptyMessageDelayed(GET_PAY_STATUS, 500);
                    }
                } else
                {
                    SDToast.showToast(actModel.getInfo());
                    // Even when the business result fails, any non-empty pay_status is treated as
                    // already paid and shows the paid dialog.
                    if (!TextUtils.isEmpty(actModel.getPay_status()))
                    {
                        initPayDialog(actModel.getOrder_id(), "该订单已支付");
                    }
                }
            }


            @Override
            protected void onFinish(SDResponse resp)
            {
                super.onFinish(resp);
                dimissDialog();
            }
        }));
    }

    /**
     * 跳转订单详情
     *
     * @param order_id
     */

    private void gotoOrderDetail(String order_id)
    {
        // Finishing here keeps back navigation from the detail screen from returning to the QR
        // code.
        OrderDetailActivity.start(order_id, this);
        finish();
    }

    /**
     * 显示二维码失效对话框
     *
     * @param msg
     */
    private void initOutTimeDialog(String msg)
    {
        // The dialog is built only once, so later calls reshow it with the first message.
        if (outTimeDialog == null)
        {
            outTimeDialog = new FDialogConfirm(this);
            outTimeDialog.setTextContent(msg);
            outTimeDialog.tv_content.setGravity(Gravity.CENTER);
            outTimeDialog.setTextCancel(null);
            outTimeDialog.setTextConfirm("确定");
            outTimeDialog.getContentView().setPadding(0, 50, 0, 50);
            outTimeDialog.setTextTitle(null);
            outTimeDialog.setCallback(new FIDialogConfirm.Callback()
            {
                @Override
                public void onClickConfirm(View v, FDialog dialog)
                {
                    // Confirming closes PayMethodActivity if it is on the stack, then this screen.
                    FActivityStack.getInstance().finishActivity(PayMethodActivity.class);
                    finish();
                }

                @Override
                public void onClickCancel(View v, FDialog dialog)
                {

                }
            });
        }
        outTimeDialog.showBottom();
    }

    /**
     * 取消按钮点击对话框
     */
    private void initCancelDialog()
    {
        if (cancelDialog == null)
        {
            // Attached to the top activity on the stack rather than directly to this one.
            cancelDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
            cancelDialog.setTextContent("【订单收银未完成，是否确定关闭订单】");
            cancelDialog.setTextCancel("否");
            cancelDialog.setTextConfirm("是");
            cancelDialog.fl_content.setPadding(0, 50, 0, 50);
            cancelDialog.setTextTitle(null);
            cancelDialog.setCallback(new FIDialogConfirm.Callback()
            {
                @Override
                public void onClickConfirm(View view, FDialog sdDialogBase)
                {
                    sdDialogBase.dismiss();
                    // Nulling the handler makes any poll response still in flight return early
                    // instead of scheduling another poll.
                    if (handler != null)
                    {
                        handler.removeMessages(GET_PAY_STATUS);
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                    finish();
                }

                @Override
                public void onClickCancel(View view, FDialog sdDialogBase)
                {

                }
            });
        }
        cancelDialog.showCenter();

    }

    /**
     * 显示收款成功对话框
     *
     * @param order_id
     * @param content
     */
    private void initPayDialog(final String order_id, final String content)
    {
        // Closing PayMethodActivity is wrapped so an exception there cannot prevent the paid
        // dialog from appearing.
        try
        {
            FActivityStack.getInstance().finishActivity(PayMethodActivity.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (payDialog == null)
        {
            // Built only on the first call. If the initial response already showed "该订单已支付", a
            // later "收款成功" content is not applied; the existing dialog is just shown again.
            payDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
            payDialog.setTextContent(content);
            payDialog.setTextCancel("继续开单");
            payDialog.setTextConfirm("查看详情");
            payDialog.fl_content.setPadding(0, 50, 0, 50);
            payDialog.setTextTitle("");
            payDialog.setTextColorCancel(ContextCompat.getColor(getApplicationContext(), R.color.text_item_title));
            payDialog.setTextColorConfirm(ContextCompat.getColor(getApplicationContext(), R.color.text_item_title));
            payDialog.setCallback(new FIDialogConfirm.Callback()
            {
                @Override
                public void onClickConfirm(View view, FDialog sdDialogBase)
                {
                    gotoOrderDetail(order_id);
                }

                @Override
                public void onClickCancel(View view, FDialog sdDialogBase)
                {
                    // Posts ECleanPhone on the default bus before finishing, so subscribers can
                    // reset for the next order.
                    FEventBus.getDefault().post(new ECleanPhone());
                    finish();
                }
            });

        }
        payDialog.showBottom();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Queued polls are removed and the handler is nulled so that late poll responses stop at
        // their handler check.
        if (handler != null)
        {
            handler.removeMessages(GET_PAY_STATUS);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (payDialog != null)
        {
            if (payDialog.isShowing())
            {
                payDialog.dismiss();
            }
            payDialog = null;
        }
        if (cancelDialog != null)
        {
            if (cancelDialog.isShowing())
            {
                cancelDialog.dismiss();
            }
            cancelDialog = null;
        }
        if (outTimeDialog != null && outTimeDialog.isShowing())
        {
            outTimeDialog.dismiss();
        }

    }

    /**
     * Masks out the screen-size bits of screenLayout; LARGE or XLARGE counts as a pad, while SMALL
     * and NORMAL do not.
     */
    public boolean isPad(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
                .SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it reachable.
     * Each GET_PAY_STATUS message sends one status request, and its reply decides whether to queue
     * the next message.
     */
    private static class PayStatusHandler extends Handler
    {

        private WeakReference<PayInQrCodeActivity> mAct;
        private PayInQrCodeActivity act;

        PayStatusHandler(PayInQrCodeActivity act)
        {
            mAct = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The activity is looked up from the weak reference on the first message and then kept
            // in act for later messages and callbacks.
            if (act == null)
            {
                act = mAct.get();
            }
            if (msg.what == GET_PAY_STATUS)
            {   //获取支付状态
                // Reads the activity's param directly, so every poll asks about the same order as
                // the QR request.
                CommonInterface.requestPayStatus(act.param, new AppRequestCallBackProxy(new AppRequestCallback<PayStatusModel>()
                {
                    @Override
                    protected void onSuccess(SDResponse sdResponse)
                    {
                        // A null handler means the screen was cancelled or destroyed after this
                        // request was sent, so the reply is dropped and polling stops.
                        if (act != null)
                        {
                            if (act.handler == null)
                            {
                                return;
                            }
                            if (actModel.getBizOK())
                            {
                                if ("1".equals(actModel.getPay_status()))
                                {   //已经收款
                                    // Any other queued poll is removed before the paid dialog
                                    // appears, so payDialog is the final state.
                                    act.handler.removeMessages(GET_PAY_STATUS);
                                    act.initPayDialog(actModel.getOrder_id(), "收款成功");
                                } else
                                {
                                    //定时请求接口，查看用户是否支付成功
                                    // A poll that onResume queued meanwhile is replaced, so
                                    // polls don't run in parallel.
                                    act.handler.removeMessages(GET_PAY_STATUS);
                                    act.handler.sendEmptyMessageDelayed(GET_PAY_STATUS, 500);
                                }
                            } else
                            {//二维码失效
                                // A failed business result is treated as an expired QR code; the
                                // server's info text becomes the dialog message and polling stops.
                                act.handler.removeMessages(GET_PAY_STATUS);
                                act.initOutTimeDialog(actModel.getInfo());
                            }
                        }
                    }

                    @Override
                    protected void onFinish(SDResponse resp)
                    {
                        super.onFinish(resp);
                    }
                }));
            }
        }
    }
}
