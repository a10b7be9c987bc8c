/*
 * Screen for opening a bill. On create it requests the billing options, shows the returned QR
 * image and fills the store dialog. The user then picks a store and types or scans a phone number,
 * and a successful billing request opens ShopListActivity. The shared fields location_id and
 * mobile are written by the store dialog's cancel callback and by the submit handlers, then read
 * by requestBilling. Scanning starts MyCaptureActivity with request code 99. The upm part of its
 * result is decoded and sent to the server, and the mobile number that comes back is put in the
 * phone field. An ECleanPhone event empties the phone field.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.bumptech.glide.Glide;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.customview.CommonRowView;
import com.raltedex.hybrid.dialog.BillStoreDialog;
import com.raltedex.hybrid.event.ECleanPhone;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.BillingOptionModel;
import com.raltedex.hybrid.model.CommonCommitModel;
import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.hybrid.model.ScanQrCodeModel;
import com.raltedex.hybrid.utils.RegexUtil;
import com.raltedex.lib.dialog.FIDialogMenu;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.eventbus.FEventObserver;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.LogUtil;
import com.raltedex.library.utils.SDToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开单选项
 */

public class BillingOptionActivity extends BaseTitleActivity {
    @ViewInject(R.id.iv_qr)
    ImageView iv_qr;
    @ViewInject(R.id.tv_prompt)
    TextView tv_prompt;
    @ViewInject(R.id.crv_store)
    CommonRowView crv_store;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.btn_billing)
    Button btn_billing;
    @ViewInject(R.id.tv_billing)
    TextView tv_billing;
    @ViewInject(R.id.rl_phone)
    RelativeLayout rl_phone;


    /**
     * 门店列表
     */
    private BillStoreDialog storeDialog;
    /**
     * 门店id
     */
    private String location_id;
    private String mobile;

    /**
     * The observer is bound to this activity through setLifecycle(this); it clears both the stored
     * mobile and the visible field.
     */
    FEventObserver<ECleanPhone> cleanPhoneFEventObserver = new FEventObserver<ECleanPhone>() {
        @Override
        public void onEvent(ECleanPhone event) {
            mobile = "";
            et_phone.setText("");
        }
    }.setLifecycle(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_billing_option);
        // Injection must come after setContentView so the @ViewInject fields find their views, and
        // initView relies on those fields next.
        x.view().inject(this);
        // This runs after setContentView because mTitle is assigned there; its white arrow
        // overrides the arrow that setTitleBarColor chose.
        initTitle();
        initView();
        requestData();
    }

    private void initTitle() {
        mTitle.getItemMiddle().setTextTop("开单选项");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
        mTitle.getItemRight().setImageRight(R.drawable.ic_scan_big);

    }

    @Override
    public void onClickItemRightTitleBar(int index, FTitleItem item) {
        Intent intent_qr_code_scan = new Intent(this,
                MyCaptureActivity.class);
        // Request code 99 is the case matched in onActivityResult.
        startActivityForResult(intent_qr_code_scan, 99);
    }

    private void initView() {
        crv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // storeDialog stays null until the options request succeeds, so a tap before the
                // response arrives, or after a failed request, only shows a toast.
                if (storeDialog != null) {
                    storeDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }

            }
        });
        btn_billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(location_id)){
                    SDToast.showToast("请选择门店");
                } else {
                    mobile = et_phone.getText().toString();
                    // An invalid number also clears the field, while mobile keeps the rejected
                    // text until the next submit.
                    if (!RegexUtil.isMobileExact(mobile)) {
                        SDToast.showToast("请输入正确的手机号");
                        et_phone.setText(null);
                    } else {
                        requestBilling();
                    }
                }


            }
        });
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This repeats the button's checks for the Enter key, so the two paths must be
                // kept in step. Only Enter on ACTION_UP is consumed; the ACTION_DOWN of Enter and
                // all other keys return false and get the normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if(TextUtils.isEmpty(location_id)){
                        SDToast.showToast("请选择门店");
                    } else {
                        mobile = et_phone.getText().toString();
                        if (!RegexUtil.isMobileExact(mobile)) {
                            SDToast.showToast("请输入正确的手机号");
                            et_phone.setText(null);
                        } else {
                            requestBilling();
                        }
                    }
                    return true;
                }
                return false;
            }
        });


    }


    private void initStoreDialog(List<GroupEditModel.LocationInfosBean> locations) {
        // The dialog is created once and reused; each call replaces its callback and data.
        if (storeDialog == null) {
            storeDialog = new BillStoreDialog(this);
        }
        // Item clicks do nothing here, so location_id changes only in onClickCancel, which rereads
        // the checked flags from the dialog's data.
        storeDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {

            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                refreshLocationId(storeDialog.getData());
            }
        });
        storeDialog.setData(locations);
    }

    /**
     * 刷新门店id
     *
     * @param data
     */
    private void refreshLocationId(List<GroupEditModel.LocationInfosBean> data) {
        List<String> locationIds = new ArrayList<>();// 将门店id封装到list里
        if (!FCollectionUtil.isEmpty(data)) {
            for (GroupEditModel.LocationInfosBean model : data) {
                // When several stores are checked, the right-hand text ends on the last checked
                // name while location_id takes the first id. For example, with A and B checked,
                // the row shows B but A's id is sent.
                if (model.getChecked() == 1) {
                    locationIds.add(model.getId());
                    crv_store.setTv_right(model.getName());
                }
            }
        }

        if (locationIds.size() > 0) {
            location_id = locationIds.get(0);
        } else {
            // With nothing checked, the id is empty, so a later submit stops at the "请选择门店" toast.
            location_id = "";
            crv_store.setTv_right("未选择");
        }
    }

    /**
     * 开单选项请求
     */
    private void requestData() {
        showDialog();
        CommonInterface.requestBillingOption(new AppRequestCallBackProxy(new AppRequestCallback<BillingOptionModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                // actModel is the parsed response of the callback's type. When the business result
                // is not OK, the screen is closed.
                if (actModel.getBizOK()) {
                    // 加载二维码
                    Glide.with(getApplicationContext()).load(actModel.getQrcodeImg()).into(iv_qr);
                    initStoreDialog(actModel.getLocations());
                } else {
                    finish();
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
                // This dismisses the loading dialog opened by showDialog at the start of the
                // request.
                dimissDialog();
            }
        }));
    }

    /**
     * 开单请求
     */
    private void requestBilling() {
        showDialog();
        CommonInterface.requestBilling(location_id, mobile, new AppRequestCallBackProxy(new AppRequestCallback<CommonCommitModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                if (actModel.getBizOK()) {
                    // The param returned by the billing request is passed on to ShopListActivity;
                    // a result that is not OK opens nothing.
                    ShopListActivity.start(actModel.getParam(), BillingOptionActivity.this);
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
                dimissDialog();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 99:
                // Only result code 10 is handled; other result codes for request 99 are ignored.
                if (resultCode == 10) {
                    try {
                        Bundle bundle = data.getExtras();
                        String result = bundle
                                .getString("extra_result_success_string");
                        // This takes the text after the first "upm=" up to any later "upm="; for
                        // example, "code?upm=abc%3D" gives "abc%3D", which decodes to "abc=". A
                        // result without "upm=", or a null intent, throws, and the catch below
                        // shows the exception message.
                        String encodedUpm = result.split("upm=")[1];
                        String upm = toURLDecoded(encodedUpm);
                        // The loading dialog opens only after parsing succeeds, so a parse failure
                        // leaves no dialog on screen.
                        showDialog();
                        CommonInterface.requestScanUserQrcode(upm, new AppRequestCallBackProxy(new AppRequestCallback<ScanQrCodeModel>() {
                            @Override
                            protected void onSuccess(SDResponse sdResponse) {
                                if (actModel.getBizOK()) {
                                    // Only the field is filled here; mobile is read from the field
                                    // when the user submits.
                                    et_phone.setText(actModel.getMobile());
                                } else {
                                    SDToast.showToast(actModel.getInfo());
                                }
                            }

                            @Override
                            protected void onFinish(SDResponse resp) {
                                super.onFinish(resp);
                                dimissDialog();
                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDToast.showToast(e.getMessage());

                    }
                }

                break;

            default:
                break;
        }
    }

    public static String toURLDecoded(String encoded) {
        // Null or empty input is logged and returns an empty string.
        if (encoded == null || encoded.equals("")) {
            LogUtil.i("toURLDecoded error:" + encoded);
            return "";
        }

        try {

            String text = encoded;

            // The text goes through bytes in the platform default charset and is read back as
            // UTF-8, which leaves it unchanged when the default is UTF-8, as on Android.
            byte[] bytes = text.getBytes();

            text = new String(bytes, "UTF-8");

            // "+" becomes a space and "%xx" escapes are decoded, so "a%20b+c" gives "a b c". A bad
            // escape such as "%zz" throws IllegalArgumentException, which reaches the caller.
            return URLDecoder.decode(text, "UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

            return "";

        }
    }


}
