/*
 * Lets the user pick a goods type and enter values for up to three spec groups. The non-empty
 * values become one row per combination, each with its own stock, price and barcode, and the
 * result goes back to the calling activity. onCreate reads the type list and a cache model from
 * the intent, puts a placeholder type first and builds the groups for the cached type through
 * initSpecs. Each accepted EStatusChange rebuilds deal_attr, the group counts and compositeModels
 * from the three SpecModel lists. A rebuilt row takes its earlier stock, price and barcode from
 * three label-keyed caches that are also handed to SpecsCompositeAdapter. updateGoodsTypeModel
 * stores the current lists in the outgoing type's cache model before loading the new type, and
 * saveData validates the rows before finishing with the cache model.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.SelectTimeAdapter;
import com.raltedex.hybrid.adapter.SpecAdapter;
import com.raltedex.hybrid.adapter.SpecsCompositeAdapter;
import com.raltedex.hybrid.customview.CommonRowView;
import com.raltedex.hybrid.dialog.ChooseGoodsTypeDialog;
import com.raltedex.hybrid.dialog.CommonSelectDialog;
import com.raltedex.hybrid.event.ESetNull;
import com.raltedex.hybrid.event.EStatusChange;
import com.raltedex.hybrid.model.EditSpecsCacheModel;
import com.raltedex.hybrid.model.GoodsTypeListBean;
import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.hybrid.model.SaveSpecsModel;
import com.raltedex.hybrid.model.SpecModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.eventbus.FEventObserver;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.customview.SDGridLinearLayout;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Its state is split between the views bound by x.view().inject and the fields below; initSpecs
 * writes to those views, so it can only run after injection.
 */
public class EditSpecsActivity extends BaseTitleActivity
{
    /**
     * Holds one row per spec combination, drawn from compositeModels through compositeAdapter in a
     * single column.
     */
    @ViewInject(R.id.list_composite)
    SDGridLinearLayout                             list_composite;
    /**
     * Shows the chosen goods type name; clicking it opens the type dialog.
     */
    @ViewInject(R.id.crv_name)
    CommonRowView                                  crv_name;
    @ViewInject(R.id.btn_save)
    Button                                         btn_save;

    /**
     * Rows 1 to 3 each show one spec group: ll_specN is the row, tv_spec_nameN its title and
     * grid_listN its values in three columns. Row N is visible only when the chosen type has at
     * least N sub categories.
     */
    @ViewInject(R.id.grid_list1)
    SDGridLinearLayout                             grid_list1;
    @ViewInject(R.id.grid_list2)
    SDGridLinearLayout                             grid_list2;
    @ViewInject(R.id.grid_list3)
    SDGridLinearLayout                             grid_list3;
    @ViewInject(R.id.ll_spec1)
    LinearLayout                                   ll_spec1;
    @ViewInject(R.id.ll_spec2)
    LinearLayout                                   ll_spec2;
    @ViewInject(R.id.ll_spec3)
    LinearLayout                                   ll_spec3;
    @ViewInject(R.id.tv_spec_name1)
    TextView                                       tv_spec_name1;
    @ViewInject(R.id.tv_spec_name2)
    TextView                                       tv_spec_name2;
    @ViewInject(R.id.tv_spec_name3)
    TextView                                       tv_spec_name3;
    @ViewInject(R.id.tv_tip)
    TextView                                       tv_tip;
    @ViewInject(R.id.tv_tip1)
    TextView                                       tv_tip1;

    private ChooseGoodsTypeDialog                  chooseGoodsTypeDialog;

    /**
     * Types from the intent, with the placeholder from addNoChooseItem at index 0.
     */
    private List<GoodsTypeListBean>                goodsTypeListBeen;
    private GoodsTypeListBean                      currentGoodsTypeModel;
    /**
     * Per-type state being edited; saveData puts this object in the result intent.
     */
    private EditSpecsCacheModel                    currentCacheModel;
    /**
     * Last sub category whose input_type is "1"; its preset values feed the time picker.
     */
    private GoodsTypeListBean.SubCateBean          subCateBean;
    private List<GoodsTypeListBean.SubCateBean>    subCateList;
    private SpecsCompositeAdapter                  compositeAdapter;

    private SpecAdapter                            specAdapter1;
    private SpecAdapter                            specAdapter2;
    private SpecAdapter                            specAdapter3;

    /**
     * Replaced in initSpecs, filled by checkValid and completed by saveData.
     */
    private SaveSpecsModel                         saveSpecsModel = new SaveSpecsModel();

    /**
     * Editable values of groups 1 to 3; once initSpecs has run, specsList holds them in that
     * order.
     */
    private List<SpecModel>                        specModels1;
    private List<SpecModel>                        specModels2;
    private List<SpecModel>                        specModels3;

    private List<List<SpecModel>>                  specsList;
    /**
     * Maps each sub category id to its non-empty value names, in group order; LinkedHashMap keeps
     * the insertion order of the keys.
     */
    private LinkedHashMap<String, List<String>>    deal_attr      = new LinkedHashMap<>();
    List<GroupEditModel.DealAttrStockJsonBean>     compositeModels =
                                                                           new ArrayList<>();
    /**
     * Stock, price and barcode by combination label such as 【red】+【L】. These maps are passed to
     * SpecsCompositeAdapter, and addComposite reads them when a row is rebuilt.
     */
    Map<String, String>                            compositeStockCache = new HashMap<>();
    Map<String, String>                            compositePriceCache = new HashMap<>();
    Map<String, String>                            compositeBarCodeCache = new HashMap<>();

    /**
     * Sub category ids of groups 1 to 3, used to match deal_attr keys to their groups.
     */
    private String                                 keySpec1;
    private String                                 keySpec2;
    private String                                 keySpec3;
    private String                                 input_type1;
    private String                                 input_type2;
    private String                                 input_type3;
    /**
     * Non-empty value counts per group. They are set on each handled EStatusChange, reset by
     * clearData and checked by checkValid.
     */
    private int                                    spec1Count     = 0;
    private int                                    spec2Count     = 0;
    private int                                    spec3Count     = 0;

    /**
     * Result code set on save, with the cache model under EXTRA_RESULT_EDIT_SPECS.
     */
    public static final int RESULT_SAVA_EDIT_SPECS_SUCCESS        = 9;
    public static final String EXTRA_RESULT_EDIT_SPECS            = "extra_result_edit_specs";
    public static final String EXTRA_SPECS_LIST                   = "extra_specs_list";
    public static final String EXTRA_SPECS_CACHE                  = "extra_specs_cache";
    public static final String EXTRA_IS_GOOODS                    = "extra_is_goods";

    /**
     * SpecAdapter of the last shown group whose input_type is "1"; isTimeSelected checks its
     * values.
     */
    private SpecAdapter                            timeAdapter;
    private SelectTimeAdapter                      selectTimeAdapter;
    private CommonSelectDialog                     selectDialog;

    /**
     * State for onResume's layout listener. ejectCount counts covered layouts, and repeatCount
     * counts uncovered layouts in a row.
     */
    private boolean                                isFirstEnter   = true;
    private int                                    ejectCount     = 0;
    private int                                    repeatCount    = 0;
    private View.OnLayoutChangeListener            layoutListener;
    /**
     * is_set_null and lastSpecName filter repeated EStatusChange events; see eventObserver.
     */
    private boolean                                is_set_null    = false;
    private String lastSpecName                                   = "";

    /**
     * Taken from the cache model, or set on save to the lowest composite price; it is also passed
     * to SpecsCompositeAdapter.
     */
    private String                                 limitPrice;
    private boolean                                isGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_eidt_specs);
        // Binds every @ViewInject field; each later step writes to those views.
        x.view().inject(this);
        // getIntentData must come before addNoChooseItem, which prepends to the list it reads. It
        // must also come before init, which looks up the cached type in that list.
        getIntentData();
        addNoChooseItem();
        initTitle();
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getWindow().getDecorView().getHeight();

        // The listener added by an earlier resume is removed first, so only one runs.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
        // Trace: a first layout with oldBottom 0 takes the else branch and ejectCount becomes 1.
        // The keyboard shows, the else branch sets isFirstEnter false and ejectCount becomes 2.
        // The keyboard hides, repeatCount is 0, so clearAllFocus runs and repeatCount becomes 1;
        // further uncovered layouts skip it.
        layoutListener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // bottom and oldBottom are zero only around a first layout. The visible frame
                // loses height to anything covering the window, such as the soft keyboard, so
                // bottom - rect.bottom <= 0 means nothing covers it.
                if(bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0)
                {
                    // Clears focus once per uncovered stretch, and only after a covered layout has
                    // been seen beyond the first.
                    if (!isFirstEnter && repeatCount == 0)
                    {
                        clearAllFocus();
                    }
                    repeatCount++;
                }
                else
                {
                    if (ejectCount > 0)
                    {
                        isFirstEnter = false;
                    }
                    ejectCount++;
                    repeatCount = 0;
                }
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(layoutListener);

    }


    /**
     * Rebuilds deal_attr, the group counts and the combination rows from specsList on each
     * EStatusChange that passes the filter below.
     */
    FEventObserver<EStatusChange> eventObserver = new FEventObserver<EStatusChange>()
    {
        @Override
        public void onEvent(EStatusChange event)
        {
            // Skips an event whose spec name is empty or equals the last one, unless is_set_null
            // is set. is_set_null only ever goes from false to true, so once one event gets
            // through, every later one is handled.
            if (!is_set_null && (TextUtils.isEmpty(event.getSpec_name()) || lastSpecName.equals(event.getSpec_name())))
            {
                return;
            }

            is_set_null = true;
            if (TextUtils.isEmpty(event.getSpec_name()))
            {
                lastSpecName = "";
            }
            else
            {
                lastSpecName = event.getSpec_name();
            }

            // specsList is null until initSpecs finds a type with sub categories; after that it
            // always holds three lists, so get(0) to get(2) all exist.
            if (FCollectionUtil.isEmpty(specsList))
            {
                return;
            }

            List<SpecModel> s1 = specsList.get(0);
            List<SpecModel> s2 = specsList.get(1);
            List<SpecModel> s3 = specsList.get(2);
            spec1Count = 0;
            spec2Count = 0;
            spec3Count = 0;
            List<String> notEmpty1 = getNotEmptyList(s1);
            List<String> notEmpty2 = getNotEmptyList(s2);
            List<String> notEmpty3 = getNotEmptyList(s3);

            // Replacing the value of an existing key is not a structural change to an
            // insertion-ordered LinkedHashMap, so put inside this keySet loop does not throw
            // ConcurrentModificationException. A group with no named values leaves its key's value
            // as it was.
            for (String key : deal_attr.keySet())
            {
                if (key.equals(keySpec1) && !FCollectionUtil.isEmpty(notEmpty1))
                {
                    deal_attr.put(key, notEmpty1);
                }
                else if (key.equals(keySpec2) && !FCollectionUtil.isEmpty(notEmpty2))
                {
                    deal_attr.put(key, notEmpty2);
                }
                else if (key.equals(keySpec3) && !FCollectionUtil.isEmpty(notEmpty3))
                {
                    deal_attr.put(key, notEmpty3);
                }
            }

            spec1Count = FCollectionUtil.isEmpty(notEmpty1) ? 0 : notEmpty1.size();
            spec2Count = FCollectionUtil.isEmpty(notEmpty2) ? 0 : notEmpty2.size();
            spec3Count = FCollectionUtil.isEmpty(notEmpty3) ? 0 : notEmpty3.size();

            // Empty groups 2 and 3 count as 1 so they do not zero the product, but group 1 is not
            // replaced. The list is therefore hidden whenever group 1 has no values. Counts 2,0,3
            // give 2*1*3 = 6 and show it; counts 0,2,3 give 0 and hide it.
            if (spec1Count * (spec2Count == 0 ? 1 : spec2Count) *
                    (spec3Count == 0 ? 1 : spec3Count) == 0)
            {
                SDViewUtil.hide(list_composite);
                return;
            }

            SDViewUtil.show(list_composite);
            compositeModels.clear();
            // Combinations follow group order and skip empty groups: values {red, blue} and {L}
            // give 【red】+【L】 and 【blue】+【L】.
            if (spec1Count > 0 && spec2Count > 0 && spec3Count > 0)
            {
                for (String spec1 : notEmpty1)
                {
                    for (String spec2 : notEmpty2)
                    {
                        for (String spec3 : notEmpty3)
                        {
                            addComposite(spec1, spec2, spec3);
                        }
                    }
                }
            }
            else if (spec1Count == 0 && spec2Count > 0 && spec3Count > 0)
            {
                for (String spec2 : notEmpty2)
                {
                    for (String spec3 : notEmpty3)
                    {
                        addComposite(spec2, spec3);
                    }
                }
            }
            else if (spec1Count == 0 && spec2Count == 0 && spec3Count > 0)
            {
                for (String spec3 : notEmpty3)
                {
                    addComposite(spec3);
                }
            }
            else if (spec1Count > 0 && spec2Count == 0 && spec3Count > 0)
            {
                for (String spec1 : notEmpty1)
                {
                    for (String spec3 : notEmpty3)
                    {
                        addComposite(spec1, spec3);
                    }
                }
            }
            else if (spec1Count > 0 && spec2Count == 0 && spec3Count == 0)
            {
                for (String spec1 : notEmpty1)
                {
                    addComposite(spec1);
                }
            }
            else if (spec1Count > 0 && spec2Count > 0 && spec3Count == 0)
            {
                for (String spec1 : notEmpty1)
                {
                    for (String spec2 : notEmpty2)
                    {
                        addComposite(spec1, spec2);
                    }
                }
            }
            else if (spec1Count == 0 && spec2Count > 0 && spec3Count == 0)
            {
                for (String spec2 : notEmpty2)
                {
                    addComposite(spec2);
                }
            }
            else if (spec1Count == 0 && spec2Count == 0 && spec3Count == 0)
            {
            }

            // Redraws the rows after compositeModels was refilled.
            compositeAdapter.notifyDataSetChanged();
        }
    }.setLifecycle(this);

    /**
     * Loads the cached type, if there is one, then wires the type picker and the save button.
     */
    private void init()
    {
        if(currentCacheModel != null)
        {
            // Finds the type the cache was saved for, so initSpecs can rebuild its groups.
            // limitPrice is set first because initSpecs passes it to SpecsCompositeAdapter.
            currentGoodsTypeModel = currentCacheModel.findGoodsTypeListBean(goodsTypeListBeen, currentCacheModel.getDeal_goods_type());
            limitPrice = currentCacheModel.getLimitPrice();
            initSpecs();
        }

        crv_name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is built once, on the first click, from the list this activity holds.
                if (chooseGoodsTypeDialog == null)
                {
                    chooseGoodsTypeDialog = new ChooseGoodsTypeDialog(EditSpecsActivity.this, goodsTypeListBeen);
                }
                if (chooseGoodsTypeDialog != null)
                {
                    chooseGoodsTypeDialog.showBottom();
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                  saveData();
            }
        });
    }

    private void initTitle()
    {
        mTitle.getItemMiddle().setTextTop("规格选择");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
    }

    /**
     * Puts a placeholder type at index 0, so it comes first in the type dialog. Its cache model is
     * flagged is_no_choose, so saveData returns it with no validation. Nothing is added when the
     * intent had no list.
     */
    private void addNoChooseItem()
    {
        if(goodsTypeListBeen != null)
        {
            GoodsTypeListBean noChoose = new GoodsTypeListBean();
            noChoose.setName("暂不设置");
            goodsTypeListBeen.add(0, noChoose);
            noChoose.setId("-999");
            noChoose.getCacheModel().setDeal_goods_type("-999");
            noChoose.getCacheModel().setIs_no_choose(true);
        }
    }


    /**
     * Reads the goods flag, the type list and the cache model from the extras; with no extras
     * these keep their defaults.
     */
    private void getIntentData()
    {
        if(getIntent().getExtras() != null)
        {
            isGoods = getIntent().getExtras().getBoolean(EXTRA_IS_GOOODS);
            goodsTypeListBeen = (List<GoodsTypeListBean>) getIntent().getExtras().getSerializable(EXTRA_SPECS_LIST);
            currentCacheModel = (EditSpecsCacheModel) getIntent().getExtras().getSerializable(EXTRA_SPECS_CACHE);
            currentCacheModel.formCompositeStr();
        }
    }


    /**
     * Rebuilds all spec state for currentGoodsTypeModel from currentCacheModel. It starts from
     * clearData and shows one row per sub category, up to three. It builds the composite rows
     * before the group value lists, and it hides everything when the type is null or has no sub
     * categories.
     */
    private void initSpecs()
    {
        clearData();
        if (currentGoodsTypeModel != null && !FCollectionUtil.isEmpty(currentGoodsTypeModel.getSub_cate()))
        {
            SDViewUtil.show(list_composite);
            SDViewUtil.show(tv_tip);

            crv_name.setTv_rightTxtColor(R.color.text_black_xx);
            crv_name.setTv_right(currentGoodsTypeModel.getName());

            subCateList = currentGoodsTypeModel.getSub_cate();
            saveSpecsModel = new SaveSpecsModel();

            // With one or two groups, the unused rows are hidden and focus moves to the last shown
            // grid.
            if (subCateList.size() == 1)
            {
                grid_list2.clearFocus();
                grid_list3.clearFocus();
                grid_list1.requestFocus();
                grid_list1.setFocusableInTouchMode(true);
                SDViewUtil.hide(ll_spec2);
                SDViewUtil.hide(ll_spec3);
            }
            else if (subCateList.size() == 2)
            {
                grid_list3.clearFocus();
                grid_list2.requestFocus();
                grid_list2.setFocusableInTouchMode(true);
                SDViewUtil.hide(ll_spec3);
            }

            for (int i = 0; i < subCateList.size(); i++)
            {
                // A later sub category with input_type "1" overwrites an earlier one, so
                // subCateBean ends as the last such.
                if("1".equals(subCateList.get(i).getInput_type()))
                {
                    subCateBean = subCateList.get(i);
                }

                if (i == 0)
                {
                    SDViewBinder.setTextView(tv_spec_name1, subCateList.get(i).getName());
                    SDViewUtil.show(ll_spec1);
                    keySpec1 = subCateList.get(i).getId();
                    input_type1 = subCateList.get(i).getInput_type();
                }
                else if (i == 1)
                {
                    SDViewBinder.setTextView(tv_spec_name2, subCateList.get(i).getName());
                    SDViewUtil.show(ll_spec2);
                    keySpec2 = subCateList.get(i).getId();
                    input_type2 = subCateList.get(i).getInput_type();
                }
                else if (i == 2)
                {
                    SDViewBinder.setTextView(tv_spec_name3, subCateList.get(i).getName());
                    SDViewUtil.show(ll_spec3);
                    keySpec3 = subCateList.get(i).getId();
                    input_type3 = subCateList.get(i).getInput_type();
                }
                // Every sub category id gets a key, even past the third, with a null value until
                // an EStatusChange fills it.
                deal_attr.put(subCateList.get(i).getId(), null);
            }


            specsList = new ArrayList<>();

            // Creates compositeAdapter over the cached rows; the EStatusChange handler notifies it
            // after each rebuild.
            initCompositeList(currentCacheModel.getDeal_attr_stock_json());
            initSpecModels(currentCacheModel.getDeal_attr(), currentCacheModel.getSpec_models());
            // An empty group gets one new SpecModel, so its grid has an entry to show.
            if (FCollectionUtil.isEmpty(specModels1))
            {
                specModels1 = new ArrayList<>();
                SpecModel s1 = new SpecModel();
                specModels1.add(s1);
            }
            specsList.add(specModels1);
            if(ll_spec1.getVisibility() == View.VISIBLE)
            {
                specAdapter1 = new SpecAdapter(this);
                specAdapter1.getDataHolder().setData(specModels1);
                specAdapter1.input_type = input_type1;
                if("1".equals(input_type1))
                {
                    timeAdapter = specAdapter1;
                }
                grid_list1.setColNumber(3);
                // The adapter is attached 300 ms later through the grid's message queue, not
                // during this call.
                grid_list1.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        grid_list1.setAdapter(specAdapter1);
                    }
                }, 300);
            }

            if(FCollectionUtil.isEmpty(specModels2))
            {
                specModels2 = new ArrayList<>();
                SpecModel s2 = new SpecModel();
                specModels2.add(s2);
            }
            specsList.add(specModels2);
            if(ll_spec2.getVisibility() == View.VISIBLE)
            {
                specAdapter2 = new SpecAdapter(this);
                specAdapter2.getDataHolder().setData(specModels2);
                specAdapter2.input_type = input_type2;
                if("1".equals(input_type2))
                {
                    timeAdapter = specAdapter2;
                }
                grid_list2.setColNumber(3);
                grid_list2.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        grid_list2.setAdapter(specAdapter2);
                    }
                }, 300);
            }

            if(FCollectionUtil.isEmpty(specModels3))
            {
                specModels3 = new ArrayList<>();
                SpecModel s3 = new SpecModel();
                specModels3.add(s3);
            }
            specsList.add(specModels3);
            if(ll_spec3.getVisibility() == View.VISIBLE)
            {
                specAdapter3 = new SpecAdapter(this);
                specAdapter3.getDataHolder().setData(specModels3);
                specAdapter3.input_type = input_type3;
                if("1".equals(input_type3))
                {
                    timeAdapter = specAdapter3;
                }
                grid_list3.setColNumber(3);
                grid_list3.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        grid_list3.setAdapter(specAdapter3);
                    }
                }, 300);
            }

            // timeCount is the number of preset values of subCateBean.
            if(timeAdapter != null && subCateBean != null && !FCollectionUtil.isEmpty(subCateBean.getPreset_value()))
            {
                timeAdapter.timeCount = subCateBean.getPreset_value().size();
            }
        }
        else
        {
            // No type, or no sub categories: every spec row, the tip and the composite list are
            // hidden.
            SDViewUtil.hide(ll_spec1);
            SDViewUtil.hide(ll_spec2);
            SDViewUtil.hide(ll_spec3);
            SDViewUtil.hide(tv_tip);
            SDViewUtil.hide(list_composite);
        }
    }


    /**
     * Switches to another type; a null model is ignored. The current value lists and composite
     * rows are stored in the outgoing type's cache model before currentGoodsTypeModel changes.
     * Choosing that type again restores them through the spec_models path of initSpecModels once
     * its deal_attr map is empty.
     */
    public void updateGoodsTypeModel(GoodsTypeListBean model)
    {
        if (model != null)
        {
            crv_name.setTv_right(model.getName());

            if(currentGoodsTypeModel != null && currentCacheModel != null)
            {
                currentCacheModel.setSpec_models(specsList);
                if(compositeAdapter != null)
                {
                    currentCacheModel.setDeal_attr_stock_json(compositeAdapter.getDataHolder().getData());
                }
                currentGoodsTypeModel.setCacheModel(currentCacheModel);
            }

            currentGoodsTypeModel = model;
            currentCacheModel = currentGoodsTypeModel.getCacheModel();
            // The cache records the chosen type's id; init looks a type up by this value.
            currentCacheModel.setDeal_goods_type(model.getId());
            initSpecs();
        }
    }

    /**
     * Sets is_set_null, so the next EStatusChange passes the filter even with an empty or repeated
     * spec name.
     */
    public void onEventMainThread(ESetNull event)
    {
        is_set_null = true;
    }


    /**
     * Collects, in list order, the names of models that are not flagged is_spec_empty. It returns
     * an empty list for null or empty input, but null when models exist and all are flagged empty.
     * Callers test with FCollectionUtil.isEmpty before using the size.
     */
    private List<String> getNotEmptyList(List<SpecModel> specModels)
    {
        List<String> notEmptyList;
        if (FCollectionUtil.isEmpty(specModels))
        {
            notEmptyList = new ArrayList<>();
        } else
        {
            notEmptyList = new ArrayList<>();
            for (SpecModel s : specModels)
            {
                if (!s.is_spec_empty())
                {
                    notEmptyList.add(s.getSpec_name());
                }
            }
            if (FCollectionUtil.isEmpty(notEmptyList))
            {
                notEmptyList = null;
            }
        }
        return notEmptyList;
    }

    /**
     * Builds one combination row. The label wraps each value in 【】 and joins them with +, so (red,
     * L, cotton) gives 【red】+【L】+【cotton】. Price, stock and barcode come from the caches under
     * that label, or null if there is no entry. With no values, nothing is added.
     */
    private void addComposite(String... ss)
    {
        if (ss == null || ss.length == 0)
        {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ss.length; i++)
        {
            sb.append("【").append(ss[i]).append("】");
            if (i < ss.length - 1)
            {
                sb.append("+");
            }
        }

        GroupEditModel.DealAttrStockJsonBean sc = createDealAttrStockJsonBean();
        sc.setSpec_names(sb.toString());
        sc.setPrice(compositePriceCache.get(sc.getSpec_names()));
        sc.setStock_cfg(compositeStockCache.get(sc.getSpec_names()));
        sc.setBarcode(compositeBarCodeCache.get(sc.getSpec_names()));
        compositeModels.add(sc);
    }


    /**
     * The placeholder type returns its cache at once. Any other type is saved only when checkValid
     * passes, and then deal_attr, the adapter's rows and the SaveSpecsModel are stored in the
     * cache model. Both paths finish with RESULT_SAVA_EDIT_SPECS_SUCCESS.
     */
    private void saveData()
    {
        if (currentCacheModel.is_no_choose())
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_RESULT_EDIT_SPECS, currentCacheModel);
            intent.putExtras(bundle);
            setResult(RESULT_SAVA_EDIT_SPECS_SUCCESS, intent);
            finish();
        } else if (checkValid())
        {
            // checkValid has already filled the stock, price and barcode lists of saveSpecsModel;
            // deal_attr completes it.
            saveSpecsModel.setDeal_attr(deal_attr);
            currentCacheModel.setDeal_attr(deal_attr);
            currentCacheModel.setDeal_attr_stock_json(compositeAdapter.getDataHolder().getData());
            currentCacheModel.setSaveSpecsModel(saveSpecsModel);

            // A limitPrice already set is kept. Otherwise it becomes the lowest composite price as
            // a float string, e.g. prices "12.5", "9", "20" give "9.0". checkValid has made sure
            // that every price parses as a float.
            if(TextUtils.isEmpty(limitPrice) && !FCollectionUtil.isEmpty(currentCacheModel.getDeal_attr_stock_json()))
            {
                float limit = Float.MAX_VALUE;
                for (GroupEditModel.DealAttrStockJsonBean d : currentCacheModel.getDeal_attr_stock_json())
                {
                    float price = Float.parseFloat(d.getPrice());
                    // With <= the last of several equal lowest prices wins, which gives the same
                    // value.
                    if(price <= limit)
                    {
                        limit = price;
                    }
                }
                limitPrice = limit + "";
            }
            currentCacheModel.setLimitPrice(limitPrice);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_RESULT_EDIT_SPECS, currentCacheModel);
            intent.putExtras(bundle);
            setResult(RESULT_SAVA_EDIT_SPECS_SUCCESS, intent);
            finish();
        }
    }


    /**
     * Returns true only when compositeModels is non-empty, each visible group has a value and each
     * row has stock and a price of at least 0. On success it has also filled saveSpecsModel's
     * three lists.
     */
    private boolean checkValid()
    {
        boolean valid = true;
        // Checks stop at the first failure and show a single toast. Stock and a price that reads as
        // a number are required for each row, but barcode may be empty. The three lists stay
        // index-aligned with compositeModels.
        if (FCollectionUtil.isEmpty(compositeModels))
        {
            SDToast.showToast("数据异常或规格为空");
            valid = false;
        }
        else if (ll_spec1.getVisibility() == View.VISIBLE && spec1Count < 1)
        {
            // Row N is visible only when subCateList has at least N entries, so get(0) to get(2)
            // exist wherever they are reached. The counts checked here are those set by the last
            // handled EStatusChange.
            SDToast.showToast("请填写" + subCateList.get(0).getName() + "的规格");
            valid = false;
        }
        else if (ll_spec2.getVisibility() == View.VISIBLE && spec2Count < 1)
        {
            SDToast.showToast("请填写" + subCateList.get(1).getName() + "的规格");
            valid = false;
        }
        else if (ll_spec3.getVisibility() == View.VISIBLE && spec3Count < 1)
        {
            SDToast.showToast("请填写" + subCateList.get(2).getName() + "的规格");
            valid = false;
        }
        else
        {
            List<String> stock_cfg_num = new ArrayList<>();
            List<String> attr_current_price = new ArrayList<>();
            List<String> barcode_num = new ArrayList<>();
            for (GroupEditModel.DealAttrStockJsonBean s : compositeModels)
            {
                if (TextUtils.isEmpty(s.getStock_cfg()))
                {
                    SDToast.showToast("请填写库存");
                    // Returning here skips the saveSpecsModel setters, so a failed check leaves
                    // the lists already held there unchanged.
                    return false;
                }
                else if (TextUtils.isEmpty(s.getPrice()) || SDNumberUtil.string2Float(s.getPrice()) < 0)
                {
                    // A price is rejected when it is empty or when string2Float gives below 0; "0"
                    // passes.
                    SDToast.showToast("请填写价格");
                    return false;
                }
                else
                {
                    stock_cfg_num.add(s.getStock_cfg());
                    attr_current_price.add(s.getPrice());
                    barcode_num.add(s.getBarcode());
                }
            }
            // These lists are set only after every row has passed.
            saveSpecsModel.setStock_cfg_num(stock_cfg_num);
            saveSpecsModel.setAttr_current_price(attr_current_price);
            saveSpecsModel.setBarcode_num(barcode_num);
        }
        return valid;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private GroupEditModel.DealAttrStockJsonBean createDealAttrStockJsonBean()
    {
        return new GroupEditModel.DealAttrStockJsonBean();
    }

    /**
     * Fills specModels1 to specModels3 from the cache. A non-empty deal_attr map wins: each of its
     * first three keys, in iteration order, becomes a group of SpecModels with that key as pid,
     * and the map passed in is cleared afterwards. Otherwise the saved spec_models lists are taken
     * by position, and lists past the third are ignored.
     */
    private void initSpecModels(Map<String, List<String>> map, List<List<SpecModel>> specs)
    {
        if(map == null || map.isEmpty())
        {
            if(!FCollectionUtil.isEmpty(specs))
            {
                for (int i = 0; i < specs.size(); i++)
                {
                    if(i == 0)
                    {
                        specModels1 = specs.get(i);
                    }
                    else if (i == 1)
                    {
                        specModels2 = specs.get(i);
                    }
                    else if (i == 2)
                    {
                        specModels3 = specs.get(i);
                    }
                }
            }
            return;
        }


        Iterator<String> iterator = map.keySet().iterator();
        // The loop runs once per key and takes from the iterator in step, so keys past the third
        // are read but not used.
        for (int i = 0; i < map.keySet().size(); i++)
        {
            String key = iterator.next();
            if(i == 0)
            {
                specModels1 = getSpecModels(key, map.get(key));
            }
            else if(i == 1)
            {
                specModels2 = getSpecModels(key, map.get(key));
            }
            else if(i == 2)
            {
                specModels3 = getSpecModels(key, map.get(key));
            }
        }
        map.clear();
    }


    /**
     * Keeps the cached rows when there are any, otherwise the current compositeModels. It then
     * creates a new compositeAdapter over them with the three caches and limitPrice.
     */
    private void initCompositeList(List<GroupEditModel.DealAttrStockJsonBean> dealAttrStockJsonBeen)
    {
        if (!FCollectionUtil.isEmpty(dealAttrStockJsonBeen))
        {
            compositeModels = dealAttrStockJsonBeen;
        }

        compositeAdapter = new SpecsCompositeAdapter(this, isGoods, limitPrice, compositeStockCache, compositePriceCache, compositeBarCodeCache);
        compositeAdapter.getDataHolder().setData(compositeModels);
        list_composite.setAdapter(compositeAdapter);
        list_composite.setColNumber(1);
    }

    /**
     * True when any value in the time group equals time. An empty time, or no time group, gives
     * false. The loop does not stop at the first match, which does not change the result.
     */
    private boolean isTimeSelected(String time)
    {
        if(TextUtils.isEmpty(time) || timeAdapter == null || FCollectionUtil.isEmpty(timeAdapter.getDataHolder().getData()))
        {
            return false;
        }

        boolean selected =  false;
        for (int i = 0; i < timeAdapter.getDataHolder().getData().size(); i++)
        {
            if(time.equals(timeAdapter.getDataHolder().getData().get(i).getSpec_name()))
            {
                selected =  true;
            }
        }
        return selected;
    }

    /**
     * Opens the single-choice preset time dialog for the value at index. The choice is written
     * into edit_txt unless that value is already used in the time group. Nothing happens when
     * there is no time sub category or it has no preset values. The adapter and dialog are created
     * once and reused, with new data and a new listener on each call.
     */
    public void showAndGetTime(final EditText edit_txt,String index, String preTime)
    {
        if(subCateBean == null || FCollectionUtil.isEmpty(subCateBean.getPreset_value()))
        {
            return;
        }

        CommonSelectDialog.SelectListener<GoodsTypeListBean.SubCateBean.PresetValueBean> selectListener = new CommonSelectDialog.SelectListener<GoodsTypeListBean.SubCateBean.PresetValueBean>()
        {
            @Override
            public void onSelect(int pos, GoodsTypeListBean.SubCateBean.PresetValueBean item)
            {
                if (edit_txt != null && !isTimeSelected(item.getValue()))
                {
                    edit_txt.setText(item.getValue());
                }
            }
        };

        // formPresetValue runs first; the dialog then lists getFormedTimeList().get(index).
        subCateBean.formPresetValue(index, preTime);

        if(selectTimeAdapter == null)
        {
            selectTimeAdapter = new SelectTimeAdapter(this);
            selectTimeAdapter.getDataHolder().setData(subCateBean.getFormedTimeList().get(index));
        }
        else
        {
            selectTimeAdapter.getDataHolder().setData(subCateBean.getFormedTimeList().get(index));
        }

        if (selectDialog == null)
        {
            selectDialog = new CommonSelectDialog(this);
        }

        selectDialog.setAdapter(selectTimeAdapter, FSelectManager.Mode.SINGLE, selectListener);
        selectDialog.showBottom();
    }


    /**
     * Turns each name into a SpecModel marked not empty, with pid set to the group key. Null or
     * empty names give an empty list, which initSpecs then replaces with a single new model.
     */
    private List<SpecModel> getSpecModels(String pid, List<String> specNames)
    {
        List<SpecModel> list = new ArrayList<>();
        if (!FCollectionUtil.isEmpty(specNames))
        {
            for (int i = 0; i < specNames.size(); i++)
            {
                SpecModel s = new SpecModel();
                s.setIs_spec_empty(false);
                s.setSpec_name(specNames.get(i));
                s.setPid(pid);
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Resets per-type state before initSpecs. compositeModels gets a new list rather than clear(),
     * so a list it pointed at, such as one from a cache model, keeps its rows. saveSpecsModel
     * stays null until initSpecs makes a new one.
     */
    private void clearData()
    {
        specModels1 = null;
        specModels2 = null;
        specModels3 = null;
        specsList = null;
        saveSpecsModel = null;
        deal_attr.clear();
        compositeModels = new ArrayList<>();

        keySpec1 = null;
        keySpec2 = null;
        keySpec3 = null;
        spec1Count = 0;
        spec2Count = 0;
        spec3Count = 0;
    }

    /**
     * Drops focus from each input adapter that exists; the layout listener calls it when the
     * window stops being covered.
     */
    private void clearAllFocus()
    {
        if(specAdapter1 != null)
        {
            specAdapter1.clearAllFocus();
        }
        if(specAdapter2 != null)
        {
            specAdapter2.clearAllFocus();
        }
        if(specAdapter3 != null)
        {
            specAdapter3.clearAllFocus();
        }
        if(compositeAdapter != null)
        {
            compositeAdapter.clearAllFocus();
        }
    }
}
