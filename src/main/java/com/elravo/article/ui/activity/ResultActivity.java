/*
 * Shows one article for a keyword, either fetched by a search request or passed in through the
 * intent to be reopened, and lets the user change, share, export, copy, edit or expand it.
 * onCreate either fills the text fields from intent extras or calls search. The search callback
 * stores the returned rows and passes them to htmlBuild, which picks one at random and sets
 * content, tempContent and improtContent. onClick gates every action on hasData and, when the pay
 * flag is on, on VIP status. Export waits 1.5 s, then uploads an HTML file for conversion to .doc
 * and separately logs the article; each path can save the same Records object through DB.
 */
package com.elravo.article.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.elravo.article.http.RequestBySearch;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.lz.HtmlImgUtil;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUploadLogBean;
import com.zsxf.framework.bean.resp.RespUploadBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestUpload;
import com.zsxf.framework.util.EmptyUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.general)
    TextView general;
    @BindView(R.id.keyword)
    TextView keyword;
    @BindView(R.id.web_view_title)
    TextView web_view_title;
    private PromptDialog promptDialog;
    /**
     * Rows from the last successful search; btn_change draws again from all of them, not only from
     * the rows whose title matches.
     */
    private List<VideoInfoBean> articles = new ArrayList<>();
    /**
     * content is the full HTML body with the keyword in red. tempContent is its first 200
     * characters, or the whole body when it is shorter. improtContent is the plain text used for
     * sharing and copying.
     */
    private String content = "", tempContent = "", improtContent = "", key = "", title = "", videoId = "";
    /**
     * Database id of a reopened article; -1 marks a new article, so export leaves the record's id
     * unset.
     */
    private Long id = -1L;
    /**
     * save blocks a repeat export once one has started and is cleared again when the conversion
     * fails. hasData gates all clicks. isMore is true while the shortened text is shown.
     */
    private boolean save = false, hasData = false, isMore = true;
    private int screenWidth, screenHeight;
    private final String TAG = "ResultActivity";
    private Animation animation;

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
        findViewById(R.id.iv_back).setOnClickListener(v -> supportFinishAfterTransition());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // When present, the temp extra replaces the title bar text.
        String temp = getIntent().getStringExtra("temp");
        if (!StringUtils.isEmpty(temp)) {
            web_view_title.setText(temp);
        }
        key = getIntent().getStringExtra("key");
        if (!StringUtils.isEmpty(key)) {
            keyword.setText("关键词：" + key);
            keyword.setVisibility(View.VISIBLE);
        } else {
            keyword.setVisibility(View.GONE);
        }
        // Any non-empty update extra means an existing article is being reopened: its HTML is
        // shown as is and no search runs.
        String update = getIntent().getStringExtra("update");
        if (!StringUtils.isEmpty(update)) {
            hasData = true;
            general.setText("");
            title = getIntent().getStringExtra("title");
            id = getIntent().getLongExtra("id", -1);
            content = getIntent().getStringExtra("content");
            // Because tempContent equals content here, show() returns at once, so a reopened
            // article never toggles between short and full.
            tempContent = content;
            // Wrapping the HTML in a div lets text() on that element produce the plain text used
            // for share and copy.
            Document doc = Jsoup.parse("<div>" + content + "</div>");
            improtContent = doc.select("div").text();
            general.setText(Html.fromHtml("正文文章：<br/><br/>" + content));
            return;
        }
        // With no update extra, a search runs even when key is null or empty.
        search(key);
    }

    /**
     * Requests rows for the keyword asynchronously; the loading dialog stays up until the callback
     * or the catch dismisses it.
     */
    private void search(final String key) {
        try {
            promptDialog.showLoading("生成中...");
            general.setText("");
            RequestBySearch.search(key, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "onError: " + e);
                    general.setText("网络异常，请稍后重试...");
                    general.setGravity(Gravity.CENTER);
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // When the response is not a success, hasData keeps its previous value and the
                    // network error text is shown.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        promptDialog.dismiss();
                        List<VideoInfoBean> rows = new Gson().fromJson(realResponse, RespVideoBean.class).getRows();
                        // An empty result clears hasData, so every button then only shows the
                        // no-data toast.
                        if (rows.size() == 0) {
                            general.setText("该关键词暂时无法生成，请在意见反馈中提醒，稍后补充进库");
                            general.setGravity(Gravity.CENTER);
                            hasData = false;
                            return;
                        }
                        // All rows are kept in articles, but the first pick prefers rows whose
                        // title contains the key; for example, 5 rows with 2 matching titles give
                        // a random one of those 2.
                        articles = rows;
                        hasData = true;
                        List<VideoInfoBean> matching = new ArrayList<>();
                        for (VideoInfoBean video : rows) {
                            if (video.getTitle().contains(key)) {
                                matching.add(video);
                            }
                        }
                        if (matching.size() > 0) {
                            htmlBuild(matching);
                        } else {
                            htmlBuild(rows);
                        }
                    } else {
                        promptDialog.dismiss();
                        general.setText("网络异常，请稍后重试...");
                        general.setGravity(Gravity.CENTER);
                    }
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
     * Picks one candidate at random, trims trailing boilerplate from its description, marks the
     * keyword in red and shows either the full body or its first 200 characters. candidates must
     * be non-empty, because nextInt(0) throws.
     */
    private void htmlBuild(List<VideoInfoBean> candidates) {
        String newKey = "<font color=#FF0000>" + key + "</font>";
        int position = new Random().nextInt(candidates.size());
        title = candidates.get(position).getTitle();
        videoId = candidates.get(position).getVideoId();
        String textBody = candidates.get(position).getDescription();
        // Each cut keeps the text before the last occurrence of its marker, applied in the order
        // QQ, 来源：, 注：; for example, "正文来源：某处" becomes "正文".
        if (textBody.contains("QQ")) {
            int index = textBody.lastIndexOf("QQ");
            textBody = textBody.substring(0, index);
        }
        if (textBody.contains("来源：")) {
            int index = textBody.lastIndexOf("来源：");
            textBody = textBody.substring(0, index);
        }
        if (textBody.contains("注：")) {
            int index = textBody.lastIndexOf("注：");
            textBody = textBody.substring(0, index);
        }
        // The plain text for share and copy is taken before the indent and the keyword markup are
        // added.
        improtContent = textBody;
        // Eight &nbsp; entities indent the first line, and every occurrence of the key is wrapped
        // in a red font tag.
        content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + textBody.replace(key, newKey);
        // The 200-character limit counts HTML markup and &nbsp; entities as characters; for
        // example, a content length of 350 gives a 200-character tempContent followed by the
        // "展示全部" link.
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
     * Handles general and the five buttons; ResultActivity_ViewBinding routes their clicks here.
     */
    @OnClick({R.id.btn_change, R.id.btn_shared, R.id.btn_word, R.id.btn_edit, R.id.btn_copy, R.id.general})
    @Override
    public void onClick(View v) {
        // No action works until an article is loaded, either by search or from the update extras.
        if (!hasData) {
            Toast.makeText(ResultActivity.this, "暂无数据，请重新搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_change:
                // articles is still empty for a reopened article, so change then only shows the
                // no-more toast.
                if (articles.size() > 0) {
                    general.startAnimation(animation);
                    htmlBuild(articles);
                } else {
                    Toast.makeText(ResultActivity.this, "没有更多相关文章了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_shared:
                // Share, export, copy, edit and expand share one rule: with the pay flag on,
                // non-VIP users are sent to ReChangeActivity instead.
                if (InitAdConfig.isOpenPayFlag()) {
                    if (ResponseUtils.isVipUser()) {
                        toShare(improtContent);
                    } else {
                        startActivity(new Intent(this, ReChangeActivity.class));
                    }
                } else {
                    toShare(improtContent);
                }
                break;
            case R.id.btn_word:
                // This catch covers only exceptions thrown while scheduling the export, not those
                // thrown inside the delayed task.
                try {
                    if (InitAdConfig.isOpenPayFlag()) {
                        if (ResponseUtils.isVipUser()) {
                            export();
                        } else {
                            startActivity(new Intent(this, ReChangeActivity.class));
                        }
                    } else {
                        export();
                    }
                } catch (Exception e) {
                    Toast.makeText(ResultActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_copy:
                if (InitAdConfig.isOpenPayFlag()) {
                    if (ResponseUtils.isVipUser()) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(improtContent);
                        Toast.makeText(ResultActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(this, ReChangeActivity.class));
                    }
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(improtContent);
                    Toast.makeText(ResultActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_edit:
                if (InitAdConfig.isOpenPayFlag()) {
                    if (ResponseUtils.isVipUser()) {
                        Intent intent = new Intent(ResultActivity.this, PublishActivity.class);
                        intent.putExtra("title", !StringUtils.isEmpty(title) ? title : "");
                        // PublishActivity receives the marked-up HTML wrapped in a div rather than
                        // the plain text, plus isFrom 1 and the key.
                        intent.putExtra("content", "<div>" + content + "</div>");
                        intent.putExtra("isFrom", 1);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, ReChangeActivity.class));
                    }
                } else {
                    Intent intent = new Intent(ResultActivity.this, PublishActivity.class);
                    intent.putExtra("title", !StringUtils.isEmpty(title) ? title : "");
                    intent.putExtra("content", "<div>" + content + "</div>");
                    intent.putExtra("isFrom", 1);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
                break;
            // Tapping the article text toggles between the short and the full view.
            case R.id.general:
                if (InitAdConfig.isOpenPayFlag()) {
                    if (ResponseUtils.isVipUser()) {
                        show();
                    } else {
                        startActivity(new Intent(this, ReChangeActivity.class));
                    }
                } else {
                    show();
                }
                break;
        }
    }

    /**
     * Waits 1.5 s behind a loading dialog. If save is clear, it builds a Records row and starts
     * both the .doc conversion and the log upload; otherwise it only reports the article as
     * exported.
     */
    private void export() {
        promptDialog.showLoading("正在保存...");
        new Handler().postDelayed(() -> {
            if (save) {
                promptDialog.dismiss();
                Toast.makeText(ResultActivity.this, "文章已导出", Toast.LENGTH_SHORT).show();
            } else {
                save = true;
                Records record = new Records();
                // A reopened article's record carries its existing id; a new article's record
                // leaves the id unset.
                if (id != -1) {
                    record.setId(id);
                }
                record.setContent("<div>" + content + "</div>");
                record.setTitle(title);
                record.setModify(new Date());
                record.setVideoId(videoId);
                record.setFlag(true);
                // Both calls are asynchronous and share this one record object. Whichever callback
                // saves later also carries the other's changes: localPath from the conversion,
                // videoId and key from the log upload.
                export(content, record);
                saveArticle(content, title, ".richHtml", record);
                // The dialog is dismissed as soon as both requests have been started, before
                // either one responds.
                promptDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Does nothing when content equals tempContent, which is the case for bodies of 200 characters
     * or fewer and for reopened articles.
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
     * Writes the titled HTML to a share cache file named by the current millis and uploads it with
     * the user token. The reply is downloaded into the same share cache directory under that base
     * name; for example, base name N gives N.html and N.doc.
     */
    private void export(String content, Records record) {
        promptDialog.showLoading("");
        String htmlBody = HtmlImgUtil.replaceImg(HtmlImgUtil.topString() + content + HtmlImgUtil.botString());
        String html = "<h2>" + record.getTitle() + "</h2><br/><br/>" + htmlBody;
        String baseName = System.currentTimeMillis() + "";
        String htmlPath = FileUtils.createCacheFile("share", baseName + ".html", html);
        final File file = new File(htmlPath);
        String pathDir = FileUtils.createCachePath("share");
        final String fileName = baseName + ".doc";
        try {
            Log.e(TAG, "export: start");
            // Three-minute connect, read and write timeouts (3 * 60 * 1000 = 180000 ms) allow time
            // for slow conversions.
            OkHttpUtils.post()
                    .url("https://convert.service.example:8889/release/v1/convert")
                    .addParams("token", ResponseUtils.getUserToken())
                    .addParams("taskname", "html-to-doc")
                    .addFile("file", URLEncoder.encode(file.getName(), "utf-8"), file)
                    .build()
                    .connTimeOut(3 * 60 * 1000L)  //连接超时
                    .readTimeOut(3 * 60 * 1000L)   //读取超时
                    .writeTimeOut(3 * 60 * 1000L)  //写入超时
                    .execute(new FileCallBack(pathDir, fileName) {
                        @Override
                        public boolean validateReponse(Response response, int id) {
                            if (response.isSuccessful()) {
                                return "application/msword".equals(response.header("Content-Type"));
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            promptDialog.dismiss();
                            // The temporary HTML file is deleted on both outcomes; clearing save
                            // here lets the user try the export again.
                            file.delete();
                            save = false;
                            Toast.makeText(ResultActivity.this, "文章导出失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            promptDialog.dismiss();
                            file.delete();
                            // The .doc path is stored on the record before it is saved, and then
                            // SuccessActivity replaces this screen.
                            record.setLocalPath(response.getAbsolutePath());
                            DB.saveOrUpdate(record);
                            Toast.makeText(ResultActivity.this, "文章导出成功", Toast.LENGTH_SHORT).show();
                            toIntent();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            promptDialog.dismiss();
            save = false;
            Log.e(TAG, "export: " + e);
        }
    }

    /**
     * Calling finish() keeps Back from returning to this result screen.
     */
    private void toIntent() {
        Intent intent = new Intent(ResultActivity.this, SuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shares the plain text through the system chooser.
     */
    private void toShare(String contents) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Uploads the article HTML, wrapped in a div, with the title as file name and the given
     * suffix. On code "0" with a non-empty requestNo, the record's videoId is replaced by that
     * requestNo and its key is set to the returned url before saving.
     */
    private void saveArticle(String urlBody, String title, String suffix, Records records) {
        try {
            urlBody = "<div>" + urlBody + "</div>";
            ReqUploadLogBean bodyBean = new ReqUploadLogBean();
            bodyBean.setUrl(urlBody);
            bodyBean.setRequestNo("");
            bodyBean.setSuffix(suffix);
            bodyBean.setFileName(title);
            bodyBean.setToken(ResponseUtils.getUserToken());
            bodyBean.setAppId("article");
            RequestUpload.saveLogJson(bodyBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request saves nothing here; only the conversion path may still save
                    // the record.
                    Log.e(TAG, "resp : " + e.getMessage());
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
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
                        // A non-zero code still saves the record, with its videoId from the search
                        // left unchanged.
                        DB.saveOrUpdate(records);
                        EmptyUtils.isEmpty(respCommon.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveLog: " + e);
            promptDialog.showError("处理异常");
        }
    }
}
