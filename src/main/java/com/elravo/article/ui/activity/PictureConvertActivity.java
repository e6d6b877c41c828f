/*
 * Lets the user pick up to three gallery images, list them in a grid, and save reduced-quality
 * copies of them. The shared list mList is filled by the picker callback, shrunk by grid taps, and
 * read by convert. The convert button goes to checkMaxUse, either directly with an empty function
 * id or through checkUse, which asks the server for a matching function row. checkMaxUse compares
 * a locally stored use counter with a stored limit, then shows a progress dialog and runs convert.
 * convert uploads each image, downloads a resized low-quality copy, logs the upload, bumps the
 * counter and may report the count to the server.
 */
package com.elravo.article.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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

import okhttp3.Call;

public class PictureConvertActivity extends AppCompatActivity {
    /**
     * Both view fields are assigned by PictureConvertActivity_ViewBinding when ButterKnife.bind
     * runs, so they are null until that call in onCreate.
     */
    @BindView(R.id.pic_list)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add)
    ImageView btn_add;

    private final String TAG = "PictureConvertActivity";
    private PictureAdapter pictureAdapter;
    /**
     * The same list instance is handed to PictureAdapter, so changes made here show in the grid
     * after a notify call; the picker callback keeps its size at three or fewer.
     */
    private List<LocalMedia> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_convert);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        ButterKnife.bind(this);
        initView();
        initListener();

        // The picker opens as soon as the screen is created, before the user presses anything.
        imageHandler(PictureMimeType.ofImage(), 104);
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        pictureAdapter = new PictureAdapter(this,mList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(pictureAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // A tap removes the item at that position from the shared list; the full refresh keeps
        // adapter positions in step with the list.
        pictureAdapter.setOnItemClickListener(position -> {
            mList.remove(position);
            pictureAdapter.notifyDataSetChanged();
        });
    }



    private void initListener(){
        findViewById(R.id.iv_back).setOnClickListener(view -> supportFinishAfterTransition());

        findViewById(R.id.btn_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the dialog's confirm button reopens the picker instead of
                // converting.
                if(mList.size() == 0){
                    SelectDialog.show(PictureConvertActivity.this, "温馨提示", "请添加需要压缩的图片", "添加", (dialog, which) -> {
                        imageHandler(PictureMimeType.ofImage(), 104);
                    }, "取消", (dialog, which) -> {

                    }).setCanCancel(true);

                    return;
                }

                if(InitAdConfig.isOpenPayFlag()){
                    checkUse();
                }else{
                    // An empty function id means convert will not report the count to the server
                    // afterwards.
                    checkMaxUse("");
                }
            }
        });
        
        btn_add.setOnClickListener(view -> imageHandler(PictureMimeType.ofImage(), 104));
        
    }

    /**
     * Shown by checkMaxUse just before convert runs, and dismissed by convert on both its success
     * and failure paths.
     */
    private ProgressDialog mSaveDialog;
    private void checkMaxUse(String funcId) {
        // The limit is stored as a string with a default of "1"; Integer.valueOf throws if the
        // stored value is not numeric.
        int max_use = Integer.valueOf(SPUtils.getInstance().getString("app.max.use", "1"));
        // The check uses strictly greater than: with a limit of 1, counts of 0 and 1 go on to
        // convert, and 2 is blocked.
        if(SPUtils.getInstance().getInt("max_use") > max_use){
            SelectDialog.show(PictureConvertActivity.this, "温馨提示", "您今天的使用次数已上限了哦，请次日使用！", "知道了", (dialog, which) -> {

            }, "取消", (dialog, which) -> {

            }).setCanCancel(true);
        }else{
            mSaveDialog = ProgressDialog.show(PictureConvertActivity.this,
                    "保存图片", "图片正在压缩中，请稍等...", true);
            convert(funcId);
        }
    }

    private void convert(String funcId){
        try{
            // Images are handled one at a time; an exception on any image skips the rest of them
            // and the server count update.
            for (LocalMedia media:mList) {
                String path = media.getRealPath();

                // The URL returned by the upload is the base for both the processed download and
                // the log entry.
                String uploadedUrl = UploadHelper.uploadFile(path);
                BitmapFactory.Options options = new  BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // does not allocate a bitmap.
                options.inJustDecodeBounds =  true; //只读边,不读内容
                //读取图片信息
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize =  1;
                options.inJustDecodeBounds =  false;
                // For a 1080x1920 image the suffix is
                // "?x-oss-process=image/resize,m_fill,w_1080,h_1920/quality,q_25", which keeps the
                // original size and asks for quality 25. If the bounds cannot be read,
                // BitmapFactory leaves the widths at -1.
                String url = uploadedUrl+"?x-oss-process=image/resize,m_fill,w_"+options.outWidth+",h_"+options.outHeight+"/quality,q_25";
                DonwloadSaveImg.donwloadImg(PictureConvertActivity.this, url);

                // The suffix is always ".jpg", whatever the source file's format.
                saveLog(uploadedUrl, media.getFileName(), ".jpg");

                // The counter goes up once per image, so converting three images adds 3.
                addUse();
            }
            if(!StringUtils.isEmpty(funcId)){
                // Sends the number of images as a string, for example "3" for three images.
                updateUse(funcId, ""+mList.size());
            }
            mSaveDialog.dismiss();
        }catch (Exception e){
            mSaveDialog.dismiss();
            Log.e(TAG, "convert: "+e );
        }

    }

    /**
     * A read-then-write on the stored counter, starting from 0 when no value exists.
     */
    private void addUse(){
        int useCounts = SPUtils.getInstance().getInt("max_use", 0);
        SPUtils.getInstance().put("max_use", useCounts+1);
    }

    /**
     * 选择图片
     */
    private void imageHandler(int pictureType, int requestCode) {
        try {
            // maxSelectNum limits a single pick only; the combined total with images already
            // chosen is checked in onResult.
            PictureSelector.create(this)
                    .openGallery(pictureType)
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .closeAndroidQChangeWH(true)// 关闭android Q版本自动转换宽高问题
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 关闭android Q版本自动转换宽高问题
                    .closeAndroidQChangeWH(true)// 关闭android Q版本自动转换宽高问题
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 关闭android Q版本自动转换宽高问题
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(true)// 是否可预览视频
                    .isEnablePreviewAudio(true) // 是否可播放音频
                    .isEnableCrop(false)// 是否裁剪
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compressQuality(100)// 压缩质量
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .maxSelectNum(3)// 最大图片选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> list) {
                            // A null or empty result changes nothing.
                            if(list != null && list.size() > 0){
                                String oldOriginalPath = list.get(0).getPath();
                                String originalPath = list.get(0).getRealPath();
                                String compressPath = list.get(0).getCompressPath();
                                String pictrueUrl = list.get(0).getAndroidQToPath();
                                String fileExtension = FileUtils.getFileExtension(originalPath);
                                // With two images already chosen, picking two more gives 4, which
                                // is over 3, so the whole pick is rejected and none of it is
                                // added.
                                if(list.size() + mList.size() > 3){
                                    SelectDialog.show(PictureConvertActivity.this, "温馨提示", "一次性最多只能压缩3张图片！", "知道了", (dialog, which) -> {

                                    }, "取消", (dialog, which) -> {

                                    }).setCanCancel(true);
                                }else{
                                    if(list.size() > 0){
                                        mList.addAll(list);
                                        pictureAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a record of the uploaded URL, file name and suffix, along with the user token. The
     * reply is only parsed and logged and has no effect on the screen.
     */
    private void saveLog(String url, String fileName, String suffix){
        try{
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
                    Log.e(TAG, "resp : "+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw reply is unwrapped before it is logged and parsed.
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp : "+response);
                    RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                    // A code of "0" is treated as success, and only then is the reply parsed as an
                    // upload bean.
                    if(respCommon != null && "0".equals(respCommon.getCode())){
                        RespUploadBean respUploadBean = new Gson().fromJson(response, RespUploadBean.class);
                        String respurl = respUploadBean.getData().getUrl();
                        String requestNo = respUploadBean.getData().getRequestNo();
                        if (EmptyUtils.isNotEmpty(requestNo)) {
                        }
                    }else{
                        if (respCommon == null || EmptyUtils.isEmpty(respCommon.getMsg())) {
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "saveLog: "+e );
        }

    }

    /**
     * 检测是否还可以使用
     */
    private void checkUse() {
        try {
            // Asks the server for the user's function rows, sending the token as a header. The
            // first row with a known product code decides whether the conversion goes ahead.
            String url = "https://app.sample-api.example/api/user/func/getUserFunctionList";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("token", ResponseUtils.getUserToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "onError: "+e );
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            response = ResponseBaseUtils.getRealResponse(response);
                            if(ResponseUtils.isSuccess(response)){
                                MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                                List<MemberBean.RowsBean> list = bean.getRows();
                                // Row order matters, because the loop returns on the first "ar1"
                                // or "ar2" row it meets.
                                for (MemberBean.RowsBean rowsBean: list) {
                                    // An "ar1" row goes on to the local limit check without
                                    // looking at its use counts.
                                    if("ar1".equals(rowsBean.getProductCode())){
                                        checkMaxUse(""+rowsBean.getId());
                                        return;
                                    }else if("ar2".equals(rowsBean.getProductCode())){
                                        // An "ar2" row is blocked only when maxNum equals useNum
                                        // (for example 5 and 5), and the dialog offers the member
                                        // page. Otherwise its id is passed on.
                                        if(rowsBean.getMaxNum() == rowsBean.getUseNum()){
                                            SelectDialog.show(PictureConvertActivity.this, "温馨提示", "您的体验次数已使用完，如需继续使用请升级高级会员！", "升级高级会员", (dialog, which) -> {
                                                startActivity(new Intent(PictureConvertActivity.this, MemberActivity.class));
                                            }, "取消", (dialog, which) -> {

                                            }).setCanCancel(true);
                                            return;
                                        }else{
                                            checkMaxUse(""+rowsBean.getId());
                                            return;
                                        }
                                    }
                                }
                                // 没有可用的功能权限，跳转会员页
                                startActivity(new Intent(PictureConvertActivity.this, MemberActivity.class));

                            }else{
                                // A reply that is not a success also leads to the member page.
                                startActivity(new Intent(PictureConvertActivity.this, MemberActivity.class));
                            }
                        }
                    });
        } catch (Exception ex) {
            Log.e(TAG, "getFunction: "+ex );
        }
    }

    /**
     * Posts the function id and the number of images used, with the token as a header. The reply
     * is only logged, and any exception thrown while building the request is caught and ignored.
     */
    private void updateUse(String funcId, String useNum){
        //向服务器发送修改使用次数请求
        try{
            String url = "https://app.sample-api.example/api/user/func/editUseNum";
            OkHttpUtils.post()
                    .url(url)
                    .addParams("func_id", funcId)
                    .addParams("use_num", useNum)
                    .addHeader("token", ResponseUtils.getUserToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "onError: "+e );
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "onResponse: "+response);
                        }
                    });
        }catch (Exception e){
        }
    }
}
