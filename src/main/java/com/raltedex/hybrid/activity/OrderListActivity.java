/*
 * Lists cashier orders page by page for one month, with an income figure and a popup for choosing
 * another month. requestData is the single path to the server: first load, pull-down and month
 * selection reset paging and replace the list, while pull-up advances the PageModel and appends.
 * Each response updates the shared page state, the title, month label and income, and refreshes
 * the month choices that the date label opens. The page must be reset before a replacing request
 * so the first page is asked for.
 */
package com.raltedex.hybrid.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.OrderListAdapter;
import com.raltedex.hybrid.adapter.OrderPopupTimeAdapter;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.customview.PullToRefreshListView;
import com.raltedex.hybrid.customview.SDLvPoper;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.OrderListModel;
import com.raltedex.hybrid.model.PageModel;
import com.raltedex.lib.pulltorefresh.FPullToRefreshView;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收银单列表
 */
public class OrderListActivity extends BaseTitleActivity {
    @ViewInject(R.id.lv_content)
    PullToRefreshListView   lv_content;
    @ViewInject(R.id.tv_price)
    TextView                tv_price; //金额
    @ViewInject(R.id.ll_no_content)
    LinearLayout            ll_no_content; //无数据
    @ViewInject(R.id.iv_back_to_top)
    ImageView               iv_back_to_top;
    @ViewInject(R.id.tv_date)
    TextView                tv_date; //日期
    private OrderListAdapter        adapterOrder;
    private OrderPopupTimeAdapter   popupAdapter;
    /**
     * Sent with each request; it is set only when a month is chosen in the popup.
     */
    private String                  create_date; //创建日期，年-月份
    private SDLvPoper               popupWindow;
    /**
     * Shared paging state: reset for fresh loads, advanced for pull-up and updated from each
     * response's page info.
     */
    private PageModel               page                  = new PageModel();
    private List<OrderListModel.ListBean> listModels            = new ArrayList<>();
    private List<OrderListModel.DateYmsBean> listDates          = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        x.view().inject(this);
        initTitle();
        initPullToRefresh();
        requestData(false);
    }


    private void initTitle() {
        mTitle.getItemMiddle().setTextTop("收银单");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after a response carrying month choices, so earlier taps
                // do nothing; it opens 6 pixels below the label.
                if (null != popupWindow) {
                    try {
                        popupWindow.showAsDropDown(v, 0, 6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    protected void initPullToRefresh() {
        adapterOrder = new OrderListAdapter(this);
        adapterOrder.getDataHolder().setData(listModels);
        lv_content.setAdapter(adapterOrder);
        lv_content.setDefaultScrollListener(iv_back_to_top);
        lv_content.setDividerHeight(16);
        lv_content.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(FPullToRefreshView sdPullToRefreshView) {
                page.resetPage();
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(FPullToRefreshView sdPullToRefreshView) {
                // A false result from increment means there is no further page, so the pull
                // indicator is stopped and a footer is added instead of sending a request.
                if (!page.increment()) {
                    lv_content.onRefreshComplete();
                    lv_content.addFooter(getApplicationContext(), page.getPage_size());
                    return;
                }
                requestData(true);
            }
        });
    }

    /**
     * isLoadMore true appends the returned page to the list; false replaces the list and scrolls
     * back to the top.
     */
    protected void requestData(final boolean isLoadMore) {
        showDialog();
        // A footer left from reaching the last page is removed before each request, since this
        // request may bring more pages.
        lv_content.removeFooter();
        CommonInterface.requestOrderList(create_date, page.getPage(), new AppRequestCallBackProxy(new AppRequestCallback<OrderListModel>() {
            @Override
            protected void onSuccess(SDResponse sdResponse) {
                if (actModel.getBizOK()) {
                    // Page info is stored first so later increment calls follow the server's
                    // paging.
                    page.update(actModel.getPage());
                    if (mTitle != null) {
                        mTitle.getItemMiddle().setTextTop(actModel.getPage_title());
                    }
                    tv_date.setText(actModel.getFormat_create_ym());
                    tv_price.setText("金额：¥" + actModel.getIncome());
                    List<OrderListModel.ListBean> list = actModel.getList();
                    if (!FCollectionUtil.isEmpty(list)) {
                        SDViewUtil.hide(ll_no_content);
                        lv_content.setVisibility(View.VISIBLE);
                        if (!isLoadMore) {
                            lv_content.smoothToTop();
                        }
                    } else if (!isLoadMore) {
                        lv_content.setVisibility(View.GONE);
                        SDViewUtil.show(ll_no_content);
                    }

                    // Appending keeps earlier pages, while a fresh load replaces them, even with
                    // an empty list.
                    if (isLoadMore) {
                        adapterOrder.getDataHolder().appendData(list);
                    } else {
                        adapterOrder.getDataHolder().setData(list);
                    }

                    final List<OrderListModel.DateYmsBean> listDate = actModel.getDate_yms();
                    // Month choices are refreshed only when the response carries some, so
                    // otherwise the earlier popup stays.
                    if (!FCollectionUtil.isEmpty(listDate)) {
                        initPopupWindow(listDate);
                    }
                } else {
                    SDToast.showToast(actModel.getInfo());
                }
            }

            @Override
            protected void onFinish(SDResponse resp) {
                super.onFinish(resp);
                dimissDialog();
                lv_content.onRefreshComplete();
            }
        }));
    }

    private void initPopupWindow(final List<OrderListModel.DateYmsBean> listDate) {
        if (null == popupAdapter) {
            popupAdapter = new OrderPopupTimeAdapter(this);
        }
        // Adapter data is replaced on each response, while the popup is built once and keeps using
        // this adapter.
        popupAdapter.getDataHolder().setData(listDate);
        if (popupWindow == null) {
            popupWindow = new SDLvPoper<>();
            popupWindow.setAdapter(popupAdapter);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.bg_act_fra)));
            // Width is a third of the screen minus 30, so a 1080-wide screen gives 330.
            popupWindow.setWidth(SDViewUtil.getScreenWidth() / 3 - 30);
            popupWindow.setListenerOnItemSelected(new SDLvPoper.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, boolean notify) {
                    OrderListModel.DateYmsBean date = popupAdapter.getItem(position);
                    if (null != date) {
                        tv_date.setText(date.getFormat_ym());
                        // Choosing a month stores its create_ym for the request and reloads from
                        // the first page; the popup closes even when the position yields no item.
                        create_date = date.getCreate_ym();

                        page.resetPage();
                        requestData(false);
                    }
                    popupWindow.dismiss();
                }
            });
        }

    }

}
