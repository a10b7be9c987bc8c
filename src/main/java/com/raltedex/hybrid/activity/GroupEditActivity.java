/*
 * Creates or edits either a group-buy deal (type 1001) or a goods item (type 1002), where an id of
 * "0" means a new record. onCreate reads the intent, picks the load and publish endpoints, wires
 * the listeners and then calls requestData, which fills the form and builds the store, delivery,
 * carriage, pick, refund and category dialogs from the server response. The String fields hold the
 * form state that the dialogs, activity results, watchers and event handler write and the publish
 * path reads. Tapping the right title button validates through buildEditPublishParams and then the
 * type-specific builder. It then uploads each photo path and, only after every upload has
 * answered, sends the publish request with the image URLs.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.bigkoo.pickerview.TimePickerView;
import com.raltedex.hybrid.adapter.EditPhotoAdapter;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.customview.CommonRowView;
import com.raltedex.hybrid.customview.SwitchView;
import com.raltedex.hybrid.dialog.ChooseClassificationDialog;
import com.raltedex.hybrid.dialog.EditCarriageTemplateDialog;
import com.raltedex.hybrid.dialog.EditDeliveryDialog;
import com.raltedex.hybrid.dialog.EditPickDialog;
import com.raltedex.hybrid.dialog.EditRefundDialog;
import com.raltedex.hybrid.dialog.GroupEditStoreDialog;
import com.raltedex.hybrid.dialog.SDProgressDialog;
import com.raltedex.hybrid.event.SDBaseEvent;
import com.raltedex.hybrid.event.common_event.ECommonEvent;
import com.raltedex.hybrid.http.AppHttpUtil;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.http.AppRequestParams;
import com.raltedex.hybrid.model.BaseActModel;
import com.raltedex.hybrid.model.CarriageTemplateModel;
import com.raltedex.hybrid.model.CarruageInforModel;
import com.raltedex.hybrid.model.CateListBean;
import com.raltedex.hybrid.model.EditSpecsCacheModel;
import com.raltedex.hybrid.model.GoodsTypeListBean;
import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.hybrid.model.ImageResultModel;
import com.raltedex.hybrid.model.SaveSpecsModel;
import com.raltedex.hybrid.utils.JsonUtil;
import com.raltedex.hybrid.utils.PhotoBotShowUtils;
import com.raltedex.hybrid.utils.PhotoHandler;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.hybrid.utils.StringUtils;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.dialog.FIDialogMenu;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.customview.SDGridLinearLayout;
import com.raltedex.library.utils.LogUtil;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A title-bar screen: BaseTitleActivity supplies mTitle, and this class overrides its right-item
 * click and main-event hooks while still calling super first.
 */
public class GroupEditActivity extends BaseTitleActivity {

    /**
     * Written by start and read back in getIntentData; the id extra is a String and the type extra
     * an int.
     */
    public static final String EXTRA_DATA_ID = "extra_data_id";
    public static final String EXTRA_DATA_TYPE = "extra_data_type";

    /**
     * All four codes (these two and PhotoHandler's album and camera codes) are case labels of one
     * switch in onActivityResult, so they must be distinct constants or that switch will not
     * compile.
     */
    private static final int REQUEST_CODE_SPEC = 100;
    private static final int REQUEST_CODE_TXT_IMG = 101;

    /**
     * "0" selects the publish action and a default-driven form; any other value selects edit, and
     * it is also sent as the "id" request parameter.
     */
    private String id;
    /**
     * Photo picker helper; its album and camera results reach it through onActivityResult and come
     * back to handleImg through the listener set in initView.
     */
    private PhotoHandler mHandler;
    /**
     * Grid index of the photo cell tapped last; handleImg uses it to decide which listPhoto slot
     * the picked file replaces.
     */
    private int currentPosition;

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.met_title)
    MaterialEditText met_title;
    @ViewInject(R.id.met_abbr)
    MaterialEditText met_abbr;
    @ViewInject(R.id.crv_time_start)
    CommonRowView crv_time_start;
    @ViewInject(R.id.crv_time_stop)
    CommonRowView crv_time_stop;
    @ViewInject(R.id.et_current)
    EditText et_current;
    @ViewInject(R.id.et_origin)
    EditText et_origin;
    @ViewInject(R.id.crv_rate)
    CommonRowView crv_rate;
    @ViewInject(R.id.crv_balance)
    CommonRowView crv_balance;
    @ViewInject(R.id.et_stock)
    EditText et_stock;
    @ViewInject(R.id.rl_stock)
    RelativeLayout rl_stock;
    @ViewInject(R.id.et_buy_count)
    EditText et_buy_count;
    @ViewInject(R.id.crv_deal)
    CommonRowView crv_deal;
    @ViewInject(R.id.crv_refund)
    CommonRowView crv_refund;
    @ViewInject(R.id.crv_phone_description)
    CommonRowView crv_phone_description;
    @ViewInject(R.id.met_notes)
    MaterialEditText met_notes;
    @ViewInject(R.id.crv_ticket_enable)
    CommonRowView crv_ticket_enable;
    @ViewInject(R.id.crv_ticket_type)
    CommonRowView crv_ticket_type;
    @ViewInject(R.id.crv_term_type)
    CommonRowView crv_term_type;
    @ViewInject(R.id.et_day_count)
    EditText et_day_count;
    @ViewInject(R.id.crv_ticket_start)
    CommonRowView crv_ticket_start;
    @ViewInject(R.id.crv_ticket_stop)
    CommonRowView crv_ticket_stop;
    @ViewInject(R.id.gl_photo)
    SDGridLinearLayout gl_photo;
    @ViewInject(R.id.rl_day_count)
    RelativeLayout rl_day_count;

    @ViewInject(R.id.crv_kind)
    CommonRowView crv_kind;
    @ViewInject(R.id.et_goods_barcode)
    EditText et_goods_barcode;
    @ViewInject(R.id.crv_delivery_type)
    CommonRowView crv_delivery_type;
    @ViewInject(R.id.crv_carriage)
    CommonRowView crv_carriage;
    @ViewInject(R.id.crv_pick)
    CommonRowView crv_pick;
    @ViewInject(R.id.rl_goods_barcode)
    RelativeLayout rl_goods_barcode;
    @ViewInject(R.id.ll_goods_delivery)
    LinearLayout ll_goods_delivery;
    @ViewInject(R.id.ll_group_ticket)
    LinearLayout ll_group_ticket;
    @ViewInject(R.id.tv_carriage_info)
    TextView tv_carriage_info;
    @ViewInject(R.id.tv_line)
    View tvLine;
    @ViewInject(R.id.view_line)
    View view_line;

    @ViewInject(R.id.crv_store)
    CommonRowView crv_store;
    @ViewInject(R.id.sv_ticket_enable)
    SwitchView sv_ticket_enable;

    //团购
    private String name;
    private String sub_name;
    private String timeBegin;
    private String timeEnd;
    private String current_price;
    private String origin_price;
    /**
     * Derived by Obtain from the sale price and the rate in balance; it stays null until
     * et_current's watcher fires, which happens when requestData fills that field.
     */
    private String balance_price;
    @Deprecated
    private String buy_count;
    /**
     * JSON array text of the selected top-level group-buy category ids, "" when none;
     * buildPublishGroup requires this or deal_cate_id to be non-empty.
     */
    private String cate_id = "";
    private String deal_cate_id = "";
    private String is_coupon;
    /**
     * Stock count; when specs are chosen it becomes the sum of the per-spec stocks and et_stock is
     * locked, otherwise it is whatever the user typed.
     */
    private String max_bought;
    /**
     * "1" shows the day-count row and sends coupon_day; any other value shows the coupon start and
     * stop rows and sends those times.
     */
    private String coupon_time_type;
    private String coupon_day;
    private String is_refund;
    @Deprecated
    private String notes;
    private String phone_description;
    /**
     * Toggled between "1" and "0" by the ticket-type row; refreshTicketType labels "1" as
     * per-order issuing and anything else as per-item.
     */
    private String deal_type;
    /**
     * Spec type from the server or the spec screen; a value above zero means specs are in use and
     * makes the spec fields below mandatory at publish.
     */
    private String deal_goods_type;
    private String deal_attr;
    /**
     * JSON list text of per-spec stock, kept index-aligned with attr_current_price and the spec
     * entries it was built from.
     */
    private String stock_cfg_num;
    private String attr_current_price;
    private String timeBeginTicket;
    private String timeEndTicket;
    //商品
    private String ctl_publish;
    private String act_publish;
    /**
     * JSON array text of goods category ids, "" when none; buildPublishGoods rejects publishing
     * while it is empty.
     */
    private String shop_cate_id = "";
    private String barcode;
    private String delivery_type;
    private String carriage_template_id;
    private String is_pick;
    /**
     * JSON list text of per-spec barcodes, sent as "barcode_num" for goods.
     */
    private String barcode_num;

    /**
     * JSON of relative image URLs; the publish path rebuilds it from listPhoto, puts it into
     * params, then resets it to "".
     */
    private String img = "";
    /**
     * android.resource URI of the add-image drawable, used as the trailing "add" cell in the photo
     * grid and removed before uploading.
     */
    private String addPhoto;
    /**
     * Backing data of the photo grid: real paths or URLs in order, followed by at most one
     * addPhoto placeholder at the end.
     */
    private List<String> listPhoto;
    private EditPhotoAdapter adapterPhoto;
    /**
     * Built on each publish tap and read by the upload-finished callback, so it has to be assigned
     * before uploadImages is called.
     */
    private AppRequestParams params;
    /**
     * Spec options from the server; crv_deal opens the spec screen only when this is non-empty.
     */
    List<GoodsTypeListBean> goodsTypeListBeen;
    /**
     * Spec editing state sent to and returned from EditSpecsActivity; null when the server sent no
     * spec options.
     */
    EditSpecsCacheModel cacheModels;
    private EditCarriageTemplateDialog carriageTemplateDialog;
    private ChooseClassificationDialog cateDialog;
    /**
     * 1001 for group buy, 1002 for goods; getIntentData defaults it to 1001 when the extra is
     * absent.
     */
    public int ctl_type;
    private String ctl;
    private String act;
    private String str_title;
    /**
     * JSON array text of the checked store ids, "" when none are checked; null until store data
     * arrives, and publishing requires it to be non-empty.
     */
    private String location_id;

    private SDProgressDialog progressDialog;
    /**
     * Upload bookkeeping: uploadCount counts answered requests, totalCount is the number started
     * and successCount the number that succeeded.
     */
    private int uploadCount = 0;
    private int totalCount = 0;
    private int successCount = 0;

    /**
     * True while no spec combination is chosen; set from the spec result and from deal_goods_type
     * in initSpec, and written into cacheModels.
     */
    private boolean isUnSelectSpec = true;

    /**
     * Minimum-price value handed to the spec cache; initSpec replaces it with the deal's current
     * price.
     */
    private String limitPrice = "0.01";
    /**
     * Settlement rate in percent; Obtain divides it by 100, so 5 means 5%.
     */
    private float balance = 0;  //结算费率
    private EditDeliveryDialog deliveryDialog;
    private EditRefundDialog refundDialog;
    private EditPickDialog pickDialog;
    private GroupEditStoreDialog storeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_edit);
        // Injection fills the @ViewInject fields, so it must run before initTitle and initView,
        // which touch those views.
        x.view().inject(this);
        // Created before initView because initView appends the placeholder to this list and hands
        // it to the adapter.
        listPhoto = new ArrayList<String>();
        // Must precede initTitle, which branches on ctl_type and on whether id is "0".
        getIntentData();
        initTitle();
        addPhoto = "android.resource://" + getResources().getResourcePackageName(R.drawable.ic_img_add) + "/"
                + getResources().getResourceTypeName(R.drawable.ic_img_add) + "/"
                + getResources().getResourceEntryName(R.drawable.ic_img_add);
        initView();
        // Runs last so every view, listener and the photo adapter exist before the response starts
        // filling them.
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra(EXTRA_DATA_ID);
        // 1001 is used when the caller passed no type, so the screen then behaves as a group-buy
        // editor.
        ctl_type = intent.getIntExtra(EXTRA_DATA_TYPE, 1001);
    }

    /**
     * 启动该页面
     *
     * @param id
     * @param dealType
     * @param activity
     */
    public static void start(String id, int dealType, Activity activity) {
        // dealType becomes ctl_type in the new screen; pass "0" as id to create a record, or an
        // existing id to edit it.
        Intent intent = new Intent(activity, GroupEditActivity.class);
        intent.putExtra(EXTRA_DATA_ID, id);
        intent.putExtra(EXTRA_DATA_TYPE, dealType);
        activity.startActivity(intent);
    }

    private void initTitle() {
        // The 1001 branch configures group buy (biz_deal, publish or edit) and the 1002 branch
        // goods (biz_goods); any other type enters neither branch.
        if (ctl_type == 1001) {
            //团购
            if ("0".equals(id)) {
                ctl = "biz_deal";
                act = "publish";
                str_title = "新增团购";
            } else {
                ctl = "biz_deal";
                act = "edit";
                str_title = "团购编辑";
            }
            // Group buy always publishes to biz_deal/insert, for new and edited records alike;
            // goods use biz_goods/do_save_publish.
            act_publish = "insert";
            ctl_publish = "biz_deal";

            // Group buy hides the barcode and delivery sections and shows the coupon section; the
            // goods branch does the reverse.
            SDViewUtil.hide(rl_goods_barcode);
            SDViewUtil.hide(ll_goods_delivery);
            SDViewUtil.show(ll_group_ticket);
            crv_time_start.setTv_left("团购开始时间");
            crv_time_stop.setTv_left("团购结束时间");
            met_title.setHint("输入团购标题");
            met_abbr.setHint("输入团购简称");
        } else if (ctl_type == 1002) {
            crv_time_start.setTv_left("上架时间");
            crv_time_stop.setTv_left("下架时间");
            SDViewUtil.hide(ll_group_ticket);
            SDViewUtil.show(rl_goods_barcode);
            SDViewUtil.show(ll_goods_delivery);
            met_title.setHint("输入商品标题");
            met_abbr.setHint("输入商品简称");
            //商品
            if ("0".equals(id)) {
                ctl = "biz_goods";
                act = "publish";
                str_title = "新增商品";
            } else {
                ctl = "biz_goods";
                act = "edit";
                str_title = "编辑商品";
            }
            act_publish = "do_save_publish";
            ctl_publish = "biz_goods";
        }
        // Created here so requestCommitImg can show it while images upload.
        progressDialog = new SDProgressDialog(this);
        mTitle.getItemMiddle().setTextTop(str_title);
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
        // The right title item acts as the publish button handled in onClickItemRightTitleBar.
        mTitle.getItemRight().setTextTop("发布");
        mTitle.getItemRight().tv_top.setPadding(0, 0, SDViewUtil.dp2px(10), 0);
    }

    @Override
    public void onClickItemRightTitleBar(int index, FTitleItem item) {
        super.onClickItemRightTitleBar(index, item);
        // Text fields are re-read on every tap, so publish uses the current text even where no
        // watcher keeps the field in sync.
        name = met_title.getText().toString();
        sub_name = met_abbr.getText().toString();
        coupon_day = et_day_count.getText().toString();
        current_price = et_current.getText().toString();
        origin_price = et_origin.getText().toString();
        max_bought = et_stock.getText().toString();
        buy_count = et_buy_count.getText().toString();
        notes = met_notes.getText().toString();
        barcode = et_goods_barcode.getText().toString();

        // Validates the fields shared by both types; each builder returns null after showing a
        // toast for the first failing check, and the type builders pass a null input straight
        // through.
        AppRequestParams paramsEdit = buildEditPublishParams(id, location_id, name, sub_name, timeBegin, timeEnd, current_price, origin_price, balance_price, max_bought, buy_count, deal_goods_type, deal_attr, stock_cfg_num, attr_current_price, is_refund, notes, phone_description);
        if (ctl_type == 1001) {
            params = buildPublishGroup(paramsEdit, cate_id, deal_cate_id, is_coupon, deal_type, coupon_time_type, coupon_day, timeBeginTicket, timeEndTicket);
        } else {
            params = buildPublishGoods(paramsEdit, shop_cate_id, barcode, barcode_num, delivery_type, is_pick, carriage_template_id);
        }

        // A null result means validation failed; nothing is uploaded or sent.
        if (params != null) {
            uploadImages(new ImgUploadListener() {
                @Override
                public void uploadImg() {
                    // By this time successful uploads have replaced their local paths in listPhoto
                    // with server URLs, and the whole list, placeholder included, goes through
                    // getRelativeUrl.
                    img = JsonUtil.object2Json(getRelativeUrl(listPhoto));
                    LogUtil.i("3上传img---" + img);
                    params.put("img", img);
                    // Cleared so the next publish tap rebuilds it from listPhoto.
                    img = "";

                    showDialog();
                    CommonInterface.requestGroupEditPublish(params, new AppRequestCallBackProxy(new AppRequestCallback<BaseActModel>() {

                        @Override
                        protected void onSuccess(SDResponse sdResponse) {
                            // Status 1 shows the server message and closes the screen; any other
                            // status shows the message and keeps the form open.
                            if (actModel.getStatus() == 1) {
                                SDToast.showToast(actModel.getInfo());
                                finish();
                            } else {
                                SDToast.showToast(actModel.getInfo());
                            }
                        }

                        @Override
                        protected void onFinish(SDResponse resp) {
                            super.onFinish(resp);
                            // Runs whether the request succeeded or not, so the loading dialog
                            // opened by showDialog is always closed.
                            dimissDialog();
                        }
                    }));
                }
            });
        }
    }

    /**
     * 将绝对路径转换为相对路径
     * @param absoluteList
     * @return
     */
    private List<String> getRelativeUrl(List<String> absoluteList){
        // Always returns a new list: empty for a null or empty input; empty entries are skipped
        // and an empty conversion result is not added.
        List<String> relativeList = new ArrayList<>();
        if (FCollectionUtil.isEmpty(absoluteList)) return relativeList;

        for (String absolute: absoluteList){
            if (TextUtils.isEmpty(absolute)) continue;

            String relative = RichTextEditor.absoluteUrl2RelativeUrl(absolute);
            if (!"".equals(relative) && !" ".equals(absolute))
                relativeList.add(relative);
        }

        return relativeList;
    }

    /**
     * 上传图片
     * @param uploadListener
     */
    private void uploadImages(ImgUploadListener uploadListener) {
        // Works on a same-size copy so that removing the placeholder does not change the list the
        // grid displays.
        List<String> listPath = new ArrayList<String>(Arrays.asList(new String[listPhoto.size()]));
        Collections.copy(listPath, listPhoto);
        int size = listPath.size();
        int index = size - 1;
        // One or zero entries is rejected with a toast and no request is sent, so the publish
        // callback never runs.
        if (size <= 1) {
            SDToast.showToast("请上传至少一张图片");
        } else {
            // Only the last entry is compared with addPhoto, because the placeholder is only ever
            // appended at the end.
            String lastPath = listPath.get(index);
            if (lastPath.equals(addPhoto)) {
                listPath.remove(index);
            }
            // The counters must be reset and totalCount set before any request starts. The
            // callbacks compare uploadCount with it to decide when every upload has answered.
            uploadCount = 0;
            successCount = 0;
            totalCount = listPath.size();
            // Each path is sent with its index i; with the placeholder gone from the end, i
            // matches the same slot in listPhoto, which requestCommitImg overwrites with the
            // returned URL.
            for (int i = 0; i < totalCount; i++) {
                LogUtil.i("1上传：" + listPath.get(i));
                requestCommitImg(new File(listPath.get(i)), i, uploadListener);
            }
            // Only the local copy is emptied; listPhoto keeps its entries for the callbacks.
            listPath.clear();
        }
    }

    private void initView() {
        // Each of the six selector rows below opens a dialog that exists only after requestData
        // has built it; until then the row shows a "no data" toast.
        crv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeDialog != null) {
                    storeDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        crv_kind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cateDialog != null) {
                    cateDialog.showCenter();
                    // Called after showCenter so the list scrolls to the entry already selected.
                    cateDialog.moveToSelectPosition();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        crv_delivery_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryDialog != null) {
                    deliveryDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        crv_carriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carriageTemplateDialog != null) {
                    carriageTemplateDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        crv_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickDialog != null) {
                    pickDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        crv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundDialog != null) {
                    refundDialog.showCenter();
                } else {
                    SDToast.showToast("无数据");
                }
            }
        });

        //创建选择器
        final TimePickerView beginView = new TimePickerView(getPickerBuilder());
        final TimePickerView endView = new TimePickerView(getPickerBuilder());
        final TimePickerView beginTicketView = new TimePickerView(getPickerBuilder());
        final TimePickerView endTicketView = new TimePickerView(getPickerBuilder());

        // TimeOnClickListener passes the clicked row to the picker, and that row comes back as v
        // in onTimeSelect and onCancel.
        crv_time_start.setOnClickListener(new TimeOnClickListener(beginView));
        crv_time_stop.setOnClickListener(new TimeOnClickListener(endView));
        crv_ticket_start.setOnClickListener(new TimeOnClickListener(beginTicketView));
        crv_ticket_stop.setOnClickListener(new TimeOnClickListener(endTicketView));

        // Album and camera results are handled the same way, by handleImg.
        mHandler = new PhotoHandler(this);
        mHandler.setListener(new PhotoHandler.PhotoHandlerListener() {
            @Override
            public void onResultFromAlbum(File file) {
                handleImg(file);
            }

            @Override
            public void onResultFromCamera(File file) {
                handleImg(file);
            }

            @Override
            public void onFailure(String msg) {
                SDToast.showToast(msg);
            }
        });
        // listPhoto is always empty at this point in onCreate, so the grid starts with the add
        // cell only.
        if (listPhoto.size() < 1) listPhoto.add(addPhoto);
        adapterPhoto = new EditPhotoAdapter(this, addPhoto);
        // The adapter gets the same list object, so handleImg and requestData change listPhoto and
        // then hand it back to refresh the grid.
        adapterPhoto.getDataHolder().setData(listPhoto);
        gl_photo.setColNumber(4);
        gl_photo.setHorizontalStrokeWidth(20);
        gl_photo.setVerticalStrokeWidth(10);
        gl_photo.setAdapter(adapterPhoto);
        adapterPhoto.setItemClickCallback(new ItemClickCallback<String>() {
            @Override
            public void onItemClick(int position, String item, View view) {
                // Any cell, real photo or placeholder, records its position and opens the photo
                // chooser; handleImg later decides between replacing and appending.
                currentPosition = position;
                PhotoBotShowUtils.openBotPhotoView(GroupEditActivity.this, mHandler, 2);
            }
        });

        crv_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec screen receives the server's spec options and the cached spec state;
                // its result returns under REQUEST_CODE_SPEC.
                if (goodsTypeListBeen != null && goodsTypeListBeen.size() > 0) {
                    Intent intent = new Intent(GroupEditActivity.this, EditSpecsActivity.class);
                    intent.putExtra("extra_specs_list", (Serializable) goodsTypeListBeen);
                    intent.putExtra("extra_specs_cache", cacheModels);
                    if (ctl_type == 1002) {
                        intent.putExtra("extra_is_goods", true);
                    }
                    startActivityForResult(intent, REQUEST_CODE_SPEC);
                } else {
                    SDToast.showToast("暂无规格可选");
                }
            }
        });

        crv_phone_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current HTML description is sent in and the edited HTML comes back under
                // REQUEST_CODE_TXT_IMG.
                Intent intent = new Intent(GroupEditActivity.this, GraphicEditActivity.class);
                intent.putExtra("extra_graphic_html", phone_description);
                startActivityForResult(intent, REQUEST_CODE_TXT_IMG);
            }
        });
    }

    /**
     * 处理图片
     *
     * @param file 图片对象
     */
    private void handleImg(File file) {
        // Example: list [a, add] and a tap on position 1, then picking file p, gives [a, p, add].
        // At position 7 the placeholder is replaced without appending, so the grid stops at eight
        // cells; positions above 7 are ignored.
        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
            String path = file.getAbsolutePath();
            try {
                if (currentPosition <= 7) {
                    String oldPath = listPhoto.get(currentPosition);
                    if (!TextUtils.isEmpty(oldPath)) {
                        // A real photo in the tapped cell is simply replaced in place, with no new
                        // placeholder appended.
                        listPhoto.set(currentPosition, path);
                        if (oldPath.equals(addPhoto) && currentPosition < 7) {
                            listPhoto.add(addPhoto);
                        }
                    }
                }
            } catch (Exception e) {
                // If the get call throws, for example with an out-of-range index, the path is
                // appended instead.
                e.printStackTrace();
                listPhoto.add(path);
            }
            adapterPhoto.getDataHolder().setData(listPhoto);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhotoHandler.REQUEST_CODE_ALBUM:
            case PhotoHandler.REQUEST_CODE_CAMERA:
                // Forwarded so PhotoHandler can produce the file and call the listener set in
                // initView.
                mHandler.onActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_SPEC:
                if (data != null) {
                    // A null intent, for example when the spec screen is left without a result,
                    // leaves the spec state unchanged.
                    cacheModels = (EditSpecsCacheModel) data.getExtras().getSerializable("extra_result_edit_specs");
                    if (cacheModels != null) {
                        LogUtil.i("规格售价：" + cacheModels.getLimitPrice());
                        // With no specs chosen, all spec fields and the stock are cleared and
                        // et_stock becomes editable again; goods also show the single barcode row
                        // again.
                        isUnSelectSpec = cacheModels.is_no_choose();
                        if (isUnSelectSpec) {
                            max_bought = "";
                            stock_cfg_num = "";
                            barcode_num = "";
                            deal_attr = "";
                            attr_current_price = "";
                            deal_goods_type = "";
                            et_stock.setEnabled(true);
                            et_stock.setText("");
                            if (ctl_type == 1002) {
                                SDViewUtil.show(rl_goods_barcode);
                            }
                            crv_deal.setTv_right("未选");
                        } else {
                            SaveSpecsModel saveSpecsModel = cacheModels.getSaveSpecsModel();
                            List<String> list_barcode_num = saveSpecsModel.getBarcode_num();
                            Map<String, List<String>> list_deal_attr = saveSpecsModel.getDeal_attr();
                            List<String> list_attr_current_price = saveSpecsModel.getAttr_current_price();
                            List<String> list_stock_cfg_num = saveSpecsModel.getStock_cfg_num();

                            // Example: stock list ["10", "", "5"] gives total 15; empty and
                            // non-numeric entries are skipped. A null or empty list leaves
                            // max_bought and the stock field untouched.
                            int total = 0;
                            if (list_stock_cfg_num != null && list_stock_cfg_num.size() > 0) {
                                for (String num : list_stock_cfg_num) {
                                    if (!TextUtils.isEmpty(num)) {
                                        try {
                                            total += Integer.valueOf(num);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                max_bought = String.valueOf(total);
                                et_stock.setText(max_bought);
                                et_stock.setEnabled(false);
                            }

                            // Spec lists are stored as JSON text because they are sent as string
                            // parameters at publish time.
                            stock_cfg_num = JsonUtil.object2Json(list_stock_cfg_num);
                            barcode_num = JsonUtil.object2Json(list_barcode_num);
                            deal_attr = JsonUtil.object2Json(list_deal_attr);
                            attr_current_price = JsonUtil.object2Json(list_attr_current_price);
                            deal_goods_type = cacheModels.getDeal_goods_type();
                            if (ctl_type == 1002) {
                                // With specs chosen, goods hide the single barcode row, since each
                                // spec carries its own barcode in barcode_num.
                                SDViewUtil.hide(rl_goods_barcode);
                            }
                            crv_deal.setTv_right("已选");
                        }
                    }
                }
                break;
            case REQUEST_CODE_TXT_IMG:
                if (data != null) {
                    phone_description = data.getStringExtra("extra_graphic_html");
                    // Any non-empty HTML counts as added here, while requestData judges the loaded
                    // value with StringUtils.isValidHtml.
                    if (!TextUtils.isEmpty(phone_description)) crv_phone_description.setTv_right("已添加");
                    else crv_phone_description.setTv_right("未添加");
                }
                break;
        }
    }

    /**
     * 返回一个时间选择器的Builder
     *
     * @return
     */
    private TimePickerView.Builder getPickerBuilder() {
        //创建选择器
        return new TimePickerView.Builder(GroupEditActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选择器事件
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                CommonRowView crv = (CommonRowView) v;
                crv.setTv_right(time);
                // The row id decides which field gets the time, so each picker only needs the row
                // view it was shown for.
                switch (crv.getId()) {
                    case R.id.crv_time_start:
                        timeBegin = time;
                        break;
                    case R.id.crv_time_stop:
                        timeEnd = time;
                        break;
                    case R.id.crv_ticket_start:
                        timeBeginTicket = time;
                        break;
                    case R.id.crv_ticket_stop:
                        timeEndTicket = time;
                        break;
                }
            }

            @Override
            public void onCancel(View v) {
                //取消事件
                CommonRowView crv = (CommonRowView) v;
                // The cancel button (labelled "clear") empties the chosen time field and shows the
                // "takes effect immediately if left empty" text.
                crv.setTv_right("不填则立即生效");
                switch (crv.getId()) {
                    case R.id.crv_time_start:
                        timeBegin = null;
                        break;
                    case R.id.crv_time_stop:
                        timeEnd = null;
                        // Clearing the deal end time re-checks the coupon validity type, since
                        // refreshTermType forces day-count mode when timeEnd is empty.
                        refreshTermType();
                        break;
                    case R.id.crv_ticket_start:
                        timeBeginTicket = null;
                        break;
                    case R.id.crv_ticket_stop:
                        timeEndTicket = null;
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setContentSize(18)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .isCyclic(true)
                .setTitleText("选择时间")
                .setTitleColor(0xff24ad9d)
                .setCancelText("清空");
    }

    /**
     * 门店
     *
     * @param locationInfo
     */
    private void initStoreDialog(List<GroupEditModel.LocationInfosBean> locationInfo) {
        // The dialog is reused across calls; only its callback and data are reset.
        if (storeDialog == null) {
            storeDialog = new GroupEditStoreDialog(this);
        }
        storeDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {
            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                // The cancel-button callback is where the selection is applied: the checked stores
                // are read back and location_id is rebuilt.
                List<GroupEditModel.LocationInfosBean> data = storeDialog.getData();
                refreshLocationId(data);
                dialog.dismiss();
            }
        });
        storeDialog.setData(locationInfo);
        // Keeping the dialog open after item clicks allows several stores to be checked before the
        // cancel-button callback applies them.
        storeDialog.setDismissAfterClick(false);
    }

    /**
     * 配送方式
     *
     * @param data
     * @param carriageTemplate
     */
    private void initDelivery(List<CarriageTemplateModel.DeliveryTypeBean> data, List<CarriageTemplateModel.CarriageTemplateBean> carriageTemplate) {
        if (deliveryDialog == null) {
            deliveryDialog = new EditDeliveryDialog(this);
        }
        deliveryDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {
            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                CarriageTemplateModel.DeliveryTypeBean deliveryTypeBean = deliveryDialog.getData();
                if (deliveryTypeBean != null) {
                    delivery_type = deliveryTypeBean.getValue();
                    // Delivery type "2" hides the carriage-template, pick-up and carriage-info
                    // rows; every other type shows them again.
                    if ("2".equals(delivery_type)) {
                        SDViewUtil.hide(crv_carriage);
                        SDViewUtil.hide(tvLine);
                        SDViewUtil.hide(crv_pick);
                        SDViewUtil.hide(tv_carriage_info);
                        crv_delivery_type.showIv_bottom_divider(false);
                    } else {
                        crv_delivery_type.showIv_bottom_divider(true);
                        SDViewUtil.show(crv_carriage);
                        SDViewUtil.show(tvLine);
                        SDViewUtil.show(crv_pick);
                        int deliveryType = SDNumberUtil.string2Integer(delivery_type);
                        // Re-resolves the template name and fetches carriage info only when a
                        // template id is already held; types 2 and -1 never do.
                        if (deliveryType != 2 && deliveryType != -1) {
                            if (!TextUtils.isEmpty(carriage_template_id)) {
                                refreshCarriageTemplate(carriageTemplate);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(deliveryTypeBean.getName())) {
                        crv_delivery_type.setTv_right(deliveryTypeBean.getName());
                    } else {
                        crv_delivery_type.setTv_right("未选择");
                    }

                } else {
                    // With nothing chosen the type is cleared, and buildPublishGoods will then ask
                    // for a delivery method.
                    delivery_type = "";
                    crv_delivery_type.setTv_right("未选择");
                }
                dialog.dismiss();
            }
        });
        deliveryDialog.setData(data, id, delivery_type);
    }

    /**
     * 运费模板
     */
    private void initCarriageTemplate() {
        if (carriageTemplateDialog == null) {
            carriageTemplateDialog = new EditCarriageTemplateDialog(this);
        }
        carriageTemplateDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {
            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                // A template with a name triggers requestCarriage; one without a name hides the
                // info text and shows "not selected".
                CarriageTemplateModel.CarriageTemplateBean carriageTemplateBean = carriageTemplateDialog.getData();
                if (carriageTemplateBean != null) {
                    carriage_template_id = carriageTemplateBean.getId();
                    if (!TextUtils.isEmpty(carriageTemplateBean.getName())) {
                        crv_carriage.setTv_right(carriageTemplateBean.getName());
                        requestCarriage();
                    } else {
                        SDViewUtil.hide(tv_carriage_info);
                        SDViewUtil.hide(tvLine);
                        crv_carriage.setTv_right("未选择");
                    }
                } else {
                    crv_carriage.setTv_right("未选择");
                }
                dialog.dismiss();
            }
        });
        carriageTemplateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On every dismiss, when the delivery type is neither 2 nor -1 and the template id
                // is exactly "0", carriage info is requested.
                int deliveryType = SDNumberUtil.string2Integer(delivery_type);
                if (deliveryType != 2 && deliveryType != -1) {
                    if (!TextUtils.isEmpty(carriage_template_id) && "0".equals(carriage_template_id)) {
                        requestCarriage();
                    }
                }
            }
        });
        carriageTemplateDialog.setDismissAfterClick(false);
    }

    /**
     * 请求运费信息
     */
    private void requestCarriage() {
        // On status 1 the info row shows three lines: delivery info, default carriage fee and
        // shipping address; any other status leaves the row as it was.
        CommonInterface.requestCarriage(carriage_template_id, new AppRequestCallBackProxy(new AppRequestCallback<CarruageInforModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                if (actModel.getStatus() == 1) {
                    SDViewUtil.show(tv_carriage_info);
                    SDViewUtil.show(tvLine);
                    SDViewBinder.setTextView(tv_carriage_info,
                            actModel.getDelivery_info() +
                                    "\n默认运费：" + actModel.getCarriage_template_info() +
                                    "\n发货地址：" + actModel.getAddress()
                    );
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
            }
        }));
    }

    /**
     * 是否自提
     */
    private void initPick() {
        if (pickDialog == null) {
            pickDialog = new EditPickDialog(this);
        }
        pickDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {
            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                // The dialog's value is stored as is; "1" displays yes and any other value, null
                // included, displays no.
                is_pick = pickDialog.getData();
                if ("1".equals(is_pick)) {
                    crv_pick.setTv_right("是");
                } else {
                    crv_pick.setTv_right("否");
                }
                dialog.dismiss();
            }
        });
        pickDialog.setData(is_pick);
    }

    /**
     * 是否退款
     */
    private void initRefund() {
        if (refundDialog == null) {
            refundDialog = new EditRefundDialog(this);
        }
        refundDialog.setCallback(new FIDialogMenu.Callback() {
            @Override
            public void onClickItem(View v, int index, FDialog dialog) {
            }

            @Override
            public void onClickCancel(View v, FDialog dialog) {
                // Same pattern as the pick dialog: "1" displays yes, anything else no, and the raw
                // value is what publish sends.
                is_refund = refundDialog.getData();
                if ("1".equals(is_refund)) {
                    crv_refund.setTv_right("是");
                } else {
                    crv_refund.setTv_right("否");
                }
                dialog.dismiss();
            }
        });
        refundDialog.setData(is_refund);
    }

    /**
     * 配送方式
     *
     * @param data
     * @param carriageTemplate
     */
    private void refreshDelivery(List<CarriageTemplateModel.DeliveryTypeBean> data, List<CarriageTemplateModel.CarriageTemplateBean> carriageTemplate) {

        // For a new record the entry flagged is_default == 1 names the row; for an edit, the entry
        // whose value equals delivery_type does. If several match, the last one wins.
        String deliveryTypeName = null;
        if (data != null) {
            for (CarriageTemplateModel.DeliveryTypeBean deliveryTypeBean : data) {
                if ("0".equals(id)) {
                    if (deliveryTypeBean.getIs_default() == 1) {
                        deliveryTypeName = deliveryTypeBean.getName();
                    }
                } else {
                    if (deliveryTypeBean.getValue().equals(delivery_type)) {
                        deliveryTypeName = deliveryTypeBean.getName();
                    }
                }
            }

            // The dialog is built only when the server sent delivery options; with null data the
            // row just shows "not selected".
            initDelivery(data, carriageTemplate);
            if ("2".equals(delivery_type)) {
                SDViewUtil.hide(crv_carriage);
                SDViewUtil.hide(tvLine);
                SDViewUtil.hide(crv_pick);
                SDViewUtil.hide(tv_carriage_info);
                crv_delivery_type.showIv_bottom_divider(false);
            } else {
                crv_delivery_type.showIv_bottom_divider(true);
                SDViewUtil.show(crv_carriage);
                SDViewUtil.show(tvLine);
                SDViewUtil.show(crv_pick);

                // The carriage template is resolved only for types other than 2 and -1 and only
                // when an id is held.
                int deliveryType = SDNumberUtil.string2Integer(delivery_type);
                if (deliveryType != 2 && deliveryType != -1) {
                    if (!TextUtils.isEmpty(carriage_template_id)) {
                        refreshCarriageTemplate(carriageTemplate);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(deliveryTypeName)) {
            crv_delivery_type.setTv_right(deliveryTypeName);
        } else {
            crv_delivery_type.setTv_right("未选择");
        }
    }

    /**
     * 运费模板
     *
     * @param data
     */
    private void refreshCarriageTemplate(List<CarriageTemplateModel.CarriageTemplateBean> data) {
        // Looks up the name of carriage_template_id in the list, the last match winning, and
        // builds or refreshes the template dialog with the list and current id.
        String carriageTemplateName = null;
        if (data != null) {
            for (CarriageTemplateModel.CarriageTemplateBean carriageTemplateBean : data) {
                if (carriageTemplateBean.getId().equals(carriage_template_id)) {
                    carriageTemplateName = carriageTemplateBean.getName();
                }
            }
            initCarriageTemplate();
            carriageTemplateDialog.setData(data, carriage_template_id);
        }

        if (!TextUtils.isEmpty(carriageTemplateName)) {
            crv_carriage.setTv_right(carriageTemplateName);
            int deliveryType = SDNumberUtil.string2Integer(delivery_type);
            if (deliveryType != 2 && deliveryType != -1) {
                // Carriage info is fetched only for a real template; an id of "0" is skipped.
                if (!TextUtils.isEmpty(carriage_template_id) && !"0".equals(carriage_template_id))
                    requestCarriage();
            }
        } else {
            // An unknown or empty template id hides the info text and the line above it.
            SDViewUtil.hide(tv_carriage_info);
            SDViewUtil.hide(tvLine);
            crv_carriage.setTv_right("未选择");
        }
    }

    /**
     * 刷新门店id
     *
     * @param data
     */
    private void refreshLocationId(List<GroupEditModel.LocationInfosBean> data) {
        // Example: flags [1, 0, 1] on ids ["3", "5", "8"] give a JSON array of "3" and "8" in
        // location_id and the "selected" label.
        List<String> listId = new ArrayList<String>();
        if (data != null) {
            for (GroupEditModel.LocationInfosBean model : data) {
                if (model.getChecked() == 1) {
                    listId.add(model.getId());
                }

            }
        }
        int size = listId.size();
        // If nothing is checked, location_id is cleared.
        if (size > 0) {
            location_id = JsonUtil.object2Json(listId);
            crv_store.setTv_right("已选择");
        } else {
            location_id = "";
            crv_store.setTv_right("未选择");
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The loading dialog opens before the request and is closed in onFinish whatever the
        // outcome.
        showDialog();
        CommonInterface.requestGroupEdit(act, ctl, id, new AppRequestCallBackProxy(new AppRequestCallback<GroupEditModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                if (actModel.getStatus() == 1) {
                    try {
                        //门店信息
                        List<GroupEditModel.LocationInfosBean> location_info = actModel.getLocation_infos();
                        // Without store data no store dialog is built and location_id stays null,
                        // so publish stops at the store check.
                        if (location_info != null && location_info.size() > 0) {
                            initStoreDialog(location_info);
                            refreshLocationId(location_info);
                        }
                        //图片列表
                        List<String> img_list = actModel.getImg_list();
                        if (img_list != null && img_list.size() > 0) {
                            listPhoto.clear();
                            for (String path : img_list) {
                                if (!path.contains("http://") || path.startsWith("./")) {
                                    path = AppHttpUtil.getServerUrl() + path;
                                }
                                listPhoto.add(path);
                            }
                            // The placeholder is re-appended after the server images so the grid
                            // keeps its add cell.
                            listPhoto.add(addPhoto);
                            adapterPhoto.getDataHolder().setData(listPhoto);
                            // Built from the raw server list, not from the prefixed display paths.
                            img = JsonUtil.object2Json(getRelativeUrl(img_list));
                        }

                        GroupEditModel.DealInfoBean deal = actModel.getDeal_info();
                        // Without deal info the screen cannot be edited and closes after a toast.
                        if (deal == null) {
                            SDToast.showToast("未下发结算费率，不可编辑");
                            finish();
                        } else {
                            //商品，团购共用
                            phone_description = deal.getPhone_description();
                            if (StringUtils.isValidHtml(phone_description)) {
                                crv_phone_description.setTv_right("已添加");
                            } else {
                                crv_phone_description.setTv_right("未添加");
                            }

                            String begin_time = deal.getBegin_time();
                            String end_time = deal.getEnd_time();
                            if (!TextUtils.isEmpty(begin_time) && !"".equals(begin_time)) {
                                timeBegin = begin_time;
                                crv_time_start.setTv_right(begin_time);
                            }
                            if (!TextUtils.isEmpty(end_time) && !"".equals(end_time)) {
                                timeEnd = end_time;
                                crv_time_stop.setTv_right(end_time);
                            }
                            try {
                                // A non-numeric rate keeps the previous value, 0 on first load.
                                balance = Float.valueOf(deal.getPublish_verify_balance());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Shows the float with a percent sign; a rate of "5" displays as
                            // "5.0%".
                            crv_rate.setTv_right(balance + "%");

                            // Attached before setEditView fills et_current below, so loading the
                            // current price already runs Obtain and sets balance_price.
                            et_current.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String str_current = et_current.getText().toString();
                                    if (!TextUtils.isEmpty(str_current)) {
                                        Obtain(str_current);
                                    } else {
                                        // Fires on every change that leaves the field empty, so
                                        // clearing it shows a toast each time.
                                        SDToast.showToast("请输入销售价");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });

                            et_origin.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String str_origin = et_origin.getText().toString();
                                    if (!TextUtils.isEmpty(str_origin)) {
                                        origin_price = str_origin;
                                    } else {
                                        SDToast.showToast("请输入原价");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });

                            name = deal.getName();
                            setEditView(met_title, name);
                            sub_name = deal.getSub_name();
                            setEditView(met_abbr, sub_name);
                            current_price = deal.getCurrent_price();
                            setEditView(et_current, current_price);
                            origin_price = deal.getOrigin_price();
                            setEditView(et_origin, origin_price);
                            max_bought = deal.getMax_bought();
                            int maxBought = SDNumberUtil.string2Integer(max_bought);
                            // Negative results from string2Integer leave the stock field as it
                            // was.
                            if (maxBought >= 0) {
                                setEditView(et_stock, max_bought);
                            }
                            buy_count = deal.getBuy_count();
                            int buyCount = SDNumberUtil.string2Integer(buy_count);
                            if (buyCount >= 0) {
                                setEditView(et_buy_count, buy_count);
                            }
                            notes = deal.getNotes();
                            setEditView(met_notes, notes);
                            // Must run after current_price is known, because initSpec copies the
                            // deal price into the spec cache.
                            initSpec(actModel, deal);
                            is_refund = deal.getIs_refund();
                            // Any value other than "1" is normalised to "0", so the refund check
                            // in buildEditPublishParams passes for loaded records.
                            if ("1".equals(is_refund)) {
                                crv_refund.setTv_right("是");
                            } else {
                                is_refund = "0";
                                crv_refund.setTv_right("否");
                            }
                            initRefund();
                            if (ctl_type == 1002) {
                                List<String> listShop = new ArrayList<String>();
                                try {
                                    String cate = deal.getShop_cate_id();
                                    if (!TextUtils.isEmpty(cate)) {
                                        // Example: "3,7" becomes a JSON array of "3" and "7" in
                                        // shop_cate_id; listShop also marks those ids in the
                                        // category dialog.
                                        String[] split = cate.split(",");
                                        for (String s : split) {
                                            listShop.add(s);
                                        }
                                        shop_cate_id = JsonUtil.object2Json(listShop);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(shop_cate_id)) {
                                    crv_kind.setTv_right("已选择");
                                } else {
                                    crv_kind.setTv_right("未选择");
                                }

                                barcode = deal.getBarcode();
                                setEditView(et_goods_barcode, barcode);
                                // Normalised like is_refund: "1" stays, anything else becomes "0".
                                is_pick = deal.getIs_pick();
                                if ("1".equals(is_pick)) {
                                    crv_pick.setTv_right("是");
                                } else {
                                    is_pick = "0";
                                    crv_pick.setTv_right("否");
                                }
                                initPick();
                                carriage_template_id = deal.getCarriage_template_id();
                                delivery_type = deal.getDelivery_type();
                                int deliveryType = SDNumberUtil.string2Integer(delivery_type);
                                // Types 2 and -1 hide the carriage, pick-up and info rows straight
                                // away.
                                if (deliveryType == 2 || deliveryType == -1) {
                                    SDViewUtil.hide(crv_carriage);
                                    SDViewUtil.hide(tvLine);
                                    SDViewUtil.hide(crv_pick);
                                    SDViewUtil.hide(tv_carriage_info);
                                    crv_delivery_type.showIv_bottom_divider(false);
                                }
                                CarriageTemplateModel carriageTemplate = actModel.getCarriage_template();
                                if (carriageTemplate != null) {
                                    // A new goods item starts from the server's default delivery
                                    // type rather than the deal's.
                                    if ("0".equals(id)) {
                                        delivery_type = carriageTemplate.getDefault_delivery();
                                    }
                                    // Delivery is refreshed first so that delivery_type is settled
                                    // before the template lookup decides whether to fetch carriage
                                    // info.
                                    refreshDelivery(carriageTemplate.getDelivery_type(), carriageTemplate.getCarriage_template());
                                    refreshCarriageTemplate(carriageTemplate.getCarriage_template());
                                }

                                List<CateListBean> cate_list = actModel.getCate_list();
                                if (cate_list != null && cate_list.size() > 0) {
                                    List<CateListBean> cateListBeen = initGoodsCate(cate_list, listShop);
                                    cateDialog = new ChooseClassificationDialog(GroupEditActivity.this, cateListBeen, ctl_type);
                                }
                            } else if (ctl_type == 1001) {
                                // The top-level categories come from the deal's cate_id, while the
                                // sub-categories come from second_cate_id on the response itself.
                                String cate = deal.getCate_id();
                                List<String> listKind = new ArrayList<String>();
                                if (!TextUtils.isEmpty(cate)) {
                                    try {
                                        String[] split = cate.split(",");
                                        for (String item : split) {
                                            listKind.add(item);
                                        }
                                        cate_id = JsonUtil.object2Json(listKind);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                String second_cate_id = actModel.getSecond_cate_id();
                                List<String> listCate = new ArrayList<String>();
                                if (!TextUtils.isEmpty(second_cate_id)) {
                                    try {
                                        String[] split = second_cate_id.split(",");
                                        for (String item : split) {
                                            listCate.add(item);
                                        }
                                        deal_cate_id = JsonUtil.object2Json(listCate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The row counts as selected when either level has an id.
                                if (!TextUtils.isEmpty(cate_id) || !TextUtils.isEmpty(deal_cate_id)) {
                                    crv_kind.setTv_right("已选择");
                                } else {
                                    crv_kind.setTv_right("未选择");
                                }

                                initGroupTicket(deal);

                                List<CateListBean> cate_list = actModel.getCate_list();
                                if (cate_list != null && cate_list.size() > 0) {
                                    List<CateListBean> cateListBeen = initGroupCate(cate_list, listKind, listCate);
                                    cateDialog = new ChooseClassificationDialog(GroupEditActivity.this, cateListBeen, ctl_type);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while filling is swallowed and the form keeps what was
                        // filled so far; onFinish still closes the dialog.
                        e.printStackTrace();
                    }
                } else {
                    // A non-1 status shows the server message and closes the screen.
                    SDToast.showToast(actModel.getInfo());
                    finish();
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
                dimissDialog();
            }

            @Override
            protected void onError(SDResponse resp) {
                super.onError(resp);
                Throwable throwable = resp.getThrowable();
                // Prints the failure's stack trace; the loading dialog is closed by onFinish.
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * 根据销售价，计算结算金额
     *
     * @param str_current
     */
    private void Obtain(String str_current) {
        // Example: price "100" with a rate of 5 gives 100 × 0.05 = 5, rounded to two decimals into
        // balance_price and shown in crv_balance.
        double current;
        try {
            current = Double.parseDouble(str_current);
        } catch (NumberFormatException e) {
            // A lone "." or another partial number is not a price yet.
            return;
        }
        // Prices below 0.01 toast and leave balance_price and the spec cache unchanged; "0.005"
        // gives 0.5, which is below 1.
        if ((current * 100) < 1) {
            SDToast.showToast("售价不可小于0.01");
        } else {
            double balance_price_float = current * (balance / 100);
            balance_price = "" + SDNumberUtil.round(balance_price_float, 2);
            crv_balance.setTv_right(balance_price);
            if (cacheModels != null) {
                // Keeps the spec screen's minimum price in step with the typed sale price.
                cacheModels.setLimitPrice(str_current);
            }
        }
    }

    /**
     * 初始化规格
     *
     * @param actModel
     */
    private void initSpec(GroupEditModel actModel, GroupEditModel.DealInfoBean deal) {
        deal_goods_type = deal.getDeal_goods_type();
        deal_attr = JsonUtil.object2Json(actModel.getDeal_attr());
        List<GroupEditModel.DealAttrStockJsonBean> deal_attr_stock_json = actModel.getDeal_attr_stock_json();
        List<String> listPrice = new ArrayList<String>();
        List<String> listStock = new ArrayList<String>();
        List<String> listBarcode = new ArrayList<String>();
        // Builds index-aligned price and stock lists; a null entry adds "0" to both and nothing to
        // the barcode list.
        if (deal_attr_stock_json != null) {
            for (GroupEditModel.DealAttrStockJsonBean dealAttrStockJsonBean : deal_attr_stock_json) {
                String price = "0";
                String stock_cfg = "0";
                if (dealAttrStockJsonBean != null) {
                    price = dealAttrStockJsonBean.getPrice();
                    stock_cfg = dealAttrStockJsonBean.getStock_cfg();
                    listBarcode.add(dealAttrStockJsonBean.getBarcode());
                }

                listPrice.add(price);
                listStock.add(stock_cfg);
            }
        }
        barcode_num = JsonUtil.object2Json(listBarcode);
        stock_cfg_num = JsonUtil.object2Json(listStock);
        attr_current_price = JsonUtil.object2Json(listPrice);


        // Empty or non-numeric types count as 0, meaning no specs in use.
        int type = 0;
        try {
            if (!TextUtils.isEmpty(deal_goods_type)) type = Integer.valueOf(deal_goods_type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // With specs in use the stock is locked and the single barcode row hidden; otherwise stock
        // is editable and goods show the barcode row.
        if (type > 0) {
            crv_deal.setTv_right("已选");
            et_stock.setEnabled(false);
            SDViewUtil.hide(rl_goods_barcode);
            isUnSelectSpec = false;
        } else {
            isUnSelectSpec = true;
            et_stock.setEnabled(true);
            crv_deal.setTv_right("可选");
            if (ctl_type == 1002) {
                SDViewUtil.show(rl_goods_barcode);
            }
        }

        goodsTypeListBeen = actModel.getGoods_type_list();
        // The cache is created only when spec options exist; otherwise cacheModels stays null and
        // the spec row only toasts.
        if (goodsTypeListBeen != null && goodsTypeListBeen.size() > 0) {
            cacheModels = new EditSpecsCacheModel();
            Map<String, List<String>> deal_attr = actModel.getDeal_attr();
            if (deal_attr != null && deal_attr.size() > 0) {
                cacheModels.setDeal_attr(actModel.getDeal_attr());
            }
            cacheModels.setDeal_attr_stock_json(deal_attr_stock_json);
            cacheModels.setDeal_goods_type(deal.getDeal_goods_type());
            limitPrice = deal.getCurrent_price();
            cacheModels.setLimitPrice(limitPrice);
            cacheModels.setIs_no_choose(isUnSelectSpec);
        }
    }

    /**
     * 团购分类
     *
     * @param list       分类集合
     * @param listKind
     * @param listCate
     * @return
     */
    private List<CateListBean> initGroupCate(List<CateListBean> list, List<String> listKind, List<String> listCate) {
        // Mutates and returns the same list: sub-categories with pid "0" under each selected top
        // category are marked, as is every sub-category whose id is in listCate. An exception
        // stops marking part-way but the list is still returned.
        try {
            for (CateListBean cateListBean : list) {
                if (cateListBean != null) {
                    for (String kind : listKind) {
                        if (cateListBean.getId().equals(kind)) {
                            List<CateListBean.SubCateBean> sub_cate = cateListBean.getSub_cate();
                            if (sub_cate != null) {
                                for (CateListBean.SubCateBean subCateBean : sub_cate) {
                                    if ("0".equals(subCateBean.getPid())) {
                                        subCateBean.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    List<CateListBean.SubCateBean> listSub = cateListBean.getSub_cate();
                    if (listSub != null) {
                        for (CateListBean.SubCateBean cate_model : listSub) {
                            for (String cate_id : listCate) {
                                if (cate_model.getId().equals(cate_id)) {
                                    cate_model.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 商品分类
     *
     * @param list 分类集合
     * @return
     */
    private List<CateListBean> initGoodsCate(List<CateListBean> list, List<String> listShop) {
        // Same marking as initGroupCate, except the single listShop serves both as the top-level
        // ids and as the sub-category ids.
        try {
            for (CateListBean cateListBean : list) {
                for (String kind : listShop) {
                    if (cateListBean.getId().equals(kind)) {
                        List<CateListBean.SubCateBean> sub_cate = cateListBean.getSub_cate();
                        if (sub_cate != null) {
                            for (CateListBean.SubCateBean subCateBean : sub_cate) {
                                if ("0".equals(subCateBean.getPid())) {
                                    subCateBean.setSelected(true);
                                }
                            }
                        }
                    }
                }
                List<CateListBean.SubCateBean> listSub = cateListBean.getSub_cate();
                if (listSub != null) {
                    for (CateListBean.SubCateBean cate_model : listSub) {
                        for (String cate_id : listShop) {
                            if (cate_model.getId().equals(cate_id)) {
                                cate_model.setSelected(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 初始化团购券信息
     *
     * @param deal
     */
    private void initGroupTicket(GroupEditModel.DealInfoBean deal) {
        //发放优惠券
        is_coupon = deal.getIs_coupon();
        // An empty flag from the server counts as "0", coupons off.
        if (TextUtils.isEmpty(is_coupon))
            is_coupon = "0";

        //有效期类型
        coupon_time_type = deal.getCoupon_time_type();

        // Tapping the row toggles the flag and lets refreshCouponEnable update the switch and the
        // rows.
        crv_ticket_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_coupon)) {
                    is_coupon = "0";
                } else {
                    is_coupon = "1";
                }
                refreshCouponEnable();
            }
        });

        // The switch's own toggles set the same flag and rows directly, the on case also
        // rechecking the validity type.
        sv_ticket_enable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                LogUtil.i("团购开关 toggleToOn");
                is_coupon = "1";
                sv_ticket_enable.toggleSwitch(true);
                SDViewUtil.show(crv_ticket_type);
                SDViewUtil.show(crv_term_type);
                refreshTermType();
                SDViewUtil.show(view_line);
            }

            @Override
            public void toggleToOff() {
                LogUtil.i("团购开关 toggleToOff");
                SDViewUtil.hide(view_line);
                is_coupon = "0";
                sv_ticket_enable.toggleSwitch(false);
                SDViewUtil.hide(crv_ticket_type);
                SDViewUtil.hide(crv_term_type);
                SDViewUtil.hide(crv_ticket_start);
                SDViewUtil.hide(crv_ticket_stop);
                SDViewUtil.hide(rl_day_count);
            }
        });
        // Applies the loaded flag once so the rows match it before the user touches anything.
        refreshCouponEnable();

        //交易类型
        deal_type = deal.getDeal_type();
        refreshTicketType();
        crv_ticket_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(deal_type)) {
                    deal_type = "0";
                } else {
                    deal_type = "1";
                }
                refreshTicketType();
            }
        });

        //有效期天数
        et_day_count.setText(deal.getCoupon_day());

        //切换有效期类型
        crv_term_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching from day count to dates is refused while the deal end time is empty;
                // switching to day count is always allowed.
                if ("1".equals(coupon_time_type)) {
                    if (TextUtils.isEmpty(timeEnd)) {
                        SDToast.showToast("团购结束时间未设置，则消费券的有效期只能设置指定天数");
                    } else {
                        coupon_time_type = "0";
                    }
                } else {
                    coupon_time_type = "1";
                }
                refreshTermType();
            }
        });

        //券有效期
        String coupon_begin_time = deal.getCoupon_begin_time();
        // Loaded coupon times are kept only when non-empty, so the row label otherwise stays as it
        // was.
        if (!TextUtils.isEmpty(coupon_begin_time)) {
            timeBeginTicket = coupon_begin_time;
            crv_ticket_start.setTv_right(coupon_begin_time);
        }
        String coupon_end_time = deal.getCoupon_end_time();
        if (!TextUtils.isEmpty(coupon_end_time)) {
            timeEndTicket = coupon_end_time;
            crv_ticket_stop.setTv_right(coupon_end_time);
        }
    }

    /**
     * 刷新交易类型
     */
    private void refreshTicketType() {
        if ("1".equals(deal_type)) {
            crv_ticket_type.setTv_right("按单发券");
        } else {
            crv_ticket_type.setTv_right("按件发券");
        }
    }

    /**
     * 刷新团购票
     */
    private void refreshCouponEnable() {
        // On shows the ticket-type and term rows and lets refreshTermType choose between the date
        // rows and the day count; off hides all of them.
        if ("1".equals(is_coupon)) {
            sv_ticket_enable.setState(true);
            SDViewUtil.show(view_line);
            SDViewUtil.show(crv_ticket_type);
            SDViewUtil.show(crv_term_type);
            refreshTermType();
        } else {
            sv_ticket_enable.setState(false);
            SDViewUtil.hide(view_line);
            SDViewUtil.hide(crv_ticket_type);
            SDViewUtil.hide(crv_term_type);
            SDViewUtil.hide(crv_ticket_start);
            SDViewUtil.hide(crv_ticket_stop);
            SDViewUtil.hide(rl_day_count);
        }
    }

    /**
     * 有效期类型开关
     */
    private void refreshTermType() {
        // Does nothing while coupons are off. Example: coupons on, type "0", timeEnd null: a toast
        // appears, the type becomes "1" and the day-count row shows.
        if ("1".equals(is_coupon)) {
            if (!"1".equals(coupon_time_type) && TextUtils.isEmpty(timeEnd)) {
                SDToast.showToast("团购结束时间未设置，则消费券的有效期只能设置指定天数");
                coupon_time_type = "1";
            }

            if ("1".equals(coupon_time_type)) {
                LogUtil.i("团购 指定天数");
                crv_term_type.setTv_right("指定天数");
                SDViewUtil.hide(crv_ticket_start);
                SDViewUtil.hide(crv_ticket_stop);
                SDViewUtil.show(rl_day_count);
            } else {
                LogUtil.i("团购 指定日期");
                crv_term_type.setTv_right("指定日期");
                SDViewUtil.show(crv_ticket_start);
                SDViewUtil.show(crv_ticket_stop);
                SDViewUtil.hide(rl_day_count);
            }
        }
    }

    @Override
    public void onMainEvent(SDBaseEvent event) {
        super.onMainEvent(event);
        // Only events with tag 22 whose data type is 2 are handled; they carry the chosen kind and
        // cate values.
        if (event.getTagInt() == 22) {
            ECommonEvent data = (ECommonEvent) event.getData();
            if (data.getType() == 2) {
                boolean isUnSelect = false;
                if (ctl_type == 1001) {
                    //团购
                    cate_id = data.getKind();
                    deal_cate_id = data.getCate();
                    isUnSelect = TextUtils.isEmpty(cate_id) && TextUtils.isEmpty(deal_cate_id);
                } else if (ctl_type == 1002) {
                    //商品
                    shop_cate_id = data.getKind();
                    isUnSelect = TextUtils.isEmpty(shop_cate_id);
                }

                // When nothing is selected, all three category fields are reset so no stale
                // selection from the other type remains.
                if (isUnSelect) {
                    cate_id = "";
                    deal_cate_id = "";
                    shop_cate_id = "";
                    crv_kind.setTv_right("未选择");
                } else {
                    crv_kind.setTv_right("已选择");
                }
            }
        }
    }

    /**
     * 上传图片
     *
     * @param file
     * @param index
     * @param uploadListener
     */
    private void requestCommitImg(File file, final int index, final ImgUploadListener uploadListener) {
        // Shown only if not already visible, so the loop in uploadImages opens it once.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("请耐心等待，正在上传图片");
            progressDialog.show();
        }
        CommonInterface.requestUploadImg(file, new AppRequestCallBackProxy(new AppRequestCallback<ImageResultModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                // Counted before the status check, so rejected uploads still move the count toward
                // totalCount.
                uploadCount++;
                if (actModel.getStatus() == 1) {
                    try {
                        successCount++;
                        String url = actModel.getUrl();
                        LogUtil.i("2上传 - 返回：" + url);
                        // The upload result replaces the local path at the image's original
                        // index in listPhoto. listPhoto is then passed whole to getRelativeUrl
                        // when the last upload finishes.
                        listPhoto.set(index, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The last answer, success or error, closes the dialog and runs the publish step
                // once; slots of failed uploads keep their local paths.
                if (uploadCount == totalCount) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    uploadListener.uploadImg();
                }
            }

            @Override
            protected void onError(SDResponse resp) {
                // Errors count as answered too, otherwise the publish step would wait for a
                // response that never comes.
                uploadCount++;
                if (uploadCount == totalCount) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    uploadListener.uploadImg();
                }
            }
        }));
    }

    /**
     * 设置编辑框
     *
     * @param textView 编辑框对象
     * @param str      填充内容
     */
    public void setEditView(EditText textView, String str) {
        // Empty or null text leaves whatever the field already holds.
        if (!TextUtils.isEmpty(str))
            textView.setText(str);
    }

    public void setEditView(MaterialEditText textView, String str) {
        if (!TextUtils.isEmpty(str))
            textView.setText(str);
    }

    /**
     * 验证当前是否可以新建/编辑团购
     */
    private AppRequestParams buildPublishGroup(AppRequestParams params, String cate_id, String deal_cate_id, String is_coupon, String deal_type, String coupon_time_type, String coupon_day, String timeBeginTicket, String timeEndTicket) {
        // Group-buy checks run after the shared ones; at least one category level is required.
        if (params == null) {
            return null;
        }

        if (TextUtils.isEmpty(cate_id) && TextUtils.isEmpty(deal_cate_id)) {
            SDToast.showToast("请选择分类");
            return null;
        }
        params.put("cate_id", cate_id);
        params.put("deal_cate_type_id", deal_cate_id);
        params.put("is_coupon", is_coupon);
        // Coupon fields are added only when coupons are on; "1" requires a day count of at least
        // 1, anything else sends the optional coupon times.
        if ("1".equals(is_coupon)) {
            params.put("deal_type", deal_type);
            params.put("coupon_time_type", coupon_time_type);
            if ("1".equals(coupon_time_type)) {
                if (TextUtils.isEmpty(coupon_day)) {
                    SDToast.showToast("请输入天数");
                    return null;
                }

                // A day count of "0" is rejected here, while "3" is put as coupon_day.
                Integer day = Integer.valueOf(coupon_day);
                if (day < 1) {
                    SDToast.showToast("天数不可小于1");
                    return null;
                } else {
                    params.put("coupon_day", coupon_day);
                }
            } else {
                if (!TextUtils.isEmpty(timeBeginTicket)) {
                    params.put("coupon_begin_time", timeBeginTicket);
                }
                //end
                try {
                    // A ticket end earlier than the deal end is rejected; an equal time passes,
                    // since compareTo returns 0. Parse failures skip this check.
                    if (!TextUtils.isEmpty(timeEnd)) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date dateEnd = formatter.parse(timeEnd);
                        if (!TextUtils.isEmpty(timeEndTicket)) {
                            Date dateEndTicket = formatter.parse(timeEndTicket);
                            if (dateEndTicket.compareTo(dateEnd) < 0) {
                                SDToast.showToast("团购设置了结束的具体日期，则券的结束时间要大于团购结束时间");
                                return null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(timeEndTicket)) {
                    params.put("coupon_end_time", timeEndTicket);
                }
            }
        }
        return params;
    }

    /**
     * 组装编辑/新建接口的公参
     *
     * @return
     */
    public AppRequestParams buildEditPublishParams(String id, String location_id, String name,
                                                   String sub_name, String begin_time, String end_time,
                                                   String current_price, String origin_price,
                                                   String balance_price, String max_bought,
                                                   String buy_count, String deal_goods_type,
                                                   String deal_attr, String stock_cfg_num,
                                                   String attr_current_price, String is_refund,
                                                   String notes, String phone_description) {
        // Checks run in a fixed order and stop at the first failure with a toast and a null
        // result; "id" is omitted for new records.
        AppRequestParams params = new AppRequestParams();
        params.putApp();
        params.putCtl(ctl_publish);
        params.putAct(act_publish);
        if (!"0".equals(id)) {
            params.put("id", id);
        }
        params.put("edit_type", 1);
        if (TextUtils.isEmpty(location_id)) {
            SDToast.showToast("请选择门店");
            return null;
        }

        params.put("location_id", location_id);
        if (TextUtils.isEmpty(name)) {
            SDToast.showToast("请输入标题");
            return null;
        }

        params.put("name", name);
        if (TextUtils.isEmpty(sub_name)) {
            SDToast.showToast("请输入简称");
            return null;
        }
        params.put("sub_name", sub_name);
        if (!TextUtils.isEmpty(begin_time)) {
            params.put("begin_time", begin_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time", end_time);
        }
        if (TextUtils.isEmpty(current_price)) {
            SDToast.showToast("请输入销售价");
            return null;
        } else {
            float price = SDNumberUtil.string2Float(current_price);
            // "0.005" gives 0.5, below 1, and is rejected; text that string2Float yields zero for
            // is rejected too.
            if (price * 100 < 1) {
                SDToast.showToast("销售价不可小于0.01");
                return null;
            }
        }
        params.put("current_price", current_price);

        if (TextUtils.isEmpty(origin_price)) {
            SDToast.showToast("请输入原价");
            return null;
        } else {
            float originPrice = SDNumberUtil.string2Float(origin_price);
            if (originPrice * 100 < 1) {
                SDToast.showToast("原价不可小于0.01");
                return null;
            }
        }

        params.put("origin_price", origin_price);
        params.put("balance_price", balance_price);
        // Spec attributes, stock and prices are required only when the spec type is above zero.
        int goodsType = SDNumberUtil.string2Integer(deal_goods_type);
        if (goodsType > 0) {
            params.put("deal_goods_type", deal_goods_type);
            if (TextUtils.isEmpty(deal_attr)) {
                SDToast.showToast("请填写规格属性");
                return null;
            }
            params.put("deal_attr", deal_attr);

            if (TextUtils.isEmpty(stock_cfg_num)) {
                SDToast.showToast("请填写规格属性库存");
                return null;
            }
            params.put("stock_cfg_num", stock_cfg_num);

            if (TextUtils.isEmpty(attr_current_price)) {
                SDToast.showToast("请填写规格售价");
                return null;
            }
            params.put("attr_current_price", attr_current_price);
        }

        if (TextUtils.isEmpty(max_bought)) {
            SDToast.showToast("请填写库存");
            return null;
        } else {
            // A negative stock is rejected; zero is allowed.
            Integer max = Integer.valueOf(max_bought);
            if (max < 0) {
                SDToast.showToast("库存不可小于0");
                return null;
            }
        }
        params.put("max_bought", max_bought);
        // buy_count and notes are sent as they are, without checks.
        params.put("buy_count", buy_count);

        // requestData normalises is_refund to "0" or "1", so this check stops only if that value
        // was never set.
        if (TextUtils.isEmpty(is_refund)) {
            SDToast.showToast("请选择是否退款");
            return null;
        }
        params.put("is_refund", is_refund);
        params.put("notes", notes);
        if (!TextUtils.isEmpty(phone_description)) {
            params.put("phone_description", phone_description);
        }
        return params;
    }

    /**
     * 验证当前是否可以新建/编辑商品
     *
     * @param params
     * @param shop_cate_id       商品分类id
     * @param barcode            条形码
     * @param barcode_num        规格编码
     * @param delivery_type      配送方式
     * @param is_pick            是否允许自提
     * @param carriage_template_id 运费模板id
     * @return
     */
    private AppRequestParams buildPublishGoods(AppRequestParams params, String shop_cate_id, String barcode, String barcode_num, String delivery_type, String is_pick, String carriage_template_id) {
        // Goods need a category and a delivery type; the barcode is optional.
        if (params == null) {
            return null;
        }

        if (TextUtils.isEmpty(shop_cate_id)) {
            SDToast.showToast("请选择分类");
            return null;
        }
        params.put("shop_cate_id", shop_cate_id);
        if (!TextUtils.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }

        if (TextUtils.isEmpty(delivery_type)) {
            SDToast.showToast("请选择配送方式");
            return null;
        } else {
            params.put("delivery_type", delivery_type);
        }

        // Pick-up choice is required unless the delivery type is "2".
        if (TextUtils.isEmpty(is_pick) && !"2".equals(delivery_type)) {
            SDToast.showToast("自提");
            return null;
        } else {
            params.put("is_pick", is_pick);
        }

        // A template other than "0" is required unless the delivery type is "2".
        if (!"2".equals(delivery_type)) {
            if (TextUtils.isEmpty(carriage_template_id) || "0".equals(carriage_template_id)) {
                SDToast.showToast("请选择运费模板");
                return null;
            }
        }

        // The template id and per-spec barcodes are always sent, even when empty.
        params.put("carriage_template_id", carriage_template_id);
        params.put("barcode_num", barcode_num);
        return params;
    }

    /**
     * Opens its own picker anchored to the clicked row, so the shared picker listener can tell the
     * fields apart by row id.
     */
    private class TimeOnClickListener implements View.OnClickListener {
        private TimePickerView timePickerView;

        public TimeOnClickListener(TimePickerView timePickerView) {
            this.timePickerView = timePickerView;
        }

        @Override
        public void onClick(View v) {
            if (timePickerView != null) {
                timePickerView.show(v);
            }
        }
    }

    /**
     * Runs once, after every upload has answered, to finish building and sending the publish
     * request.
     */
    private interface ImgUploadListener {
        void uploadImg();
    }
}
