/*
 * Runs a shopping-list screen for one order: on creation it loads the cart for the `param` passed
 * in the Intent and shows its items and totals. Barcodes come from the Enter key, the add button
 * or the scan screen. Each one is sent to the server, and the item returned is merged into the
 * adapter's list. Checkout commits the list and opens the payment screen. Back and the title back
 * arrow ask for confirmation while the list has items. The `param`, `barcode` and
 * `shopListAdapter` fields are shared by all these paths, so `barcode` must be set before
 * `requestAddByBarcode` runs.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.ShopListAdapter;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.CommonCommitModel;
import com.raltedex.hybrid.model.ShopListCountChangeModel;
import com.raltedex.hybrid.model.ShopListModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.dialog.FIDialogConfirm;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.lib.utils.extend.FActivityStack;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Uses the base class's `mTitle` bar and loading dialog, and receives click events for the three
 * buttons through its `onClick`.
 */
public class ShopListActivity extends BaseTitleActivity {

    @ViewInject(R.id.iv_scan)
    ImageView iv_scan;
    @ViewInject(R.id.btn_add)
    TextView btn_add;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.btn_balance)
    TextView btn_balance;
    @ViewInject(R.id.gl_shop)
    ListView gl_shop;
    @ViewInject(R.id.ll_top)
    LinearLayout ll_top;
    @ViewInject(R.id.rl_balance)
    RelativeLayout rl_balance;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_sum)
    TextView tv_sum;
    /**
     * Created lazily, either by the cart load or by the first added item; while it is null, the
     * list counts as empty for back and checkout.
     */
    private ShopListAdapter shopListAdapter;
    /**
     * Read from the Intent in `initTitle` and passed unchanged to every request and to each
     * adapter.
     */
    private String param;
    public static String EXTRA_PARAM = "extra_param";
    /**
     * Shared input for `requestAddByBarcode`, which reads this field instead of taking a
     * parameter; each entry path assigns it first.
     */
    private String barcode;
    /**
     * Both dialogs are built on first use and then reused for later calls.
     */
    private FDialogConfirm cancelDialog;
    private FDialogConfirm infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_list);
        // Injection must come before `initView`, which sets listeners on the injected views;
        // without it those views are null.
        x.view().inject(this);
        // `initTitle` also reads `param`, so it must run before `requestData` uses it.
        initTitle();
        initView();
        requestData();
    }

    /**
     * Puts `param` under `EXTRA_PARAM`, where `initTitle` later reads it back.
     */
    public static void start(String param, Activity activity) {
        Intent i = new Intent(activity, ShopListActivity.class);
        i.putExtra(EXTRA_PARAM, param);
        activity.startActivity(i);
    }

    private void initTitle() {
        mTitle.getItemMiddle().setTextTop("购物清单");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_back_white);
        param = getIntent().getStringExtra(EXTRA_PARAM);
    }

    @Override
    public void onClickItemLeftTitleBar(int index, FTitleItem item) {
        // Same rule as `handleCancel`: confirm only when the adapter holds a non-empty list,
        // otherwise close straight away.
        if (shopListAdapter != null && !(FCollectionUtil.isEmpty(shopListAdapter.getDataHolder().getData()))) {
            initCancelDialog();
        } else {
            finish();
        }
    }

    private void initView() {
        iv_scan.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_balance.setOnClickListener(this);

        et_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Acts only on the key-up of Enter, so one press triggers one request; the
                // key-down and other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    barcode = et_code.getText().toString();
                    // The field is cleared before the request, but `barcode` keeps the text, so
                    // the request still has its value.
                    et_code.setText("");
                    if (TextUtils.isEmpty(barcode)) {
                        SDToast.showToast("请输入条码");
                    } else {
                        requestAddByBarcode();
                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    private void requestData() {
        showDialog();
        CommonInterface.requestShopList(param, new AppRequestCallBackProxy(new AppRequestCallback<ShopListModel>() {

            @Override
            @SuppressWarnings("unchecked")
            protected void onSuccess(SDResponse sdResponse) {
                // If the business check fails, the server's info message is shown as a toast and
                // the list is left unchanged.
                if (actModel.getBizOK()) {
                    if (actModel.getCart() != null) {
                        List<ShopListModel.CartBean.ListBean> listBeans = null;
                        // A null or empty list is replaced with a new `ArrayList`, so the adapter
                        // always gets a list that `updateOrAddGoods` can append to.
                        if (!FCollectionUtil.isEmpty(actModel.getCart().getList())) {
                            listBeans = actModel.getCart().getList();
                        } else {
                            listBeans = new ArrayList<>();
                        }
                        // A new adapter replaces any earlier one each time the cart is loaded.
                        shopListAdapter = new ShopListAdapter(param, ShopListActivity.this);
                        shopListAdapter.getDataHolder().setData(listBeans);
                        gl_shop.setAdapter(shopListAdapter);
                        // Totals come from the server as strings; `updatePriceAndCount` skips any
                        // part that is empty.
                        updatePriceAndCount(actModel.getCart().getTotalPrice(), actModel.getCart().getDealNums());
                    }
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
    }

    private void requestAddByBarcode() {
        // Guards the shared field, since the method reads `barcode` and not an argument.
        if ((!TextUtils.isEmpty(barcode))) {
            showDialog();
            CommonInterface.requestAddByBarcode(param, barcode, new AppRequestCallBackProxy(new AppRequestCallback<ShopListCountChangeModel>() {

                @Override
                protected void onSuccess(SDResponse sdResponse) {
                    if (actModel.getBizOK()) {
                        if (actModel.getAddRst() != null) {
                            ShopListCountChangeModel.RstBean rstBean = actModel.getAddRst();
                            // Copies the add result into the list's row type; the row name is
                            // taken from `sub_name`.
                            ShopListModel.CartBean.ListBean listBean = new ShopListModel.CartBean.ListBean();
                            listBean.setNumber(rstBean.getNumber());
                            listBean.setAttr_str(rstBean.getAttr_str());
                            listBean.setAttr_id(rstBean.getAttr_id());
                            listBean.setDeal_id(rstBean.getDeal_id());
                            listBean.setDisu_price(rstBean.getDisu_price());
                            listBean.setIcon(rstBean.getIcon());
                            listBean.setUser_min_bought(rstBean.getUser_min_bought());
                            listBean.setName(rstBean.getSub_name());

                            // No adapter yet (the cart load returned no cart), so the first
                            // scanned item starts a new list.
                            if (shopListAdapter == null) {
                                List<ShopListModel.CartBean.ListBean> listBeans = new ArrayList<>();
                                listBeans.add(listBean);
                                shopListAdapter = new ShopListAdapter(param, ShopListActivity.this);
                                shopListAdapter.getDataHolder().setData(listBeans);
                                gl_shop.setAdapter(shopListAdapter);
                            } else {
                                // Otherwise the item replaces a matching row or is appended; see
                                // `updateOrAddGoods`.
                                updateOrAddGoods(listBean, shopListAdapter.getDataHolder().getData());
                            }

                            // Totals are refreshed only when the response also carries the cart.
                            if (actModel.getCart() != null) {
                                updatePriceAndCount(actModel.getCart().getTotalPrice(), actModel.getCart().getDealNums());
                            }

                            // Clears text left by the add-button path; on the Enter path the field
                            // is already empty.
                            et_code.setText("");
                        }
                    }
                }

                @Override
                protected void onFinish(SDResponse resp) {
                    super.onFinish(resp);
                    dimissDialog();
                }

            }));
        }
    }

    /**
     * Each label changes only when its string is non-empty. For example, a `totalCount` of "3"
     * gives "已购买3件商品", while an empty `totalPrice` leaves `tv_price` as it was.
     */
    public void updatePriceAndCount(String totalPrice, String totalCount) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(totalCount)) {
            sb.append("已购买").append(totalCount).append("件商品");
            tv_count.setText(sb.toString());
        }
        if (!TextUtils.isEmpty(totalPrice)) {
            SDViewBinder.setTextView(tv_price, SDNumberUtil.getFormatedPrice(totalPrice));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 99 is the request code used when the scan screen is opened in `onClick`; the result
            // is used only when the result code is 10 and the data holds a non-empty string under
            // that extra key.
            case 99: {
                if (resultCode == 10 && data != null) {
                    barcode = data.getStringExtra("extra_result_success_string");
                    if (!TextUtils.isEmpty(barcode)) {
                        requestAddByBarcode();
                    }
                }
            }
            // The `break` sits outside the case block, which still ends case 99.
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // 进入扫描界面
                Intent intent_qr_code_scan = new Intent(ShopListActivity.this, MyCaptureActivity.class);
                // The barcode returns through `onActivityResult` under the same request code, 99.
                startActivityForResult(intent_qr_code_scan, 99);
                break;
            case R.id.btn_add:
                // `String.valueOf` on the `Editable` never returns null; the field is cleared only
                // after a successful add.
                barcode = String.valueOf(et_code.getText());
                if (!TextUtils.isEmpty(barcode)) {
                    requestAddByBarcode();
                } else {
                    SDToast.showToast("请输入条码");
                }

                break;
            case R.id.btn_balance:
                // Checkout needs at least one item in the adapter's list.
                if (shopListAdapter != null && !(FCollectionUtil.isEmpty(shopListAdapter.getDataHolder().getData()))) {
                    commitOrder();
                } else {
                    SDToast.showToast("请先添加商品");
                }
                break;
            default:
                break;
        }
    }

    private void commitOrder() {
        showDialog();
        CommonInterface.requestCommitShopList(param, new AppRequestCallBackProxy(new AppRequestCallback<CommonCommitModel>() {

            @Override
            protected void onSuccess(SDResponse sdResponse) {
                if (actModel.getBizOK()) {
                    // The commit response supplies a new param for the payment screen; this screen
                    // is not finished here.
                    PayMethodActivity.start(actModel.getParam(), ShopListActivity.this);
                } else {
                    showInfoDialog(actModel.getInfo());
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
                dimissDialog();
            }
        }));
    }

    private void showInfoDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (infoDialog == null) {
                // Built on the top activity of the stack, with no title and no cancel text, so
                // only the confirm button is labelled.
                infoDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
                infoDialog.setTextTitle(null);
                infoDialog.tv_confirm.setGravity(Gravity.CENTER);
                infoDialog.setTextConfirm("确定");
                infoDialog.setTextCancel(null);
            }
            // The content is set on every call, so the reused dialog shows the latest message; an
            // empty message shows nothing.
            infoDialog.setTextContent(msg);
            infoDialog.showCenter();
        }
    }

    /**
     * 若果有同商品了，需要把以前的商品删除
     */
    private void updateOrAddGoods(ShopListModel.CartBean.ListBean item, List<ShopListModel.CartBean.ListBean> listBeans) {
        //防止重复的,请先检查商品原有的数据有没有
        String deal_id = item.getDeal_id();
        // A row matches on equal `deal_id` and `attr_id`; `TextUtils.equals` treats two null
        // `attr_id` values as equal.
        String attr_id = item.getAttr_id();
        boolean isContain = false;
        // An empty `deal_id` skips the search, so such an item is always appended.
        if ((!FCollectionUtil.isEmpty(listBeans)) && (!TextUtils.isEmpty(deal_id))) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i) != null && (deal_id.equals(listBeans.get(i).getDeal_id())) && (TextUtils.equals(attr_id, listBeans.get(i).getAttr_id()))) {
                    isContain = true;
                    // Only the first match is replaced. For example, with rows (5,"a") and
                    // (7,null), an item (5,"a") replaces row 0, while (5,"b") is appended as a
                    // third row.
                    listBeans.set(i, item);
                    break;
                }
            }
        }

        // A null list receives nothing, but the adapter is still notified.
        if (listBeans != null && !isContain) {
            listBeans.add(item);
        }

        if (shopListAdapter != null) {
            // The list passed in is the adapter's own data, so a refresh is enough to show the
            // change.
            shopListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled, so the default back action never runs, and back goes
        // through handleCancel instead. Other keys get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancel();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void handleCancel() {
        if (shopListAdapter != null && !(FCollectionUtil.isEmpty(shopListAdapter.getDataHolder().getData()))) {
            initCancelDialog();
        } else {
            finish();
        }
    }

    private void initCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
            // Only confirm closes the screen; the empty cancel callback leaves it open.
            cancelDialog.setTextContent("是否确认放弃开单，确认放弃后订单信息将保留30分钟，之后清除");
            cancelDialog.tv_content.setGravity(Gravity.CENTER);
            cancelDialog.setTextTitle(null);
            cancelDialog.setCallback(new FIDialogConfirm.Callback() {
                @Override
                public void onClickCancel(View v, FDialog dialog) {

                }

                @Override
                public void onClickConfirm(View v, FDialog dialog) {
                    finish();
                }
            });
        }
        // The cached dialog is shown again on every back press while items remain.
        cancelDialog.showCenter();
    }

}
