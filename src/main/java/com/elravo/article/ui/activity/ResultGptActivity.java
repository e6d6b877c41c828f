/*
 * Shows one article and lets the user share, copy, edit, expand or export it; the article is
 * either generated from a keyword through GptUtils or reopened from a saved record carried in the
 * launching Intent. onCreate picks the path: with an "update" extra it restores title, id and HTML
 * directly, otherwise search runs the generator and htmlBuild fills the text view. content,
 * tempContent and improtContent hold the full HTML, the collapsed preview and the text for share
 * and copy. Export sends two uploads built on one Records object, and each upload saves that
 * record when it answers.
 */
package com.elravo.article.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.entity.Records;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.lz.HtmlImgUtil;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.GptUtils;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUploadLogBean;
import com.zsxf.framework.bean.resp.RespUploadBean;
import com.zsxf.framework.request.RequestUpload;
import com.zsxf.framework.util.EmptyUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ResultGptActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.keyword)
    TextView keyword;
    @BindView(R.id.general)
    TextView general;
    @BindView(R.id.web_view_title)
    TextView web_view_title;
    private int screenWidth;
    private int screenHeight;
    private final String TAG = "ResultActivity";
    private List<VideoInfoBean> articles = new ArrayList<>();
    private Animation animation;
    /**
     * content is the full HTML, shown when expanded and sent to editing and export. tempContent is
     * the collapsed form: the first 200 characters of content, or all of it. improtContent is the
     * text handed to share and copy: raw generated text on the search path, Jsoup-extracted text
     * on the update path.
     */
    private String content = "", tempContent = "", improtContent = "";
    private String key = "";
    private String title = "";
    private String videoId = "";
    /**
     * -1 means no saved record. Only the update path reads a real id from the Intent, and export
     * copies it onto the Records entry.
     */
    private Long id = -1L;
    /**
     * Set once an export starts, so later taps on the export button only report success. It is
     * cleared again when the conversion upload fails or cannot be encoded, which allows a retry.
     */
    private boolean save = false;
    /**
     * Stays false until text exists, including after a failed generation. While it is false,
     * onClick rejects every button with a toast.
     */
    private boolean hasData = false;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        promptDialog = new PromptDialog(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        animation = AnimationUtils.loadAnimation(this, R.anim.show);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            supportFinishAfterTransition();
        });
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // An optional "temp" extra replaces the toolbar title text.
        String temp = getIntent().getStringExtra("temp");
        if (!StringUtils.isEmpty(temp)) {
            web_view_title.setText(temp);
        }
        // key is null when the extra is absent, and StringUtils.isEmpty treats null as empty, so
        // the keyword line is then hidden.
        key = getIntent().getStringExtra("key");
        if (!StringUtils.isEmpty(key)) {
            keyword.setText("关键词：" + key);
            keyword.setVisibility(View.VISIBLE);
        } else {
            keyword.setVisibility(View.GONE);
        }
        // A non-empty "update" extra means a saved article is being reopened, and no generation
        // request is made.
        String update = getIntent().getStringExtra("update");
        if (!StringUtils.isEmpty(update)) {
            hasData = true;
            general.setText("");
            title = getIntent().getStringExtra("title");
            id = getIntent().getLongExtra("id", -1L);
            content = getIntent().getStringExtra("content");
            tempContent = content;
            // Wrapping the HTML in one div lets Jsoup return its visible text without tags.
            // Because tempContent equals content here, show() never toggles for a reopened
            // article.
            Document doc = Jsoup.parse("<div>" + content + "</div>");
            improtContent = doc.select("div").text();
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + content));
        } else {
            search(key);
        }
    }

    /**
     * Shows a loading prompt, clears the text and asks GptUtils to generate from the keyword;
     * title becomes the keyword so edit and export name the article after it. Success sets hasData
     * and renders through htmlBuild. Error leaves hasData false and shows a centred network-error
     * message. The catch handles exceptions thrown while starting the request the same way.
     */
    private void search(String searchKey) {
        try {
            this.title = searchKey;
            promptDialog.showLoading("生成中...");
            general.setText("");
            GptUtils.gpt(searchKey, "", false, new GptUtils.GptListener() {
                @Override
                public void success(String data) {
                    promptDialog.dismiss();
                    hasData = true;
                    htmlBuild(data);
                }

                @Override
                public void error(String msg) {
                    Log.e(TAG, "onError: " + msg);
                    promptDialog.dismiss();
                    general.setText("网络异常，请稍后重试...");
                    general.setGravity(Gravity.CENTER);
                }
            });
        } catch (Exception e) {
            promptDialog.dismiss();
            general.setText("网络异常，请稍后重试...");
            general.setGravity(Gravity.CENTER);
            e.printStackTrace();
        }
    }

    /**
     * True while the collapsed preview is on screen. show() flips it on each tap of the text view.
     */
    private boolean isMore = true;

    /**
     * Builds display HTML by prefixing eight &nbsp; entities (48 characters) and wrapping every
     * occurrence of key in red font; the unmodified text goes to improtContent. Past 200
     * characters only a preview and a "show all" link are shown. Example: 300 characters of text
     * with no keyword give 48 + 300 = 348 characters, so the preview holds the 48-character indent
     * plus the first 152 characters of text.
     */
    private void htmlBuild(String generatedText) {
        String replaceWithKey = "<font color=#FF0000>" + key + "</font>";
        improtContent = generatedText;
        content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + generatedText.replace(key, replaceWithKey);
        if (content.length() > 200) {
            isMore = true;
            tempContent = content.substring(0, 200);
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + tempContent + "....  <font color=#529DC6>展示全部</font>"));
        } else {
            tempContent = content;
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + tempContent));
        }
    }

    /**
     * Every button first needs hasData. When InitAdConfig.isOpenPayFlag() is true, share, copy,
     * edit, export and expand run only for VIP users, and everyone else is sent to
     * ReChangeActivity. When the flag is false they run for all users. btn_change only ever shows
     * a toast saying there are no more articles.
     */
    @Override
    @OnClick({R.id.btn_shared, R.id.btn_copy, R.id.btn_edit, R.id.btn_word, R.id.btn_change, R.id.general})
    public void onClick(View v) {
        if (!hasData) {
            Toast.makeText(ResultGptActivity.this, "暂无数据，请重新搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_shared:
                if(InitAdConfig.isOpenPayFlag()) {
                    if(ResponseUtils.isVipUser()) {
                        toShare(improtContent);
                    } else {
                        Intent intent = new Intent(ResultGptActivity.this, ReChangeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    toShare(improtContent);
                }
                break;
            case R.id.btn_change:
                Toast.makeText(this, "没有更多相关文章了", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_copy:
                if(InitAdConfig.isOpenPayFlag()) {
                    if(ResponseUtils.isVipUser()) {
                        // Copies improtContent, so the clipboard receives text without the red
                        // keyword markup or indent.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(improtContent);
                        Toast.makeText(ResultGptActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ResultGptActivity.this, ReChangeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(improtContent);
                    Toast.makeText(ResultGptActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_edit:
                if(InitAdConfig.isOpenPayFlag()) {
                    if(ResponseUtils.isVipUser()) {
                        // PublishActivity receives the HTML wrapped in a div, the keyword, isFrom
                        // 1 and the title, with an empty string standing in for a missing title.
                        Intent intent = new Intent(this, PublishActivity.class);
                        intent.putExtra("title", !StringUtils.isEmpty(title) ? title : "");
                        intent.putExtra("content", "<div>" + content + "</div>");
                        intent.putExtra("isFrom", 1);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ResultGptActivity.this, ReChangeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, PublishActivity.class);
                    intent.putExtra("title", !StringUtils.isEmpty(title) ? title : "");
                    intent.putExtra("content", "<div>" + content + "</div>");
                    intent.putExtra("isFrom", 1);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
                break;
            case R.id.btn_word:
                // This catch covers only exceptions thrown while export() is being called. Later
                // upload failures are reported by the upload callbacks.
                try {
                    if(InitAdConfig.isOpenPayFlag()) {
                        if(ResponseUtils.isVipUser()) {
                            export();
                        } else {
                            Intent intent = new Intent(ResultGptActivity.this, ReChangeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        export();
                    }
                } catch (Exception e) {
                    Toast.makeText(ResultGptActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.general:
                if(InitAdConfig.isOpenPayFlag()) {
                    if(ResponseUtils.isVipUser()) {
                        show();
                    } else {
                        Intent intent = new Intent(ResultGptActivity.this, ReChangeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    show();
                }
                break;
        }
    }

    /**
     * Shows a saving prompt and acts after a fixed 1500 ms delay. If save is already set, it only
     * dismisses the prompt and reports the article as exported. Otherwise it sets save and builds
     * a Records entry: div-wrapped content, title, current time, videoId and flag true. It then
     * starts both the Word conversion and the log upload, which update and save this same object
     * independently.
     */
    private void export() {
        promptDialog.showLoading("正在保存...");
        new android.os.Handler().postDelayed(() -> {
            if (save) {
                promptDialog.dismiss();
                Toast.makeText(ResultGptActivity.this, "文章已导出", Toast.LENGTH_SHORT).show();
            } else {
                save = true;
                Records records = new Records();
                // A reopened article keeps the id it was opened with, so the saved record carries
                // that id rather than none.
                if (id != -1) {
                    records.setId(id);
                }
                records.setContent("<div>" + content + "</div>");
                records.setTitle(title);
                records.setModify(new Date());
                records.setVideoId(videoId);
                records.setFlag(true);
                export(content, records);
                saveArticle(content, title, ".richHtml", records);
                promptDialog.dismiss();
            }

        }, 1500);
    }

    /**
     * Switches between the preview and the full text. It returns at once when tempContent equals
     * content, which holds for text of 200 characters or less and for every reopened article.
     */
    private void show() {
        if (StringUtils.equals(content, tempContent)) {
            return;
        }
        if (isMore) {
            isMore = false;
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + content + "<font color=#529DC6>收起</font>"));
        } else {
            isMore = true;
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + tempContent + "....  <font color=#529DC6>展示全部</font>"));
        }
    }

    /**
     * Writes an HTML page to a cache file named after the current time in milliseconds; the page
     * is the title in an h2, then the body framed by HtmlImgUtil's top and bottom strings and
     * passed through replaceImg. The file is uploaded with the user token and task html-to-doc.
     * The reply is downloaded into the "share" cache directory as a .doc with the same base name.
     * Connect, read and write timeouts are each 180000 ms, three minutes.
     */
    private void export(String content, Records records) {
        promptDialog.showLoading("");
        String htmlBody = HtmlImgUtil.replaceImg(HtmlImgUtil.topString() + content + HtmlImgUtil.botString());
        String html = "<h2>" + records.getTitle() + "</h2><br/><br/>" + htmlBody;
        String baseName = "" + System.currentTimeMillis();
        String htmlPath = FileUtils.createCacheFile("share", baseName + ".html", html);
        File file = new File(htmlPath);
        String pathDir = FileUtils.createCachePath("share");
        String fileName = baseName + ".doc";
        try {
            Log.e(TAG, "export: " + ResponseUtils.getUserToken());
            // The server converts the uploaded HTML into a Word document
            OkHttpUtils.post()
                    .url("https://vip.converter.example:8889/release/v1/convert")
                    .addParams("token", ResponseUtils.getUserToken())
                    .addParams("taskname", "html-to-doc")
                    .addFile("file", URLEncoder.encode(file.getName(), "utf-8"), file)
                    .build()
                    .connTimeOut(180000L)
                    .readTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .execute(new FileCallBack(pathDir, fileName) {
                        // The download is accepted only when the status is successful and the
                        // Content-Type header is exactly application/msword. A false return makes
                        // the library report the call through onError, so no other reply is kept
                        // as the .doc file.
                        @Override
                        public boolean validateReponse(Response response, int id) {
                            if (response.isSuccessful()) {
                                String respContentType = response.header("Content-Type");
                                if ("application/msword".equals(respContentType)) {
                                    return true;
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            promptDialog.dismiss();
                            file.delete();
                            save = false;
                            Toast.makeText(ResultGptActivity.this, "文章导出失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            promptDialog.dismiss();
                            file.delete();
                            records.setLocalPath(response.getAbsolutePath());
                            DB.saveOrUpdate(records);
                            Toast.makeText(ResultGptActivity.this, "文章导出成功", Toast.LENGTH_SHORT).show();
                            toIntent();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Clearing save here lets the user try the export again.
            promptDialog.dismiss();
            save = false;
            Log.e(TAG, "export: " + e);
        }
    }

    private void toIntent() {
        Intent intent = new Intent(this, SuccessActivity.class);
        startActivity(intent);
        finish();
    }

    private void toShare(String content) {
        // Hands the given text to the system share chooser as plain text.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * Sends the article to the upload log service with the HTML in the url field, the title as
     * file name, suffix ".richHtml" and app id "article". For code "0" the record is saved only if
     * requestNo is non-empty, after requestNo is stored as videoId and the returned url as key.
     * Any other code saves the record unchanged. A network error saves nothing and only dismisses
     * the prompt.
     */
    private void saveArticle(String content, String title, String suffix, Records records) {
        try {
            ReqUploadLogBean reqUploadLogBean = new ReqUploadLogBean();
            reqUploadLogBean.setUrl(content);
            reqUploadLogBean.setRequestNo("");
            reqUploadLogBean.setSuffix(suffix);
            reqUploadLogBean.setFileName(title);
            reqUploadLogBean.setToken(ResponseUtils.getUserToken());
            reqUploadLogBean.setAppId("article");
            RequestUpload.saveLogJson(reqUploadLogBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "saveArticle : " + e.getMessage());
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "saveArticle: " + realResponse);
                    promptDialog.dismiss();
                    RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                    if ("0".equals(respCommon.getCode())) {
                        RespUploadBean respUploadBean = new Gson().fromJson(realResponse, RespUploadBean.class);
                        String url = respUploadBean.getData().getUrl();
                        String requestNo = respUploadBean.getData().getRequestNo();
                        if (EmptyUtils.isNotEmpty(requestNo)) {
                            records.setVideoId(requestNo);
                            records.setKey(url);
                            DB.saveOrUpdate(records);
                        }
                    } else {
                        DB.saveOrUpdate(records);
                        EmptyUtils.isEmpty(respCommon.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveArticle: " + e);
            promptDialog.showError("处理异常");
        }
    }
}
