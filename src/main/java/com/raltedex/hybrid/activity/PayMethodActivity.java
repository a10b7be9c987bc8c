/*
 * Shows the payment methods and promotions for one order, submits the chosen one, and then either
 * takes the customer's payment code or opens a page that shows a collection QR code. onCreate
 * reads the order param from the intent, asks the server for payment methods (which also returns
 * paramPay), and wires the submit button. The param extra is used for the payment-method,
 * cancel-order and scan-pay requests, while paramPay from the payment-method response is used only
 * for the do-pay request. The back key and the title's back item both open a cancel-order
 * confirmation instead of leaving. A successful payment opens a result dialog that leads to the
 * order detail page or back to ordering.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.PayMethodAdapter;
import com.raltedex.hybrid.adapter.PromotesAdapter;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.customview.CompatListView;
import com.raltedex.hybrid.dialog.SDDialogInput;
import com.raltedex.hybrid.event.ECleanPhone;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.DoPayModel;
import com.raltedex.hybrid.model.PayModel;
import com.raltedex.hybrid.model.QrcodeModel;
import com.raltedex.hybrid.utils.CameraProvider;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.dialog.FIDialogConfirm;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.eventbus.FEventBus;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.lib.utils.extend.FActivityStack;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.LogUtil;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付方式
 */
public class PayMethodActivity extends BaseTitleActivity
{
    /**
     * View fields are filled by x.view().inject in onCreate, so they are null until that call has
     * run.
     */
    @ViewInject(R.id.lv_pay)
    CompatListView lv_pay;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.btn_submit_pay)
    Button btn_submit_pay;
    @ViewInject(R.id.ll_discount)
    LinearLayout ll_discount;
    @ViewInject(R.id.lv_discount)
    CompatListView lv_discount;
    /**
     * Each adapter is created only when the server returns a non-empty list for it, and stays null
     * otherwise, so every later use checks for null first.
     */
    private PayMethodAdapter payMethodAdapter;
    private PromotesAdapter promotesAdapter;

    /**
     * 传递给服务器的param
     */
    private String param = "";
    /**
     * 发起支付时使用的param
     */
    private String paramPay = "";

    /**
     * Lets onActivityResult pick out the result of the scanner activity started from the submit
     * flow.
     */
    private static final int REQUEST_CODE_QR = 99;

    /**
     * Created on first use in scanPayCode and reused afterwards, so its listeners are installed
     * only once.
     */
    private SDDialogInput dialogInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection must run before anything touches the view fields, and getIntentData must run
        // before requestData because the request sends param.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_method);
        x.view().inject(this);
        initTitle();

        getIntentData();

        requestData();

        init();
    }

    /**
     * Stores param under ShopListActivity.EXTRA_PARAM, the key getIntentData reads back, and
     * finishes the calling activity so that back does not return to it.
     */
    public static void start(String param, Activity activity)
    {
        Intent i = new Intent(activity, PayMethodActivity.class);
        i.putExtra(ShopListActivity.EXTRA_PARAM, param);
        activity.startActivity(i);
        activity.finish();
    }

    private void init()
    {
        // 支付
        btn_submit_pay.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // payType keeps -1 when there is no payment adapter, and the same check also
                // catches a -1 returned by the adapter, so no request goes out without a method.
                int payType = -1;
                // promoteType stays null when no promotions were returned, and it is sent as null
                // in that case.
                String promoteType = null;
                if (payMethodAdapter != null)
                {
                    payType = payMethodAdapter.getSelectPayMethodType();
                }
                if (payType == -1)
                {
                    SDToast.showToast("请选择支付方式");
                } else
                {
                    // 优惠
                    if (promotesAdapter != null)
                    {
                        promoteType = promotesAdapter.getSelectPromoteType();
                    }
                    // The progress dialog opened here is closed in onFinish, whether or not the
                    // server accepted the payment.
                    showDialog();
                    CommonInterface.requestDoPay(paramPay, payType, promoteType,
                            new AppRequestCallBackProxy(new AppRequestCallback<DoPayModel>()
                            {

                                @Override
                                protected void onSuccess(SDResponse sdResponse)
                                {
                                    // actModel is the DoPayModel parsed for this callback; a
                                    // business failure only shows the server's info text.
                                    if (actModel.getBizOK())
                                    {
                                        // 扫码支付
                                        if (actModel.getCallPayScan() == 1)
                                        {
                                            // With a camera, the scanner's result comes back
                                            // through onActivityResult under REQUEST_CODE_QR;
                                            // without one, the user types the code into the input
                                            // dialog instead.
                                            if (CameraProvider.hasCamera())
                                            {
                                                Intent intent_qr_code_scan = new Intent(PayMethodActivity.this, MyCaptureActivity.class);
                                                startActivityForResult(intent_qr_code_scan, REQUEST_CODE_QR);
                                            } else
                                            {
                                                scanPayCode();
                                            }
                                        }
                                        // 展示收款二维码
                                        else
                                        {
                                            // Passes the param returned by this do-pay response,
                                            // not the activity's param, to the QR display page.
                                            PayInQrCodeActivity.start(actModel.getParam(), PayMethodActivity.this);
                                        }
                                    } else
                                    {
                                        SDToast.showToast(actModel.getInfo());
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

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        // Only a scan that returns resultCode 10 is handled; any other result code, or any other
        // request code, is ignored.
        case REQUEST_CODE_QR:
            if (resultCode == 10)
            {
                try
                {
                    Bundle bundle = data.getExtras();
                    // Keeps the text after the first "upm=" and before any second one, e.g.
                    // "x?upm=ab%3D" gives "ab%3D". With no "upm=", or with null data or extras,
                    // the lookup throws, and the catch below shows the exception's message instead
                    // of sending a request.
                    String encodedUpm = bundle.getString("extra_result_success_string").split("upm=")[1];

                    String decoded = toURLDecoded(encodedUpm);

                    showDialog();
                    // The decoded scan goes in the second argument with the third null;
                    // requestScanPay fills these two the other way round for a typed code.
                    CommonInterface.requestScanPayQrcode(param, decoded, null,
                            new AppRequestCallBackProxy(new AppRequestCallback<QrcodeModel>()
                            {

                                @Override
                                protected void onSuccess(SDResponse sdResponse)
                                {
                                    if (actModel.getBizOK())
                                    {
                                        // On success the result dialog gets the order id from this
                                        // scan response.
                                        initPayDialog("订单支付成功", actModel.getOrder_id());
                                    } else
                                    {
                                        SDToast.showToast(actModel.getInfo());
                                    }
                                }

                                @Override
                                protected void onFinish(SDResponse resp)
                                {
                                    super.onFinish(resp);
                                    dimissDialog();
                                }
                            }));
                } catch (Exception e)
                {
                    e.printStackTrace();
                    SDToast.showToast(e.getMessage());
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Returns "" for null or empty input, and also when the UTF-8 charset is reported as
     * unsupported. For example, "a%20b+c" decodes to "a b c".
     */
    public static String toURLDecoded(String value)
    {
        String result = "";
        if (value == null || value.equals(""))
        {
            LogUtil.i("toURLDecoded error:" + value);
            return result;
        }
        try
        {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so rebuilding
            // the string as UTF-8 leaves it unchanged. A malformed % sequence makes decode throw
            // IllegalArgumentException, which reaches the caller.
            result = URLDecoder.decode(new String(value.getBytes(), "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private void getIntentData()
    {
        // param is null when the intent has no such extra, and it is then sent as null in every
        // request.
        param = getIntent().getStringExtra(ShopListActivity.EXTRA_PARAM);
    }

    private void initTitle()
    {
        setTitleBackgroundColor(getResources().getColor(R.color.orange_x));
        // The title's left item is the back button; tapping it goes to onClickItemLeftTitleBar.
        mTitle.getItemMiddle().setTextTop("付款方式");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_back_white);
    }

    @Override
    public void onClickItemLeftTitleBar(int index, FTitleItem item)
    {
        // Same behaviour as the hardware back key: the page is not closed until the user confirms
        // the cancel.
        initCancelDialog();
    }

    /**
     * 监听返回-弹出取消订单提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            initCancelDialog();
        }
        // Only back is consumed: it shows the cancel dialog instead of closing the page. Other
        // keys, such as volume, get their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void requestCancelOrder()
    {
        showDialog();
        // The progress dialog is closed in onFinish together with finish().
        CommonInterface.requestCancelOrder(param, new AppRequestCallBackProxy(new AppRequestCallback<String>()
        {

            @Override
            protected void onSuccess(SDResponse sdResponse)
            {

            }

            @Override
            protected void onFinish(SDResponse resp)
            {
                super.onFinish(resp);
                dimissDialog();
                // finish() sits in onFinish rather than onSuccess, so the page closes once the
                // cancel request ends, whatever the server answered.
                finish();
            }

        }));
    }

    /**
     * 取消订单弹出框
     */
    private FDialogConfirm cancelDialog;

    private void initCancelDialog()
    {
        if (cancelDialog == null)
        {
            // Built once and reused; it is attached to the top activity in FActivityStack. The
            // cancel button does nothing, and confirming sends the cancel request.
            cancelDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
            cancelDialog.setTextContent("【是否确定取消订单，若选择取消则需要重新下单】");
            cancelDialog.tv_content.setGravity(Gravity.CENTER);
            cancelDialog.setTextTitle(null);
            cancelDialog.setCallback(new FIDialogConfirm.Callback()
            {

                @Override
                public void onClickCancel(View view, FDialog dialog)
                {

                }

                @Override
                public void onClickConfirm(View view, FDialog dialog)
                {
                    requestCancelOrder();
                }
            });
        }
        cancelDialog.showCenter();
    }

    private void requestData()
    {
        // No progress dialog is shown for this first load. On business success it stores paramPay
        // and fills both lists; otherwise it shows the server's info text.
        CommonInterface.requestPayMethod(param, new AppRequestCallBackProxy(new AppRequestCallback<PayModel>()
        {

            @Override
            protected void onSuccess(SDResponse sdResponse)
            {
                if (actModel.getBizOK())
                {
                    // The submit button reads paramPay when it is clicked, so the value set here
                    // is the one the do-pay request uses.
                    paramPay = actModel.getParam();
                    // 收款方式
                    if (!FCollectionUtil.isEmpty(actModel.getPayments()))
                    {
                        // 总金额
                        SDViewBinder.setTextView(tv_price, SDNumberUtil.getFormatedPrice(135, 21, actModel.getTotal_price(), null));
                        // The price and the method list are set only when payments are non-empty,
                        // so with none the button keeps payMethodAdapter null and always asks for
                        // a method.
                        payMethodAdapter = new PayMethodAdapter(PayMethodActivity.this);
                        payMethodAdapter.getDataHolder().setData(actModel.getPayments());
                        lv_pay.setAdapter(payMethodAdapter);
                        // The callback is added before selectPayMethod so that the preselection
                        // also runs onSelected. promotesAdapter is assigned further down, so
                        // during that first onSelected it is still null and ll_discount is left as
                        // it is.
                        payMethodAdapter.getSelectManager().addCallback(new FSelectManager.Callback<PayModel.PaymentsBean>()
                        {
                            @Override
                            public void onNormal(PayModel.PaymentsBean item)
                            {
                            }

                            @Override
                            public void onSelected(PayModel.PaymentsBean item)
                            {
                                // 是否使用会员优惠
                                if (item.getPay_type() == 0)
                                {
                                    if (promotesAdapter != null)
                                    {
                                        SDViewUtil.show(ll_discount);
                                    }
                                } else
                                {
                                    SDViewUtil.hide(ll_discount);
                                    // 清除优惠选择
                                    if (promotesAdapter != null)
                                    {
                                        promotesAdapter.getSelectManager().clearSelected();
                                    }
                                }
                            }
                        });
                        selectPayMethod(actModel.getPayments());
                    }

                    // 优惠
                    if (!FCollectionUtil.isEmpty(actModel.getPromotes()))
                    {
                        promotesAdapter = new PromotesAdapter(PayMethodActivity.this);
                        promotesAdapter.getDataHolder().setData(actModel.getPromotes());
                        // SINGLE mode keeps at most one promotion selected, which matches the
                        // single promoteType sent with the payment.
                        promotesAdapter.getSelectManager().setMode(FSelectManager.Mode.SINGLE);
                        lv_discount.setAdapter(promotesAdapter);
                    } else
                    {
                        // With no promotions the panel stays hidden whichever payment method is
                        // chosen.
                        SDViewUtil.hide(ll_discount);
                    }
                } else
                {
                    SDToast.showToast(actModel.getInfo());
                    // A non-empty pay_status on a failed response means the order is already
                    // settled, so the result dialog opens with that response's order id as well as
                    // the toast.
                    if (!TextUtils.isEmpty(actModel.getPay_status()))
                    {
                        initPayDialog("该订单已支付", actModel.getOrder_id());
                    }
                }
            }
        }));
    }

    /**
     * 选择支付方式
     *
     * @param payments
     */
    private void selectPayMethod(List<PayModel.PaymentsBean> payments)
    {
        // A null or empty list returns without selecting anything.
        if (FCollectionUtil.isEmpty(payments))
        {
            return;
        }
        for (PayModel.PaymentsBean model : payments)
        {
            // Selects the first payment with pay_type 0 and non-zero status. If nothing matches,
            // no method is preselected.
            if (model.getPay_type() == 0 && model.getStatus() != 0 && payMethodAdapter != null)
            {
                payMethodAdapter.getSelectManager().setSelected(model, true);
                return;
            }
        }
    }

    /**
     * 支付结果提示框
     */
    private FDialogConfirm payDialog;

    private void initPayDialog(String msg, final String order_id)
    {
        if (payDialog == null)
        {
            // Built once on first use and reused; only the message text is set again on each call.
            payDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
            payDialog.setTextCancel("继续开单");
            payDialog.setTextConfirm("查看详情");
            payDialog.fl_content.setPadding(0, 50, 0, 50);
            payDialog.setTextTitle("");
            payDialog.setTextColorCancel(ContextCompat.getColor(getApplicationContext(), R.color.text_item_title));
            payDialog.setTextColorConfirm(ContextCompat.getColor(getApplicationContext(), R.color.text_item_title));
            payDialog.setCallback(new FIDialogConfirm.Callback()
            {

                @Override
                public void onClickCancel(View view, FDialog dialog)
                {
                    // Continue-ordering posts an ECleanPhone event for any subscribers and closes
                    // this page.
                    FEventBus.getDefault().post(new ECleanPhone());
                    finish();
                }

                @Override
                public void onClickConfirm(View view, FDialog dialog)
                {
                    // View-details opens the order detail page for the order id and closes this
                    // page.
                    OrderDetailActivity.start(order_id, PayMethodActivity.this);
                    finish();
                }
            });
        }
        payDialog.setTextContent(msg);
        payDialog.showBottom();
    }

    /**
     * 输入付款码
     */
    private void scanPayCode()
    {
        if (dialogInput == null)
        {
            dialogInput = new SDDialogInput(this);
            // The dialog stays open after confirm, so a rejected code can be retyped. It is
            // dismissed by the cancel button or by a successful request.
            dialogInput.setDismissAfterClick(false);
            dialogInput.setTextTitle("使用付款码支付");
            dialogInput.setmListener(new SDDialogInput.SDDialogInputListener()
            {

                @Override
                public void onClickConfirm(View v, String content, SDDialogInput dialog)
                {
                    // Reads the edit field directly rather than the content argument, the same way
                    // the Enter-key path does.
                    requestScanPay(dialog.mEtContent.getText().toString());
                }

                @Override
                public void onClickCancel(View v, SDDialogInput dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(SDDialogInput dialog)
                {

                }
            });

            dialogInput.mEtContent.setHint("请输入付款码");
            dialogInput.mEtContent.setGravity(Gravity.CENTER);
            // Numeric input only, since the payment code is typed as digits.
            dialogInput.mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);

            dialogInput.mEtContent.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Reacting only on ACTION_UP makes one Enter press submit once, not once for
                    // key-down and again for key-up.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                    {
                        requestScanPay(dialogInput.mEtContent.getText().toString());
                        return true;
                    }

                    return false;
                }
            });
        }
        // Clears any earlier entry each time the dialog is shown.
        dialogInput.setTextContent(null);
        dialogInput.showCenter();
    }

    private void requestScanPay(String input)
    {
        // Empty input only shows a prompt and sends no request.
        if (!TextUtils.isEmpty(input))
        {
            showDialog();
            // The typed code goes in the third argument with the second null, the reverse of the
            // camera-scan call in onActivityResult.
            CommonInterface.requestScanPayQrcode(param, null, input, new AppRequestCallBackProxy(new AppRequestCallback<QrcodeModel>()
            {

                @Override
                protected void onSuccess(SDResponse sdResponse)
                {
                    if (actModel.getBizOK())
                    {
                        if (dialogInput != null)
                        {
                            // On success the input dialog is closed before the result dialog
                            // opens.
                            dialogInput.dismiss();
                        }
                        initPayDialog("订单支付成功", actModel.getOrder_id());
                    } else
                    {
                        if (dialogInput != null)
                        {
                            // On failure the field is emptied and the dialog stays open for
                            // another try.
                            dialogInput.setTextContent(null);
                        }
                        SDToast.showToast(actModel.getInfo());
                    }
                }

                @Override
                protected void onFinish(SDResponse resp)
                {
                    super.onFinish(resp);
                    dimissDialog();
                }
            }));
        } else
        {
            SDToast.showToast("请输入付款码");
        }
    }

}
