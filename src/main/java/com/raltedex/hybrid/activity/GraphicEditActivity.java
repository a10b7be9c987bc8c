/*
 * Edits a rich-text detail made of text blocks and images, starting from the HTML passed in
 * EXTRA_GRAPHIC_HTML and handing back rebuilt HTML under the same key. initView splits the
 * incoming HTML into segments and refills the RichTextEditor, while PhotoHandler, fed through
 * onActivityResult, inserts album or camera pictures. Pressing done starts an upload for each
 * image the editor holds, and each callback advances uploadCount toward totalCount. The callback
 * that reaches totalCount calls setResultData, which serializes the editor through
 * getHtmlEditData, sets result code 10 and finishes, so image views must carry their uploaded URLs
 * before that call.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.dialog.SDProgressDialog;
import com.raltedex.hybrid.http.AppHttpUtil;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.ImageResultModel;
import com.raltedex.hybrid.utils.PhotoBotShowUtils;
import com.raltedex.hybrid.utils.PhotoHandler;
import com.raltedex.hybrid.utils.StringUtils;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.library.utils.SDToast;
import com.sendtion.xrichtext.DataImageView;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图文详情编辑页面
 */
public class GraphicEditActivity extends BaseTitleActivity {
    public static final     String EXTRA_GRAPHIC_HTML        = "extra_graphic_html";
    /**
     * Result code sent together with the rebuilt HTML in setResultData.
     */
    public static final     int    RESULT_SAVA_GRAPHIC_SUCCESS = 10;
    @ViewInject(R.id.rte_view)
    RichTextEditor         rte_view;
    @ViewInject(R.id.btn_done)
    Button                 btn_done;
    private SDProgressDialog progressDialog;
    private PhotoHandler     mHandler;
    private String           html;
    /*** file路径 - 绝对路径*/
    private Map<Integer, DataImageView> imageFiles;
    private Map<Integer, String>        imageUrls;
    /**
     * uploadCount counts finished uploads whether they succeeded or failed, and comparing it with
     * totalCount is how the batch is known to be over.
     */
    private int     uploadCount  = 0;            //上传完成的总数
    private int     totalCount   = 0;            //需要上传的总数
    private int     successCount = 0;            //上传成功的数量
    private boolean isUploadDone;//总的图片是否上传完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_graphic_edit);
        x.view().inject(this);
        getIntentData();
        initTitle();
        initView();
    }

    private void getIntentData() {
        html = getIntent().getStringExtra(EXTRA_GRAPHIC_HTML);
    }

    @Override
    public void onClickItemLeftTitleBar(int index, FTitleItem item) {
        super.onClickItemLeftTitleBar(index, item);
    }

    @Override
    public void onClickItemRightTitleBar(int index, FTitleItem item) {
        super.onClickItemRightTitleBar(index, item);
        PhotoBotShowUtils.openBotPhotoView(GraphicEditActivity.this, mHandler, 2);
    }


    private void initTitle() {
        mTitle.getItemLeft().setTextTop("图文详情编辑");
        mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
        mTitle.getItemRight().setTextTop("插入图片");
    }

    private void initView() {
        rte_view.serverDomain = AppHttpUtil.getServerUrl();
        progressDialog = new SDProgressDialog(this);
        imageUrls = new TreeMap<>();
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

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.获得所有的file
                imageFiles = rte_view.getImgsFileInOrder();
                totalCount = imageFiles.size();
                // With no images the editor content is serialized at once, without the progress
                // dialog or any request.
                if (null != imageFiles && totalCount > 0) {
                    for (Integer key : imageFiles.keySet()) {
                        if (null != imageFiles.get(key)) {
                            // Each upload is started with its map key so its callback updates the
                            // matching image view.
                            requestCommitImgs(key, new File(imageFiles.get(key).getAbsolutePath()));
                        }
                    }
                } else {
                    setResultData();
                }
            }
        });

        // A segment counts as an image when it contains .jpg or .png anywhere, otherwise it
        // becomes a text block; for example segments [intro, a.png] give a text block, an image
        // and then the trailing empty text block added below.
        List<String> list = StringUtils.cutHtml(html);
        if (!FCollectionUtil.isEmpty(list)) {
            // The layout is cleared only when there is something to load, so an empty or missing
            // html keeps the editor's default layout.
            rte_view.clearAllLayout();
            List<String> nonEmptyList = new ArrayList<>();
            for (String s : list) {
                if (!TextUtils.isEmpty(s)) {
                    nonEmptyList.add(s);
                    if (s.contains(".jpg") || s.contains(".png")) {
                        rte_view.addImageViewAtIndex(rte_view.getLastIndex(), s, false);
                    } else {
                        rte_view.addEditTextAtIndex(rte_view.getLastIndex(), s);
                    }
                }
            }
            // A trailing empty text block after a final image gives the user somewhere to type
            // below it.
            if (nonEmptyList.size() > 0) {
                String lastStr = nonEmptyList.get(nonEmptyList.size() - 1);
                if (lastStr.contains(".jpg") || lastStr.contains(".png")) {
                    rte_view.addEditTextAtIndex(rte_view.getLastIndex(), "");
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for PhotoHandler to deliver album and camera results to the
        // listener set in initView.
        mHandler.onActivityResult(requestCode, resultCode, data);
    }

    private void handleImg(File file) {
        if (null != file && !TextUtils.isEmpty(file.getAbsolutePath())) {
            String filePath = file.getAbsolutePath();
            // The picture goes in by its local path at the editor's current measured width; it
            // gets server URLs only when done uploads it.
            rte_view.insertImage(filePath, rte_view.getMeasuredWidth());
        }
    }

    private void requestCommitImgs(final int index, File file) {
        // The dialog is shown once for the whole batch; later calls find it already showing and
        // skip this.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("请耐心等待，正在上传图片");
            progressDialog.show();
        }
        CommonInterface.requestUploadImg(file, new AppRequestCallBackProxy(
                new AppRequestCallback<ImageResultModel>() {
                    @Override
                    protected void onSuccess(SDResponse sdResponse) {
                        uploadCount++;
                        // Only status 1 counts as success and writes both URLs onto the image
                        // view, which getHtmlEditData later reads back.
                        if (actModel.getStatus() == 1) {
                            successCount++;
                            DataImageView imageView = imageFiles.get(index);
                            if (null != imageView) {
                                imageView.setAbsoluteImgUrl(actModel.getAbsolute_url());
                                imageView.setRelativeUrl(actModel.getUrl());
                            }
                        }

                        // For example with totalCount 3, two successes and one error, the third
                        // callback to arrive, whichever kind it is, shows total 3 and success 2
                        // and then saves.
                        if (uploadCount == totalCount) {
                            isUploadDone = true;
                            SDToast.showToast("保存成功!" + "图片上传总数:" + totalCount + ",成功数:" + successCount);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            setResultData();
                        }
                    }

                    @Override
                    protected void onError(SDResponse resp) {
                        // Failures still advance uploadCount, so the save happens even when some
                        // images fail; a failed view keeps whatever URLs it already had.
                        uploadCount++;
                        if (uploadCount == totalCount) {
                            isUploadDone = true;
                            SDToast.showToast("保存成功!" + "图片上传总数:" + totalCount + ",成功数:" + successCount);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            setResultData();
                        }
                    }
                }
        ));

    }

    private void setResultData() {
        // html is rebuilt from the editor's current content, not from the extra read at start.
        html = getHtmlEditData();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GRAPHIC_HTML, html);
        setResult(RESULT_SAVA_GRAPHIC_SUCCESS, intent);
        finish();
    }

    private String getHtmlEditData() {
        List<RichTextEditor.EditData> editList = rte_view.buildEditData();
        StringBuffer content = new StringBuffer();
        // Text items become escaped pre blocks and image items become img tags; an item with
        // neither text nor an absolute URL adds nothing. The absolute URL decides whether an image
        // is written, but the tag uses the relative one.
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(getFormHtmlStr(itemData.inputStr));
            } else if (itemData.imgAbsoluteUrl != null) {
                content.append(getFormHtmlImg(itemData.imgRelativeUrl));
            }
        }
        return content.toString();
    }

    private String getFormHtmlStr(String text) {
        StringBuilder sb = new StringBuilder();
        // The text goes in HTML-escaped inside <pre>, which keeps its line breaks and spaces in the
        // output.
        sb.append("<div class=\"review_unit\"><div class=\"text_edit\" contenteditable=\"false\">")
                .append("<pre>")
                .append(TextUtils.htmlEncode(text))
                .append("</pre>")
                .append("</div></div>");
        return sb.toString();
    }

    private String getFormHtmlImg(String imgUrl) {
        StringBuilder sb = new StringBuilder();
        // Each image gets its own review_unit block, the same wrapper used for text, with the URL
        // placed into src as given.
        sb.append("<div class=\"review_unit\"><img class=\"u_img\" src=\"")
                .append(imgUrl)
                .append("\"></div>");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
