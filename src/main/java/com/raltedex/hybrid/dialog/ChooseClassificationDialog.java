/*
 * Shows a bottom, full-screen two-level category picker: the left list holds top categories and
 * the right list shows the subcategories of whichever left item is current. Tapping a right item
 * toggles a selected flag on that subcategory bean, and the done button reads these flags back
 * through each category's getSub_cate. It sorts them into category ids and subcategory ids and
 * turns them into JSON strings. These go out in an event with code 22 on the default FEventBus
 * before the dialog closes. Half a second after construction the dialog jumps to the first
 * category that holds a selection.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.ChooseClassificationLeftAdapter;
import com.raltedex.hybrid.adapter.ChooseClassificationRightAdapter;
import com.raltedex.hybrid.event.SDBaseEvent;
import com.raltedex.hybrid.event.common_event.ECommonEvent;
import com.raltedex.hybrid.model.CateListBean;
import com.raltedex.hybrid.utils.JsonUtil;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.eventbus.FEventBus;
import com.raltedex.lib.utils.FHandlerManager;
import com.raltedex.lib.utils.extend.FDrawable;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择分类的弹框
 */
public class ChooseClassificationDialog extends FDialogConfirm {

    /**
     * These views are filled by x.view().inject in init and stay null until it has run.
     */
    @ViewInject(R.id.left_list)
    ListView left_list;
    @ViewInject(R.id.right_list)
    ListView right_list;
    @ViewInject(R.id.btn_done)
    Button btn_done;

    private ChooseClassificationLeftAdapter leftAdapter;
    /**
     * Stays null when the category list is null or empty; then no right-side click handling is set
     * up.
     */
    private ChooseClassificationRightAdapter rightAdapter;

    // 上一次点击的下标
    private int lastLeftPos = 0;
    // 当前点击的下标
    private int curLeftPos = 0;
    // 当前右点击
    private int curRightPos = 0;
    private List<CateListBean> leftList; // 左边的list
    private List<CateListBean.SubCateBean> lastRightList;// 上次点击的右边list
    private List<CateListBean.SubCateBean> curRightList; // 当前右边的list

    private boolean hasCurRightSelected = false; // 当前右边有没有被选中

    public ChooseClassificationDialog(Activity activity, List<CateListBean> list, final int type) {
        super(activity);
        // init must come first, since it sets the layout and injects left_list, right_list and
        // btn_done used just below.
        init();
        this.leftList = list;
        leftAdapter = new ChooseClassificationLeftAdapter(activity);
        leftAdapter.getDataHolder().setData(list);
        left_list.setAdapter(leftAdapter);

        if (list != null && !list.isEmpty()) {
            curRightList = list.get(0).getSub_cate();
            lastRightList = curRightList;
            rightAdapter = new ChooseClassificationRightAdapter(activity);
            rightAdapter.getDataHolder().setData(curRightList);
            right_list.setAdapter(rightAdapter);
        }

        leftAdapter.setItemClickCallback(new ItemClickCallback<CateListBean>() {
            @Override
            public void onItemClick(int position, CateListBean item, View view) {
                clickLeft(position);
            }
        });

        if (rightAdapter != null) {
            rightAdapter.setItemClickCallback(new ItemClickCallback<CateListBean.SubCateBean>() {
                @Override
                public void onItemClick(int position, CateListBean.SubCateBean item, View view) {
                    // Each tap goes through changeItem(false), which toggles the tapped
                    // subcategory, so tapping it twice clears it.
                    hasCurRightSelected = true;
                    curRightPos = position;
                    changeItem(false);
                }
            });
        }

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Walks every category and collects its selected subcategories, then reports
                    // by how many were selected.
                    int kindSize = leftList.size();
                    for (int i=0;i< kindSize;i++){
                        CateListBean kind = leftList.get(i);
                        if (kind != null){
                            List<CateListBean.SubCateBean> sub_cate = kind.getSub_cate();
                            if (sub_cate != null){
                                int size = sub_cate.size();
                                List<CateListBean.SubCateBean> listCate = new ArrayList<>();
                                for (int n=0;n<size;n++){
                                    CateListBean.SubCateBean cate = sub_cate.get(n);
                                    if (cate != null && cate.isSelected()){
                                        listCate.add(cate);
                                    }
                                }

                                if (listCate.size() > 0){
                                    // All children selected: the category's own id goes to
                                    // listSelectKind, plus every child whose pid is not "0" to
                                    // listSelect; e.g. three selected children with pid "5" give
                                    // one category id and three subcategory ids.
                                    if (listCate.size() == size){
                                        listSelectKind.add(kind.getId());
                                        for (CateListBean.SubCateBean model:listCate){
                                            if (model != null){
                                                if (!"0".equals(model.getPid())){
                                                    listSelect.add(model.getId());
                                                }
                                            }
                                        }
                                    }else {
                                        // Partial selection: selected entries with pid "0" count
                                        // as categories, the others as subcategories.
                                        for (CateListBean.SubCateBean model:listCate){
                                            if (model != null){
                                                if ("0".equals(model.getPid())){
                                                    listSelectKind.add(model.getId());
                                                }else {
                                                    listSelect.add(model.getId());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String selectCate = "";
                    String selectKind = "";

                    // For type 1001 the two lists become separate JSON strings; for any other type
                    // the subcategory ids are merged into the category list and selectCate stays
                    // empty. Each list is cleared after use so a later tap starts from nothing.
                    if (type == 1001){
                        if (listSelect != null && listSelect.size() > 0){
                            selectCate = JsonUtil.object2Json(listSelect);
                            listSelect.clear();
                        }

                        if (listSelectKind != null && listSelectKind.size() > 0){
                            selectKind = JsonUtil.object2Json(listSelectKind);
                            listSelectKind.clear();
                        }
                    }else{
                        if (listSelect != null && listSelect.size() > 0) {
                            listSelectKind.addAll(listSelect);
                            listSelect.clear();
                        }

                        if (listSelectKind != null && listSelectKind.size() > 0){
                            selectKind = JsonUtil.object2Json(listSelectKind);
                            listSelectKind.clear();
                        }
                    }

                    // The event carries the two strings, a fixed 2 and an empty map, and is
                    // wrapped with code 22; dismiss is reached only if nothing above threw.
                    ECommonEvent eCommonEvent = new ECommonEvent(
                            selectKind,
                            selectCate,
                            2,
                            new HashMap<>()
                    );
                    SDBaseEvent sdBaseEvent = new SDBaseEvent(eCommonEvent,22);
                    FEventBus.getDefault().post(sdBaseEvent);

                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Opens the category holding a selection (the first one if none) after 500 ms on the main
        // thread, so a moveToSelectPosition call made before then is kept.
        FHandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check keeps clickLeft(0) from running on an empty list, where
                // leftList.get(0) would throw.
                if (!leftAdapter.isEmpty()) {
                    moveToSelectPosition();
                }
            }
        }, 500);

        // Red fill with a stroke of width 1 on one edge and two corners rounded by 10, used as the
        // done button's state-list background.
        FDrawable drawableConfirm = new FDrawable();
        drawableConfirm.strokeColor(activity.getResources().getColor(R.color.stroke)).strokeWidth(0, 1, 0,
                0).corner(0.0F, 0.0F, 10.0F, 10.0F);
        drawableConfirm.color(Color.RED);


        Drawable drawableState = FDrawable.getDrawableStateList(drawableConfirm,
                null, null, null);
        SDViewUtil.setBackgroundDrawable(btn_done, drawableState);
    }

    /**
     * Though declared below the constructor, these initializers run before its body, so the lists
     * exist when the done handler uses them.
     */
    private List<String> listSelect = new ArrayList<>();
    private List<String> listSelectKind = new ArrayList<>();

    protected void init() {
        setContentView(R.layout.dialog_choose_classification);
        // setGrativity is the dialog's own method; BOTTOM places the content at the screen's lower
        // edge.
        setGrativity(Gravity.BOTTOM);
        setFullScreen();

        x.view().inject(this, getContentView());
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shared by both lists: with isLeft it moves the left highlight and loads the current
     * subcategories on the right, otherwise it toggles the subcategory at curRightPos; the chosen
     * adapter is refreshed last.
     */
    private void changeItem(boolean isLeft) {
        FSimpleAdapter adapter;
        if (isLeft) {
            adapter = leftAdapter;
        } else {
            adapter = rightAdapter;
        }

        int curPos;
        if (isLeft) {
            curPos = curLeftPos;
        } else {
            curPos = curRightPos;
        }

        // Clearing before setting matters when the same item is tapped again: lastLeftPos equals
        // curPos and the item ends up selected.
        if (isLeft) {
            // 把上次点击的变成普通值
            leftList.get(lastLeftPos).setSelected(false);

            // 把当前点击的变成选中值
            leftList.get(curPos).setSelected(true);
            // curRightList must already point at the new category's subcategories, which clickLeft
            // sets before calling here.
            rightAdapter.getDataHolder().setData(curRightList);
            rightAdapter.notifyDataSetChanged();
        } else {
            // Flips the flag in place, so the selection stays on the bean after the right list
            // shows another category.
            final CateListBean.SubCateBean subCate = curRightList.get(curPos);
            subCate.setSelected(!subCate.isSelected());
        }

        adapter.notifyDataSetChanged();
    }

    private void clickLeft(final int pos) {
        // The old current position becomes the last one so changeItem can clear its highlight.
        lastLeftPos = curLeftPos;
        curLeftPos = pos;
        if (hasCurRightSelected) {
            lastRightList = rightAdapter.getDataHolder().getData();
        }

        curRightList = leftList.get(curLeftPos).getSub_cate();
        changeItem(true);

        hasCurRightSelected = false;
        // The scroll is posted to the list's queue so it runs after this click handling and the
        // refresh above have finished.
        left_list.post(new Runnable() {

            @Override
            public void run() {
                left_list.smoothScrollToPosition(pos);
            }
        });
    }

    // 获取含有已选中二级分类的一级分类位置,然后调用clickLeft（int）显示右边数据
    public void moveToSelectPosition() {
        int pidPosition = getPidPosition(leftList);
        clickLeft(pidPosition);
    }


    /**
     * Returns the index of the first category holding any selected subcategory, or 0 if none does;
     * e.g. selections only in the third category give 2.
     */
    private int getPidPosition(List<CateListBean> cateList) {
        for (int i = 0; i < cateList.size(); i++) {
            CateListBean cateListBean = cateList.get(i);
            if (cateListBean != null) {
                List<CateListBean.SubCateBean> sub_cate = cateListBean.getSub_cate();
                if (sub_cate != null) {
                    for (CateListBean.SubCateBean cateBean : sub_cate) {
                        if (cateBean != null) {
                            if (cateBean.isSelected()) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
}
