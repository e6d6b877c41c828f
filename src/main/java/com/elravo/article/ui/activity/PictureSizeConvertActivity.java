/*
 * Lets the user pick up to three gallery images, shows them in a three-column grid, and produces
 * smaller copies at an optional target width and height. Tapping convert goes straight to the
 * usage-limit check. When the pay flag is on, it first asks the server which membership function
 * the user holds and passes that function id along. checkMaxUse validates the size fields and the
 * locally stored use counter, opens the progress dialog and hands off to convert. convert uploads
 * each image, requests a resized quality-25 copy for download, logs the upload and raises the
 * counter. mList is the one list shared by the adapter, the picker callback, the tap-to-remove
 * listener and convert.
 */
package com.elravo.article.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.bean.MemberBean;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.GlideEngine;
import com.elravo.article.ui.adapter.PictureAdapter;
import com.elravo.article.utils.DonwloadSaveImg;
import com.elravo.article.utils.StatusBarUtil;
import com.elravo.article.utils.UploadHelper;
import com.kongzue.dialog.v2.SelectDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUploadLogBean;
import com.zsxf.framework.bean.resp.RespUploadBean;
import com.zsxf.framework.request.RequestUpload;
import com.zsxf.framework.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class PictureSizeConvertActivity extends AppCompatActivity {

    private final String TAG = "PictureConvertActivity";

    @BindView(R.id.pic_list)
    RecyclerView recyclerView;

    @BindView(R.id.btn_add)
    ImageView btn_add;

    @BindView(R.id.img_width)
    EditText imgWidth;

    @BindView(R.id.img_height)
    EditText imgHeight;

    private PictureAdapter pictureAdapter;

    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * Created in checkMaxUse just before convert runs, and dismissed by convert on both success
     * and failure, so convert must not run before it is set.
     */
    private ProgressDialog mSaveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_size_convert);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // Binding has to happen before initView and initListener, which use recyclerView and
        // btn_add.
        ButterKnife.bind(this);
        initView();
        initListener();
        // The gallery picker opens as soon as the screen is created, so the user starts by
        // choosing images.
        imageHandler(PictureMimeType.ofImage(), 104);
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        pictureAdapter = new PictureAdapter(PictureSizeConvertActivity.this, mList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pictureAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping any thumbnail removes it. position indexes mList directly, so the
                // adapter must show items in list order.
                mList.remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> supportFinishAfterTransition());
        findViewById(R.id.iv_back).setOnClickListener(v -> supportFinishAfterTransition());
        findViewById(R.id.btn_convert).setOnClickListener(v -> {
            // With no images selected, a dialog offers to open the picker instead of converting,
            // and its cancel action does nothing.
            if (mList.size() == 0){
                SelectDialog.show(this,
                        "温馨提示",
                        "请添加需要压缩的图片",
                        "添加",
                        (dialog, which) -> imageHandler(PictureMimeType.ofImage(), 104),
                        "取消",
                        (dialog, which) -> {

                        }
                ).setCanCancel(true);
                return;
            }
            // With the pay flag on, the server decides whether conversion may run and which
            // function id to charge. Otherwise the empty id makes convert skip the server-side use
            // update.
            if (InitAdConfig.isOpenPayFlag()){
                checkUse();
            }else {
                checkMaxUse("");
            }
        });

        btn_add.setOnClickListener(v -> imageHandler(PictureMimeType.ofImage(), 104));
    }

    /**
     * 判断使用次数
     */
    private void checkMaxUse(String id) {
        // A blank field leaves -1, which convert reads as keep the original dimension. Input with
        // any non-digit, such as 12.5 or -3, shows a toast and returns before the progress dialog
        // opens.
        String widthStr = imgWidth.getText().toString();
        String heightStr = imgHeight.getText().toString();
        int width = -1;
        int height = -1;
        // Only up to nine ASCII digits match, so the value fits an int; empty input was already
        // excluded above, so a blank field keeps -1.
        Pattern pattern = Pattern.compile("[0-9]{0,9}");
        if (!StringUtils.isEmpty(widthStr)) {
            if (pattern.matcher(widthStr).matches()) {
                width = Integer.valueOf(widthStr);
            }else {
                Toast.makeText(this, "请输入数字格式", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!StringUtils.isEmpty(heightStr)){
            if (pattern.matcher(heightStr).matches()) {
                height = Integer.valueOf(heightStr);
            }else {
                Toast.makeText(this, "请输入数字格式", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The limit is stored as a string and parsed, defaulting to 1. Because the test is
        // strictly greater, with a limit of 1 a counter of 1 still passes and only 2 or more
        // blocks.
        Integer use = Integer.valueOf(SPUtils.getInstance().getString("app.max.use","1"));
        int max_use = SPUtils.getInstance().getInt("max_use");
        if (max_use > use){
            SelectDialog.show(this,
                    "温馨提示",
                    "您今天的使用次数已上限了哦，请次日使用！",
                    "知道了",
                    (dialog, which) -> {

                    },
                    "取消",
                    (dialog, which) -> {

                    }
            ).setCanCancel(true);
        }else {
            // The indeterminate dialog is kept in mSaveDialog because convert is the one that
            // dismisses it.
            mSaveDialog = ProgressDialog.show(this, "保存图片", "图片正在压缩中，请稍等...", true);
            convert(width, height, id);
        }
    }

    /**
     * 基本压缩比为 25%
     *
     * @param width  宽特殊处理参数 -1 默认同原图大小
     * @param height 高特殊处理参数 -1 默认同原图大小
     */
    private void convert(int width, int height, String id) {
        // Any exception ends the whole loop: later images are not processed, the server count is
        // not updated, and only the dialog is dismissed.
        try {
            for (LocalMedia media : mList) {
                String temPath = media.getRealPath();
                // Each image is uploaded first. The returned URL is the base for both the resized
                // download and the log entry.
                String uploadedUrl = UploadHelper.uploadFile(temPath);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding reads only the image header and fills
                // outWidth and outHeight without loading pixels. Those sizes replace any -1
                // dimension below.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(temPath, opts);
                opts.inSampleSize = 1;
                opts.inJustDecodeBounds = false;
                int imgW = width;
                int imgH = height;
                if (imgW == -1) {
                    imgW = opts.outWidth;
                }
                if (imgH == -1) {
                    imgH = opts.outHeight;
                }
                // The download URL adds a query asking for a fill resize to imgW by imgH at
                // quality 25. For example, height 600 with width blank on a 4000x3000 original
                // gives w_4000,h_600.
                DonwloadSaveImg.donwloadImg(this, uploadedUrl + "?x-oss-process=image/resize,m_fill,w_" + imgW + ",h_" + imgH + "/quality,q_25");
                // Every log entry uses the .jpg suffix whatever the source format is.
                saveLog(uploadedUrl, media.getFileName(), ".jpg");
                // The local counter rises once per image, so converting three images adds three.
                addUse();
            }
            // Only a non-empty function id, which comes from checkUse, triggers the server update.
            // That update sends the number of images in mList as the use count.
            if (!StringUtils.isEmpty(id)) {
                updateUse(id, mList.size() + "");
            }
            mSaveDialog.dismiss();
        } catch (Exception e) {
            mSaveDialog.dismiss();
            Log.e(TAG, "convert: " + e);
        }
    }

    private void addUse() {
        // Reads the counter with a default of 0 and writes it back one higher, persisting the
        // value that checkMaxUse compares against the limit.
        int max_use = SPUtils.getInstance().getInt("max_use", 0);
        SPUtils.getInstance().put("max_use", max_use + 1);
    }

    private void imageHandler(int type, int code) {
        try {
            PictureSelector.create(PictureSizeConvertActivity.this)
                    .openGallery(type)
                    .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isEnablePreviewAudio(true)
                    .isEnableCrop(false) // 是否裁剪
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compressQuality(100)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .maxSelectNum(3)
                    .imageSpanCount(3)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // A null or empty result adds nothing to the list.
                            if (result != null && result.size() > 0) {
                                String localPath = result.get(0).getPath();
                                String realPath = result.get(0).getRealPath();
                                String compressPath = result.get(0).getCompressPath();
                                String androidQToPath = result.get(0).getAndroidQToPath();
                                String fileExtension = FileUtils.getFileExtension(realPath);
                                // The limit of three applies to the whole list, not just this
                                // pick. With two images already shown, picking two more gives
                                // four, so the dialog appears and none of the new picks is kept.
                                int total = result.size() + mList.size();
                                if (total > 3) {
                                    SelectDialog.show(PictureSizeConvertActivity.this,
                                            "温馨提示",
                                            "一次性最多只能压缩3张图片！",
                                            "知道了",
                                            (dialog, which) -> {

                                            },
                                            "取消",
                                            (dialog, which) -> {

                                            }
                                    ).setCanCancel(true);
                                    return;
                                }
                                if (result.size() > 0) {
                                    mList.addAll(result);
                                    pictureAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            // If the picker fails to open, the stack trace is printed and no images are added.
            e.printStackTrace();
        }
    }

    /**
     * Sends a record of the uploaded URL and file name under the current user token. The call is
     * asynchronous and its outcome is only logged, so it never affects convert.
     */
    private void saveLog(String url, String fileName, String suffix) {
        try {
            ReqUploadLogBean reqUploadLogBean = new ReqUploadLogBean();
            reqUploadLogBean.setUrl(url);
            reqUploadLogBean.setRequestNo("");
            reqUploadLogBean.setSuffix(suffix);
            reqUploadLogBean.setFileName(fileName);
            reqUploadLogBean.setToken(ResponseUtils.getUserToken());
            reqUploadLogBean.setAppId("article");
            RequestUpload.saveLog(reqUploadLogBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "resp : " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp : " + realResponse);
                    Gson gson = new Gson();
                    RespCommon respCommon = gson.fromJson(realResponse, RespCommon.class);
                    // A code of "0" counts as success, after which the same body is parsed again
                    // as the upload response type.
                    if (respCommon != null && "0".equals(respCommon.getCode())) {
                        RespUploadBean respUploadBean = gson.fromJson(realResponse, RespUploadBean.class);
                        String url = respUploadBean.getData().getUrl();
                        String requestNo = respUploadBean.getData().getRequestNo();
                        if (EmptyUtils.isNotEmpty(requestNo)) {
                        }
                    } else {
                        String msg = respCommon != null ? respCommon.getMsg() : null;
                        if (EmptyUtils.isEmpty(msg)) {

                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveLog: " + e);
        }
    }

    private void checkUse() {
        try {
            // Asks the server for the user's function list with the token header. A network error
            // is only logged, so neither a dialog nor a conversion follows.
            OkHttpUtils.get().url("https://service.example/api/user/func/getUserFunctionList")
                    .addHeader("token", ResponseUtils.getUserToken())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    String respJson = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "onResponse: " + respJson);
                    if (ResponseUtils.isSuccess(respJson)) {
                        Gson gson = new Gson();
                        MemberBean memberBean = gson.fromJson(respJson, MemberBean.class);
                        for (MemberBean.RowsBean bean : memberBean.getRows()) {
                            // A row with product code ar1 proceeds to conversion with that row's
                            // id and stops the scan.
                            if ("ar1".equals(bean.getProductCode())) {
                                checkMaxUse(bean.getId() + "");
                                return;
                            } else if ("ar2".equals(bean.getProductCode())) {
                                // For an ar2 row, equal max and used counts mean no trial uses
                                // remain. A dialog then offers to open MemberActivity instead of
                                // converting.
                                if (bean.getMaxNum() == bean.getUseNum()) {
                                    SelectDialog.show(PictureSizeConvertActivity.this,
                                            "温馨提示",
                                            "您的体验次数已使用完，如需继续使用请升级高级会员！",
                                            "升级高级会员",
                                            (dialog, which) -> {
                                                startActivity(new Intent(PictureSizeConvertActivity.this, MemberActivity.class));
                                            },
                                            "取消",
                                            (dialog, which) -> {

                                            }
                                    ).setCanCancel(true);
                                    return;
                                } else {
                                    checkMaxUse(bean.getId() + "");
                                }
                            }
                            startActivity(new Intent(PictureSizeConvertActivity.this, MemberActivity.class));
                        }
                    } else {
                        // An unsuccessful response sends the user to MemberActivity.
                        startActivity(new Intent(PictureSizeConvertActivity.this, MemberActivity.class));
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getFunction: " + e);
        }
    }

    /**
     * Reports useNum uses against the function id sent as func_id. The response is only logged,
     * and any exception while building the request is swallowed.
     */
    private void updateUse(String userId, String useNum) {
        try {
            OkHttpUtils.post().url("https://service.example/api/user/func/editUseNum")
                    .addParams("func_id", userId)
                    .addParams("use_num", useNum)
                    .addHeader("token", ResponseUtils.getUserToken())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "onResponse: " + response);
                }
            });
        } catch (Exception ignored) {

        }
    }

}
