/*
 * Shows AI-generated text passed in through the launching intent and offers actions on it: copy,
 * share, edit, upgrade, regenerate and export. Export wraps the text in HTML, writes it to a cache
 * file and uploads it to a conversion service that returns a Word document. It then records the
 * result in the local database and also posts an upload log whose reply may attach a request
 * number and URL to the same record. The save flag, shared by the delayed export step and the
 * network callbacks, stops another export after one has started and is cleared on failure so the
 * user can retry.
 */
package com.elravo.article.ui.upgrade;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.databinding.ActivityResultArticleBinding;
import com.elravo.article.entity.Records;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.lz.HtmlImgUtil;
import com.elravo.article.ui.BaseActivity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.activity.SuccessActivity;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUploadLogBean;
import com.zsxf.framework.bean.resp.RespUploadBean;
import com.zsxf.framework.request.RequestUpload;
import com.zsxf.framework.util.EmptyUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

public class ArticleResultActivity extends BaseActivity {

    private ActivityResultArticleBinding binding;
    /**
     * Raw text from the "content" extra, kept without the appended AI notice; edit and export use
     * this value rather than the displayed text.
     */
    private String content;
    private PromptDialog promptDialog;
    /**
     * Set true once an export begins; only a failed conversion or a failed file-name encoding sets
     * it back to false.
     */
    private boolean save = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_article;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityResultArticleBinding) dataBinding;
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> supportFinishAfterTransition());
        binding.btnVip.setOnClickListener(v -> startActivity(new Intent(this, ReChangeActivity.class)));
        binding.btnAgain.setOnClickListener(v -> {
            // Returns result code 103 before closing, which sets this exit apart from the back
            // button, which sets no result.
            setResult(103);
            supportFinishAfterTransition();
        });
        binding.btnCopy.setOnClickListener(v -> {
            // Copies the displayed text, so the appended AI notice is included, unlike the raw
            // content field.
            ClipboardUtils.copyText(binding.content.getText().toString());
            ToastUtils.showShort("复制成功");
        });
        binding.btnWord.setOnClickListener(v -> {
            try {
                export();
            } catch (Exception e) {
                Toast.makeText(this, "导出失败", Toast.LENGTH_SHORT).show();
            }
        });
        binding.btnShared.setOnClickListener(v -> {
            toShare(binding.content.getText().toString());
        });
        binding.btnEdit.setOnClickListener(v -> {
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("title", "");
            // Wrapped in a div, the same way export stores the content in Records.
            intent.putExtra("content", "<div>" + content + "</div>");
            intent.putExtra("isFrom", 1);
            intent.putExtra("key", "");
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        content = getIntent().getStringExtra("content");
        // Both views get identical text with a notice line appended.
        binding.tempTxt.setText(content + "\n 内容由AI生成");
        binding.content.setText(content + "\n 内容由AI生成");
    }

    @Override
    protected void initView() {
        promptDialog = new PromptDialog(this);
    }

    @Override
    protected void initStatusBarHeight() {
        StatusBarUtil.setMyBarHeight(binding.myTopbar, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void toShare(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    private void export() {
        promptDialog.showLoading("正在保存...");
        // The work runs 1500 ms later on the handler of the calling thread, with the loading
        // dialog up in the meantime.
        new Handler().postDelayed(() -> {
            // A second tap after an export has started only reports that the article was exported
            // and sends nothing.
            if(save) {
                promptDialog.dismiss();
                Toast.makeText(this, "文章已导出", Toast.LENGTH_SHORT).show();
                return;
            }
            save = true;
            Records records = new Records();
            records.setContent("<div>" + content + "</div>");
            // Title is the current date in yyyy-MM-dd form; the conversion also uses it as the
            // document heading.
            records.setTitle(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            records.setModify(new Date());
            records.setVideoId("");
            records.setFlag(true);
            // Both requests are started here with the same Records instance, and each callback
            // calls saveOrUpdate on it, so fields set by one callback are kept when the other
            // saves.
            export(content, records);
            saveArticle(content, TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"), ".richHtml", records);
            // Runs once both requests are queued, not when they finish; the callbacks dismiss the
            // dialog again on completion.
            promptDialog.dismiss();
        }, 1500);
    }

    private void export(String content, Records records) {
        promptDialog.showLoading("");
        // The content is placed between the template top and bottom strings and passed through
        // replaceImg, and then a heading with the record title and two line breaks is put in
        // front.
        String htmlString = HtmlImgUtil.replaceImg(HtmlImgUtil.topString() + content + HtmlImgUtil.botString());
        htmlString = "<h2>" + records.getTitle() + "</h2><br/><br/>" + htmlString;
        // 保存本地文件
        String name = System.currentTimeMillis() + "";
        // One millisecond timestamp names both the uploaded file and the download, so for name N
        // the service receives N.html and the result is saved as N.doc in the share cache folder.
        String path = FileUtils.createCacheFile("share", name + ".html", htmlString);
        File htmlFile = new File(path);

        String localPath = FileUtils.createCachePath("share");
        String fileName = name + ".doc";
        try {
            // Connect, read and write timeouts are each 180000 ms, three minutes.
            OkHttpUtils.post()
                    .url("https://api.example:8889/release/v1/convert")
                    .addParams("token", ResponseUtils.getUserToken())
                    .addParams("taskname", "html-to-doc")
                    .addFile("file", URLEncoder.encode(htmlFile.getName(), "utf-8"), htmlFile)
                    .build()
                    .connTimeOut(180000L)
                    .readTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .execute(new FileCallBack(localPath, fileName) {
                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // A response counts as valid only with a success status and a
                            // Content-Type of exactly application/msword; any other header value,
                            // including one with extra parameters, is rejected instead of being
                            // saved as the document.
                            if (response.isSuccessful()) {
                                if ("application/msword".equals(response.header("Content-Type"))) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            promptDialog.dismiss();
                            // The temporary HTML file is deleted whether conversion succeeds or
                            // fails.
                            htmlFile.delete();
                            // Clearing the flag lets the next export tap start the whole export
                            // again.
                            save = false;
                            Toast.makeText(ArticleResultActivity.this, "文章导出失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            promptDialog.dismiss();
                            htmlFile.delete();
                            // Stores where the .doc was saved; the upload-log callback may save
                            // this same record too.
                            records.setLocalPath(response.getAbsolutePath());
                            DB.saveOrUpdate(records);
                            Toast.makeText(ArticleResultActivity.this, "文章导出成功", Toast.LENGTH_SHORT).show();
                            // Opens the success screen and finishes this one.
                            toIntent();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // The request was never sent, so the dialog is closed and the flag cleared for a
            // retry.
            promptDialog.dismiss();
            save = false;
            Log.e(TAG, "export: " + e);
        }
    }

    /**
     * 上传文章
     */
    private void saveArticle(String url, String fileName, String suffix, Records record) {
        // The caller passes the article text as url, a seconds-precision timestamp as fileName and
        // ".richHtml" as suffix.
        try {
            ReqUploadLogBean bean = new ReqUploadLogBean();
            bean.setUrl(url);
            // Sent empty; a request number assigned by the server comes back in the reply.
            bean.setRequestNo("");
            bean.setSuffix(suffix);
            bean.setFileName(fileName);
            bean.setToken(ResponseUtils.getUserToken());
            bean.setAppId("article");
            RequestUpload.saveLogJson(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "saveArticle : " + e.getMessage());
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "saveArticle: " + result);
                    promptDialog.dismiss();
                    RespCommon common = new Gson().fromJson(result, RespCommon.class);
                    // Code "0" marks success; only then is the full upload bean parsed, and the
                    // record is updated only if the returned request number is non-empty, storing
                    // it in videoId and the returned url in key.
                    if ("0".equals(common.getCode())) {
                        RespUploadBean bean = new Gson().fromJson(result, RespUploadBean.class);
                        String url = bean.getData().getUrl();
                        String requestNo = bean.getData().getRequestNo();
                        if (EmptyUtils.isNotEmpty(requestNo)) {
                            record.setVideoId(requestNo);
                            record.setKey(url);
                            DB.saveOrUpdate(record);
                        }
                    } else {
                        // On any other code the record is still saved without these fields, and
                        // the server message is shown if there is one.
                        DB.saveOrUpdate(record);
                        if (EmptyUtils.isNotEmpty(common.getMsg())) ToastUtils.showShort(common.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions from building or dispatching the request, not from its callbacks.
            Log.e(TAG, "saveArticle: " + e);
            promptDialog.showError("处理异常");
        }
    }

    private void toIntent() {
        startActivity(new Intent(this, SuccessActivity.class));
        // Finishing keeps the result screen from staying under the success screen.
        finish();
    }
}
