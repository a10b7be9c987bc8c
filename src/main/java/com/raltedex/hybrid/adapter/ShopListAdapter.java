/*
 * Renders shopping-cart lines with a plus/minus counter and turns counter actions into cart
 * requests through CommonInterface. Each request carries param along with the line's deal and attr
 * ids. A successful reply writes the server's count back into the line, drops lines whose count is
 * 0 or less, and pushes the cart total and count to the host. The list is then refreshed. The host
 * activity must be both a BaseActivity and a ShopListActivity, because the code casts
 * getActivity() to each. Removal asks for confirmation first. The edit action opens a number
 * dialog that stays open until the server accepts the new count.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.bumptech.glide.Glide;
import com.raltedex.hybrid.activity.BaseActivity;
import com.raltedex.hybrid.activity.ShopListActivity;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.customview.AddAndSubNumberView;
import com.raltedex.hybrid.dialog.NumberEditDialog;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.ShopListCountChangeModel;
import com.raltedex.hybrid.model.ShopListModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.lib.dialog.FIDialogConfirm;
import com.raltedex.lib.dialog.impl.FDialog;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.utils.extend.FActivityStack;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class ShopListAdapter extends FSelectSimpleAdapter<ShopListModel.CartBean.ListBean>
{

    /**
     * Created on the first non-empty message and reused afterwards, so it stays tied to the
     * activity that was on top of FActivityStack at that time.
     */
    private FDialogConfirm infoDialog;
    /**
     * Passed unchanged into every cart request this adapter sends.
     */
    private String param;
    private String totalPrice;

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public ShopListAdapter(String param, Activity activity)
    {
        super(activity);
        this.param = param;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent)
    {
        return R.layout.item_shop_list;
    }

    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final ShopListModel.CartBean.ListBean model)
    {
        ImageView iv_group = get(R.id.iv_group, convertView);
        TextView tv_info = get(R.id.tv_info, convertView);
        TextView tv_spec = get(R.id.tv_spec, convertView);
        TextView tv_price = get(R.id.tv_price, convertView);
        final AddAndSubNumberView number_count = get(R.id.number_count, convertView);
        Glide.with(getActivity()).load(model.getIcon()).into(iv_group);
        SDViewBinder.setTextView(tv_info, model.getName());
        // An empty attr_str binds a single space rather than empty text.
        if (!TextUtils.isEmpty(model.getAttr_str()))
        {
            SDViewBinder.setTextView(tv_spec, model.getAttr_str());
        } else
        {
            SDViewBinder.setTextView(tv_spec, " ");
        }
        SDViewBinder.setTextView(tv_price, "售价: " + model.getDisu_price() + "元");
        // An empty number hides the counter and attaches no listener. Otherwise the number must be
        // an integer string, because parseInt throws on anything else.
        if (TextUtils.isEmpty(model.getNumber())){
            SDViewUtil.hide(number_count);
        }else {
            SDViewUtil.show(number_count);
            number_count.setNumber(Integer.parseInt(model.getNumber()));
            // Routes the counter's actions: remove asks for confirmation, a step sends a plus or
            // minus request, and edit opens the number dialog.
            number_count.setChangeListener(new AddAndSubNumberView.OnValueChangeListener()
            {
                @Override
                public void onRemove()
                {
                    showPromptDialog(model);
                }

                @Override
                public void onChange(View v, int value, boolean isAdd)
                {
                    requestData(isAdd, model, number_count);
                }

                @Override
                public void onClickEdit()
                {
                    editNumber(model, number_count);
                }
            });
        }
    }

    /**
     * Shows the host's loading dialog, sends one add or minus step for the line, and applies the
     * reply. The counter view has already changed its number before this runs, so only a rejected
     * reply needs to undo it.
     */
    private void requestData(final boolean isAdd, final ShopListModel.CartBean.ListBean model, final AddAndSubNumberView number_count)
    {
        ((BaseActivity) getActivity()).showDialog();
        CommonInterface.requestShopListCountChange(isAdd, param, model.getDeal_id(), model.getAttr_id(), new AppRequestCallBackProxy(new AppRequestCallback<ShopListCountChangeModel>()
        {
            @Override
            protected void onSuccess(SDResponse sdResponse)
            {
                if (actModel.getStatus() == 1)
                {
                    ShopListCountChangeModel.RstBean rstBean;
                    // Reads the result block that matches the step's direction: addRst for plus,
                    // minusRst for minus.
                    if (isAdd)
                    {
                        rstBean = actModel.getAddRst();
                    } else
                    {
                        rstBean = actModel.getMinusRst();
                    }
                    if (rstBean != null && !TextUtils.isEmpty(rstBean.getNumber()))
                    {
                        // A returned count of 0 or less removes the line from the data list. For
                        // example, minus on a count of 1 returning "0" drops the row on the next
                        // refresh. Integer.valueOf throws on a non-numeric count.
                        if (Integer.valueOf(rstBean.getNumber()) <=0){
                            getDataHolder().getData().remove(model);
                        }
                        model.setNumber("" + rstBean.getNumber());
                    }
                    // The cart totals go to ShopListActivity only when the reply carries a cart.
                    if (actModel.getCart() != null)
                    {
                        ((ShopListActivity) getActivity()).updatePriceAndCount(actModel.getCart().getTotalPrice(), actModel.getCart().getDealNums());
                    }
                    // Re-binding every row makes each counter show its model's updated number.
                    notifyDataSetChanged();
                } else
                {
                    // On a rejected change the row's counter, already stepped by the view, goes
                    // back to the row's number (never below 1), e.g. 3 shown as 2 becomes 3 again.
                    int count = Integer.parseInt(model.getNumber());
                    if (count <= 0) count = 1;
                    number_count.setNumber(count);
                    showInfoDialog(actModel.getInfo());
                }
            }

            @Override
            protected void onFinish(SDResponse resp)
            {
                // Closes the loading dialog that requestData opened.
                super.onFinish(resp);
                ((BaseActivity) getActivity()).dimissDialog();
            }
        }));

    }

    /**
     * Does nothing for empty or null text. Otherwise it shows the message in a centered dialog
     * with a single confirm button, because the cancel text is set to null.
     */
    private void showInfoDialog(String info)
    {
        if (!TextUtils.isEmpty(info))
        {
            if (infoDialog == null)
            {
                infoDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
                infoDialog.setTextTitle(null);
                infoDialog.tv_content.setGravity(Gravity.CENTER);
                infoDialog.setTextConfirm("确定");
                infoDialog.setTextCancel(null);
            }
            infoDialog.setTextContent(info);
            infoDialog.showCenter();
        }
    }

    /**
     * Builds a new yes/no dialog on each call. Confirming sends a minus request for the line and
     * closes the dialog at once, without waiting for the reply.
     */
    private void showPromptDialog(final ShopListModel.CartBean.ListBean model)
    {
        final FDialogConfirm cancelDialog = new FDialogConfirm(FActivityStack.getInstance().getLastActivity());
        cancelDialog.setTextTitle(null);
        cancelDialog.fl_content.setPadding(0, 50, 0, 50);
        cancelDialog.setTextContent("是否移除此商品？");
        cancelDialog.tv_content.setGravity(Gravity.CENTER);
        cancelDialog.setTextCancel("否");
        cancelDialog.setTextConfirm("是");
        cancelDialog.setCallback(new FIDialogConfirm.Callback()
        {
            @Override
            public void onClickCancel(View v, FDialog dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void onClickConfirm(View v, final FDialog dialog)
            {
                CommonInterface.requestShopListCountChange(false, param, model.getDeal_id(), model.getAttr_id(), new AppRequestCallBackProxy(new AppRequestCallback<ShopListCountChangeModel>()
                {
                    @Override
                    protected void onSuccess(SDResponse sdResponse)
                    {
                        // This path checks getBizOK() rather than status == 1. A failure only
                        // shows the server's info as a toast.
                        if (actModel.getBizOK())
                        {
                            ShopListCountChangeModel.RstBean minusRst = actModel.getMinusRst();
                            ShopListCountChangeModel.RstBean rstBean = actModel.getAddRst();
                            // Prefers addRst when it carries a number and falls back to minusRst.
                            // removeModel then decides from that count alone.
                            if (rstBean != null && !TextUtils.isEmpty(rstBean.getNumber()))
                            {
                                removeModel( rstBean, actModel.getCart(), model,actModel.getInfo());
                                
                            } else
                            {
                                removeModel(minusRst, actModel.getCart(), model,actModel.getInfo());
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
                    }
                }));
                dialog.dismiss();
            }
        });
        cancelDialog.showCenter();
    }

    /**
     * Removes the line only when the given count is 0 or less, then refreshes the totals and the
     * list. For example, "0" removes the row, while "2" leaves it and toasts info. A null block or
     * an empty count does nothing.
     */
    private void removeModel(ShopListCountChangeModel.RstBean rstBean, ShopListCountChangeModel.CartBean cartBean, ShopListModel.CartBean.ListBean model,String info)
    {
        if (rstBean != null && !TextUtils.isEmpty(rstBean.getNumber()))
        {
            if (Integer.valueOf(rstBean.getNumber()) <=0){
                getDataHolder().getData().remove(model);
                if (cartBean != null)
                {
                    ((ShopListActivity) getActivity()).updatePriceAndCount(cartBean.getTotalPrice(), cartBean.getDealNums());
                }
                notifyDataSetChanged();
            }else{
                SDToast.showToast(info);
            }
        }
    }

    /**
     * Pre-fills the dialog with the counter's current number. setDismissAfterClick(false) keeps
     * the dialog open after confirm, so it closes only on an accepted reply.
     */
    private void editNumber(final ShopListModel.CartBean.ListBean model, final AddAndSubNumberView number_count)
    {
        final NumberEditDialog dialogNumber = new NumberEditDialog(getActivity());
        dialogNumber.setNumber(number_count.getNumber());
        dialogNumber.setTextTitle("修改购买数量");
        dialogNumber.setDismissAfterClick(false);
        dialogNumber.setCallback(new FIDialogConfirm.Callback()
        {
            @Override
            public void onClickCancel(View v, FDialog dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void onClickConfirm(View v, final FDialog dialog)
            {
                final int number = dialogNumber.getNumber();
                // Sends the typed number as an absolute quantity, not a single step.
                CommonInterface.requestBarcode(param, model.getDeal_id(), model.getAttr_id(), number, new AppRequestCallBackProxy(new AppRequestCallback<ShopListCountChangeModel>()
                {
                    @Override
                    protected void onSuccess(SDResponse sdResponse)
                    {
                        if (actModel.getBizOK())
                        {
                            // Only addRst is read on this path. A count of 0 or less drops the
                            // line, and the model takes the server's count.
                            ShopListCountChangeModel.RstBean rstBean = actModel.getAddRst();
                            if (rstBean != null && !TextUtils.isEmpty(rstBean.getNumber()))
                            {
                                if (Integer.valueOf(rstBean.getNumber()) <=0){
                                    getDataHolder().getData().remove(model);
                                }
                                model.setNumber("" + rstBean.getNumber());
                            }
                            if (actModel.getCart() != null)
                            {
                                ((ShopListActivity) getActivity()).updatePriceAndCount(actModel.getCart().getTotalPrice(), actModel.getCart().getDealNums());
                            }
                            // The counter gets the typed number, but the notifyDataSetChanged that
                            // follows rebinds it from the model's number.
                            number_count.setNumber(number);
                            dialogNumber.dismiss();
                            notifyDataSetChanged();
                        } else
                        {
                            // On rejection the counter keeps the row's number, and the dialog stays
                            // open.
                            SDToast.showToast(actModel.getInfo());
                        }
                    }

                    @Override
                    protected void onFinish(SDResponse resp)
                    {
                        super.onFinish(resp);
                    }
                }));
            }
        });
        dialogNumber.showCenter();
    }
}
