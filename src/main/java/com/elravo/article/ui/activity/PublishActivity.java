/*
 * Lets a user write an article title and an HTML body in a rich editor, then publish it as a local
 * record, a remote copy and a converted Word file. The body starts empty, comes from the intent
 * when isFrom is 1, or is reloaded from the temp_data.txt draft that every body change rewrites.
 * Publishing runs a login check, then checkLimit, then toPublish, which uploads each file
 * referenced in the body and swaps in the returned URLs, then export. export writes a cached HTML
 * file, saves the Records entry locally and remotely, opens the success screen and starts
 * html2Word on a background thread. The exit dialog and the back button send a save through the
 * same checkLimit path.
 */
package com.elravo.article.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.bean.FontColorBean;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.entity.Records;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.lz.HtmlImgUtil;
import com.elravo.article.system.GlideEngine;
import com.elravo.article.ui.adapter.FontColorAdapter;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.FontUtils;
import com.elravo.article.utils.KeyBoardUtils;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.RichUtils;
import com.elravo.article.utils.StatusBarUtil;
import com.elravo.article.utils.TxtUtil;
import com.elravo.article.utils.UploadHelper;
import com.elravo.article.utils.Utils;
import com.elravo.article.view.RichEditor;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.kongzue.dialog.v2.SelectDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqCheckQrcodeLimit;
import com.zsxf.framework.bean.req.ReqUploadLogBean;
import com.zsxf.framework.bean.req.ReqUserOss;
import com.zsxf.framework.bean.resp.RespUploadBean;
import com.zsxf.framework.request.RequestUpload;
import com.zsxf.framework.request.RequestUserOss;
import com.zsxf.framework.util.EmptyUtils;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The view ids listed on onClick reach it through the ButterKnife binding made in onCreate, not
 * through setOnClickListener calls; the interface only supplies the method signature.
 */
public class PublishActivity extends AppCompatActivity implements View.OnClickListener{

    private final String TAG = "PublishActivity";

    @BindView(R.id.button_image)
    ImageView button_image;
    @BindView(R.id.sub_button_item)
    LinearLayout sub_button_item;
    @BindView(R.id.button_font_size)
    ImageView buttonFontSize;
    @BindView(R.id.button_bold)
    ImageView buttonBold;
    @BindView(R.id.button_underline)
    ImageView buttonUnderline;
    @BindView(R.id.button_list_ol)
    ImageView buttonListOl;
    @BindView(R.id.button_list_ul)
    ImageView buttonListUl;
    @BindView(R.id.button_italic)
    ImageView buttonItalic;
    @BindView(R.id.button_justify_left)
    ImageView buttonJustifyLeft;
    @BindView(R.id.button_justify_center)
    ImageView buttonJustifyCenter;
    @BindView(R.id.button_justify_right)
    ImageView buttonJustifyRight;
    /**
     * Holds the article body as HTML; getHtml is read by the image limit check, the autosave, the
     * exit prompt and publishing, so all of them see the same live content.
     */
    @BindView(R.id.rich_Editor)
    RichEditor richEditor;
    @BindView(R.id.txt_publish)
    TextView txtPublish;
    @BindView(R.id.edit_title)
    TextView edit_title;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.loading_item)
    RelativeLayout loading_item;

    private String tempHtmlContent = "";

    //点击设置字号
    private int selectTextSize = 16;
    /**
     * Created in onCreate; checkLimit and export show it as a spinner, and each validation failure
     * in toPublish and each network callback in saveLog and saveArticle dismisses it.
     */
    private PromptDialog promptDialog;
    /**
     * Recomputed by both change listeners: true only when the title is non-empty and the body's
     * HTML renders to non-empty text, e.g. a blank title gives false whatever the body holds.
     */
    private boolean flag = false;
    private RxPermissions rxPermissions;
    /**
     * 0 while the size and colour panel is hidden and 1 while it is shown; the font size button
     * toggles it and the confirm button resets it to 0, keeping it in step with sub_button_item's
     * visibility.
     */
    private int fontFlag = 0;
    /**
     * Set by any body edit and by every title edit after the first; comfiredExit asks about saving
     * only when it is true.
     */
    private boolean isChange = false;

    private RecyclerView font_color_rec;
    private List<FontColorBean> mList = new ArrayList<>();
    private FontColorAdapter adapter;
    /**
     * Colour int resolved from the tapped swatch, not a resource id; it is applied at once on tap
     * and again when the panel's confirm button is pressed.
     */
    private int selectTextColor = 0;
    /**
     * src of an image to be swapped by a picker result; while it is empty a picked image is always
     * inserted at the cursor, and it is cleared after a swap.
     */
    private String currentUrl = "";

    /**
     * Read from the "isFrom" extra with 0 as default: 1 makes onCreate load the passed title and
     * content, and in toPublish 0 skips the database lookup and always builds a new record.
     */
    private int isFrom;
    private RangeSeekBar text_size_bar;

    /**
     * Lets afterTextChanged skip its first call only. initEditor registers the title watcher
     * before onCreate and initView fill the title with setText, so that programmatic fill is the
     * call skipped; from then on num stays 2 and every title change counts.
     */
    private int num = 1;
    /**
     * Extension of the last uploaded file with a leading dot, or empty; written in saveAndUpdate
     * just before saveLog reads it.
     */
    private String suffix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Must run before initEditor and initView, which use the bound views.
        ButterKnife.bind(this);

        // A missing extra gives 0, the new-article flow.
        isFrom = getIntent().getIntExtra("isFrom", 0);

        // The editor and title listeners are attached before the edit-mode content is set below,
        // so the setText there already reaches the title watcher, whose num counter absorbs it.
        initEditor();
        if (isFrom == 1) {
            //编辑
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            edit_title.setText("编辑");
            editName.setText(title);
            richEditor.setHtml(content);
        }

        // insertImage and the publish path use these two objects; both are created after
        // initEditor, whose listeners do not touch them.
        promptDialog = new PromptDialog(PublishActivity.this);
        rxPermissions = new RxPermissions(this);
        // initView runs after the edit-mode fill, so a draft restored through the "temp" extra
        // replaces any title and content set above.
        initView();

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000, true);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

    }

    /**
     * Restores the draft if asked, then builds the colour strip and the size slider of the hidden
     * formatting panel.
     */
    private void initView() {
        if (getIntent().getBooleanExtra("temp", false)) {
            // Same file and directory that changeSaveData writes on every body change; the title
            // comes from the "temp_title" extra, with null turned into an empty string.
            File file = new File(Utils.getRootDirPath(this) + "temp_data.txt");
            String html = TxtUtil.getFileContent(file);
            String temp_title = getIntent().getStringExtra("temp_title");
            richEditor.setHtml(html);
            editName.setText(StringUtils.isEmpty(temp_title) ? "" : temp_title);
        }
        // Starts hidden to match fontFlag 0.
        sub_button_item.setVisibility(View.GONE);

        mList = FontUtils.getFontColorList();
        font_color_rec = findViewById(R.id.font_color_rec);

        // One span in horizontal orientation lays the swatches out as a single scrolling row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        adapter = new FontColorAdapter(PublishActivity.this, mList);
        font_color_rec.setLayoutManager(layoutManager);
        font_color_rec.setAdapter(adapter);
        font_color_rec.setFocusable(false);
        font_color_rec.setNestedScrollingEnabled(false);

        // The bounds check ignores positions outside mList; getFontColor holds a colour resource
        // id that ContextCompat turns into an int, and the colour is applied to the editor right
        // away rather than waiting for the confirm button.
        adapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < mList.size()) {
                    selectTextColor = ContextCompat.getColor(PublishActivity.this, mList.get(position).getFontColor());
                    richEditor.setTextColor(selectTextColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        text_size_bar = findViewById(R.id.text_size_bar);
        // Pattern "0" shows the indicator value with no decimals.
        text_size_bar.setIndicatorTextDecimalFormat("0");
        text_size_bar.setProgress(4f);
        text_size_bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // BigDecimal.intValue drops the fraction, so a slider value of 18.7 gives size 18;
                // the size is applied on every change while dragging and kept for the confirm
                // button.
                selectTextSize = new BigDecimal(leftValue).intValue();
                richEditor.setFontSize(selectTextSize);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

    }

    private void initEditor() {
        // Default size 16 matches the starting value of selectTextSize.
        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color_b1b1b1));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPadding(10, 10, 10, 10);

        richEditor.setPlaceholder("请开始你的创作！~");

        // Runs on each body change: the draft is rewritten first, then the change mark and flag
        // are updated. flag also needs a trimmed non-empty title, and markup whose rendered text
        // is empty counts as no content.
        richEditor.setOnTextChangeListener((String text) -> {
            changeSaveData();
            isChange = true;
            if (TextUtils.isEmpty(editName.getText().toString().trim()))
                flag = false;
            else if (TextUtils.isEmpty(text))
                flag = false;
            else if (TextUtils.isEmpty(Html.fromHtml(text)))
                flag = false;
            else
                flag = true;
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips only the first call; see num.
                if (num == 1) {
                    num++;
                    return;
                }
                isChange = true;
                String name = s.toString();
                // Only renames an existing temp record; nothing is created here.
                changeTitle(name);
                // The body is checked first and then the untrimmed title, so a title of only
                // spaces counts as present here, unlike in the body listener, which trims it.
                String content = richEditor.getHtml();
                if (TextUtils.isEmpty(content))
                    flag = false;
                else if (TextUtils.isEmpty(Html.fromHtml(content)))
                    flag = false;
                else {
                    flag = true;
                    if (TextUtils.isEmpty(name))
                        flag = false;
                    else
                        flag = true;
                }
            }
        });

        // Mirrors the styles at the cursor on the toolbar: a button whose type name appears in
        // types gets the icon resource ending in an underscore, otherwise its plain icon.
        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {

                List<String> optionsList = new ArrayList<>();

                for (int i = 0; i < types.size(); i++)
                    optionsList.add(types.get(i).name()); // 这里得到需要设置为选定状态的按钮

                if (optionsList.contains("BOLD")) //加粗
                    buttonBold.setImageResource(R.mipmap.bold_);
                else
                    buttonBold.setImageResource(R.mipmap.bold);

                if (optionsList.contains("UNDERLINE")) //字体下划线
                    buttonUnderline.setImageResource(R.mipmap.underline_);
                else
                    buttonUnderline.setImageResource(R.mipmap.underline);

                // Ordered and unordered lists are shown as exclusive, each active one resetting
                // the other's icon. The UNORDEREDLIST check runs last, so if both names were
                // reported the bullet button ends highlighted.
                if (optionsList.contains("ORDEREDLIST")) {  //有序列表
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                    buttonListOl.setImageResource(R.mipmap.list_ol_);
                } else
                    buttonListOl.setImageResource(R.mipmap.list_ol);

                if (optionsList.contains("UNORDEREDLIST")) {  //无序列表
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                    buttonListUl.setImageResource(R.mipmap.list_ul_);
                } else
                    buttonListUl.setImageResource(R.mipmap.list_ul);

                if (optionsList.contains("ITALIC")) //字体斜体
                    buttonItalic.setImageResource(R.mipmap.italic_);
                else
                    buttonItalic.setImageResource(R.mipmap.italic);

                // The alignment checks run left, center, right, each active one resetting the
                // other two. With types holding only JUSTIFYCENTER, the left and right checks fall
                // to their else branches and only center ends highlighted; if several were
                // reported, the later check wins.
                if (optionsList.contains("JUSTIFYLEFT")) { //文本向左对齐
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left_);
                } else
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);

                if (optionsList.contains("JUSTIFYLEFT")) { //文本向左对齐
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left_);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                } else
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);

                if (optionsList.contains("JUSTIFYCENTER")) { //文本居中对齐
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center_);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                } else
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);

                if (optionsList.contains("JUSTIFYRIGHT")) { //文本向右对齐
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right_);
                } else
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);

            }
        });
    }

    @OnClick({R.id.button_font_size,
            R.id.button_bold,
            R.id.button_italic,
            R.id.button_underline,
            R.id.button_justify_left,
            R.id.button_justify_center,
            R.id.button_justify_right,
            R.id.button_list_ul,
            R.id.button_list_ol,
            R.id.button_rich_do,
            R.id.button_rich_undo,
            R.id.txt_publish,
            R.id.iv_back,
            R.id.button_image,
            R.id.color_button_confirm})
    @Override
    public void onClick(View view) {
        // Commands that change inline style or open the panel call againEdit first so the editor
        // holds focus and the keyboard is up; alignment, lists, undo and redo go straight to the
        // editor.
        switch (view.getId()) {
            case R.id.txt_publish:   //发布

                // Without login only a dialog appears and its confirm button starts login; with
                // login, checkLimit asks the server first and only its success response calls
                // toPublish.
                if (!ResponseUtils.isLogin()) {
                    SelectDialog.show(PublishActivity.this, "温馨提示", "请先登陆后使用", "确定",
                            (DialogInterface dialog, int which) -> toLogin(),
                            "取消",
                            (DialogInterface dialog, int which) -> {
                            }).setCanCancel(true);
                } else {
                    checkLimit();
                }

                break;
            case R.id.button_bold:
                againEdit();
                richEditor.setBold();

                break;
            case R.id.button_italic:
                againEdit();
                richEditor.setItalic();
                break;
            case R.id.button_underline:
                againEdit();
                richEditor.setUnderline();
                break;
            case R.id.button_justify_left:
                richEditor.setAlignLeft();

                break;
            case R.id.button_justify_center:
                richEditor.setAlignCenter();
                break;
            case R.id.button_justify_right:
                richEditor.setAlignRight();
                break;
            case R.id.button_rich_undo:
                richEditor.undo();
                break;
            case R.id.button_rich_do:
                richEditor.redo();
                break;
            case R.id.button_list_ul:
                richEditor.setBullets();
                break;
            case R.id.button_list_ol:
                richEditor.setNumbers();
                break;
            case R.id.button_image:
                insertImage();
                break;
            case R.id.iv_back:
                comfiredExit();
                break;

            case R.id.button_font_size:
                againEdit();
                // Toggles the panel and its icon together with fontFlag, so pressing twice returns
                // to the hidden state.
                if (fontFlag == 0) {
                    //未显示
                    buttonFontSize.setImageResource(R.mipmap.font_size_);
                    sub_button_item.setVisibility(View.VISIBLE);
                    fontFlag = 1;
                } else {
                    //已显示
                    buttonFontSize.setImageResource(R.mipmap.font_size);
                    fontFlag = 0;
                    sub_button_item.setVisibility(View.GONE);
                }
                break;

            // Applies the current size and colour again in one step and closes the panel,
            // resetting fontFlag so the next press opens it.
            case R.id.color_button_confirm:
                againEdit();
                sub_button_item.setVisibility(View.GONE);
                buttonFontSize.setImageResource(R.mipmap.font_size);
                richEditor.setFontSize(selectTextSize);
                richEditor.setTextColor(selectTextColor);
                fontFlag = 0;
                break;

            default:
                break;
        }
    }

    /**
     * Reached from checkLimit after promptDialog starts spinning, so each early return dismisses
     * it. The title check trims, the body check does not, and saveAndUpdate runs before any record
     * is built so the records get the uploaded URLs.
     */
    private void toPublish() {

        try {
            String title = editName.getText().toString();

            if (StringUtils.isTrimEmpty(title)) {
                promptDialog.dismiss();
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(richEditor.getHtml())) {
                promptDialog.dismiss();
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // 保存并更新数据
            String result = saveAndUpdate();
            // An empty return means saveAndUpdate caught an exception; a file that merely failed
            // to upload leaves its local path in a non-empty result.
            if (StringUtils.isEmpty(result)) {
                promptDialog.dismiss();
                Toast.makeText(this, "保存失败，请重试...", Toast.LENGTH_LONG).show();
                return;
            }
            // New articles skip the lookup and the record has no id, so export treats it as new.
            // Content is wrapped in a div, while export gets the unwrapped result for the HTML
            // file.
            if (isFrom == 0) {
                Records records = new Records();
                records.setContent("<div>" + result + "</div>");
                records.setTitle(title);
                records.setModify(new Date());
                records.setVideoId("");
                records.setKey("");
                export(result, title, records);
                return;
            }
            // A missing "id" extra looks up -1; a found record keeps its id and existing videoId
            // and key, and export then takes its update branch.
            Records existing = DB.findById(getIntent().getLongExtra("id", -1));
            if (existing != null) {
                existing.setContent("<div>" + result + "</div>");
                existing.setTitle(title);
                existing.setModify(new Date());
                export(result, title, existing);
                return;
            }
            // No stored record: a new one carries the "reqNo" and "url" extras as videoId and key,
            // empty when absent; if an id other than -1 was passed it is set too, so export still
            // sends it down the update path.
            Records records = new Records();
            records.setContent("<div>" + result + "</div>");
            records.setTitle(title);
            records.setModify(new Date());
            String reqNo = getIntent().getStringExtra("reqNo");
            String url = getIntent().getStringExtra("url");
            if (!StringUtils.isEmpty(reqNo))
                records.setVideoId(reqNo);
            else
                records.setVideoId("");
            if (!StringUtils.isEmpty(url))
                records.setKey(url);
            else
                records.setKey("");
            long articleId = getIntent().getLongExtra("id", -1);
            if (articleId != -1) {
                records.setId(articleId);
            }
            export(result, title, records);
        } catch (Exception e) {
            // Any failure is logged and its message shown as a toast.
            Log.e(TAG, "toPublish: " + e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Refuses once the body already holds 20 or more image URLs, e.g. with 20 images present a
     * toast appears and no picker opens; an empty body skips the count.
     */
    public void insertImage() {
        Log.d(TAG, "内容=" + richEditor.getHtml());
        if (!TextUtils.isEmpty(richEditor.getHtml())) {
            ArrayList<String> urlArrays = RichUtils.returnImageUrlsFromHtml(richEditor.getHtml());

            if (urlArrays != null && urlArrays.size() >= 20) {
                Toast.makeText(this, "最多添加20张照片~", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        againEdit();
        // RxPermissions emits true only when both storage permissions are granted; the
        // checkSelfPermission pair repeats that test before the picker opens with request code
        // 104, which imageHandler treats as a plain insert.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                //具有权限
                if (ActivityCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    imageHandler(PictureMimeType.ofImage(), 104);
                }
            } else {
                Toast.makeText(PublishActivity.this, "相册需要此权限~", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void toLogin() {
        // A result arriving with LoginUtil.LOGIN_CODE is handled in onActivityResult, which stores
        // the returned key as the user token.
        LoginUtil.toLogin(this, null);
    }

    /**
     * Opens the success screen with "new" set to "y" and finishes this activity, so the editor is
     * gone from the back stack.
     */
    private void toIntent() {
        Intent intent = new Intent(this, SuccessActivity.class);
        intent.putExtra("new", "y");
        startActivity(intent);
        supportFinishAfterTransition();
    }

    /**
     * Opens the gallery for a single image without cropping; only the first returned item is used.
     */
    private void imageHandler(int mode, int code) {
        try {
            PictureSelector.create(PublishActivity.this)
                    .openGallery(mode)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isEnablePreviewAudio(true)
                    .isEnableCrop(false)
                    .isZoomAnim(true)
                    .compressQuality(100)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .maxSelectNum(1)
                    .imageSpanCount(3)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result != null && result.size() > 0) {
                                String imagePath = result.get(0).getPath();
                                String realPath = result.get(0).getRealPath();
                                result.get(0).getCompressPath();
                                result.get(0).getAndroidQToPath();
                                FileUtils.getFileExtension(realPath);
                                // Files over 1024 * 1024 bytes (1,048,576) are refused with a
                                // dialog whose buttons both just close it, e.g. a 1.5 MB photo
                                // inserts nothing.
                                if (result.get(0).getSize() > 1024 * 1024) {
                                    SelectDialog.show(PublishActivity.this, "温馨提示", "图片文件过大，文件大小不能超过1M", "去压缩",
                                            (DialogInterface dialog, int which) -> {
                                            },
                                            "算了吧",
                                            (DialogInterface dialog, int which) -> {
                                            }).setCanCancel(true);
                                    return;
                                }
                                // Request code 104, or any code while currentUrl is empty, inserts
                                // at the cursor; only code 11 with currentUrl set swaps an
                                // existing image.
                                if (PictureMimeType.ofImage() == mode) {
                                    if (code == 104 || EmptyUtils.isEmpty(currentUrl)) {
                                        againEdit();
                                        // The inserted src is whatever getPath returned;
                                        // saveAndUpdate later treats it as a file path if it
                                        // starts with a slash and as a content URI otherwise.
                                        richEditor.insertImage(imagePath, "dachshund");
                                        KeyBoardUtils.openKeybord(editName, PublishActivity.this);
                                        // The scroll is deferred 200 ms and checks that the editor
                                        // still exists when it runs.
                                        richEditor.postDelayed(() -> {
                                            if (richEditor != null) {
                                                richEditor.scrollToBottom();
                                            }
                                        }, 200);
                                    } else {
                                        if (code == 11) {
                                            String newImgTag = richEditor.getInsertImage(imagePath, "dachshund");
                                            // The old tag must match this exact string, attribute
                                            // order included, for replace to change anything; if
                                            // it does not, the same HTML is set back and
                                            // currentUrl is still cleared.
                                            String oldImgTag = "<img src=\"" + currentUrl + "\" alt=\"dachshund\" width=\"100%\">";
                                            String newContent = richEditor.getHtml().replace(oldImgTag, newImgTag);
                                            richEditor.setHtml(newContent);
                                            currentUrl = "";
                                            KeyBoardUtils.openKeybord(editName, PublishActivity.this);
                                            richEditor.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (richEditor != null) {
                                                        richEditor.scrollToBottom();
                                                    }
                                                }
                                            }, 200);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the body HTML with each uploaded local file's path replaced by its remote URL, or an
     * empty string if anything throws, which toPublish reports as a save failure. Files are
     * handled in list order with progress messages, e.g. three files log "共有3文件要处理..." then
     * "文件已处理1/3" up to 3/3; a file whose upload returns nothing keeps its local path.
     */
    private String saveAndUpdate() {
        String content = richEditor.getHtml();
        try {
            List<String> results = RichUtils.getHtmlSrcOrHrefList(content);
            if (results != null && results.size() > 0) {
                showLoading(String.format("共有%s文件要处理...", results.size()));
                int index = 1;
                for (String path : results) {
                    File pathFile = new File(path);
                    String realPath = getRealPathFromUri(this, path);
                    // An empty lookup result falls back to the raw path.
                    if (!EmptyUtils.isNotEmpty(realPath)) {
                        realPath = path;
                    }
                    String uploadedUrl = UploadHelper.uploadFile(realPath);
                    showLoading(String.format("文件已处理%s/%s", index, results.size()));
                    if (EmptyUtils.isNotEmpty(uploadedUrl)) {
                        // 用上传后的地址替换本地路径
                        content = content.replace(path, uploadedUrl);
                        // Extension from the local name: "a.png" gives ".png", and a name without
                        // one leaves suffix empty so saveLog gets ".jpg".
                        suffix = FileUtils.getFileExtension(pathFile.getAbsolutePath());
                        if (EmptyUtils.isNotEmpty(suffix))
                            suffix = "." + suffix;
                        saveLog(uploadedUrl, pathFile.getName(), StringUtils.isEmpty(suffix) ? ".jpg" : suffix);
                        Log.e(TAG, "saveAndUpdate: " + content);
                    }
                    index++;
                }

                // The overlay is hidden here only when there was something to process, since only
                // then was it shown.
                closeLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return "";
        }
        return content;
    }

    /**
     * Shows the loading overlay and logs msg; saveAndUpdate calls it repeatedly to report
     * progress.
     */
    private void showLoading(String msg) {
        Log.d(TAG, "showLoading = " + msg);
        loading_item.setVisibility(View.VISIBLE);
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
    }

    /**
     * Strings starting with "/" are treated as file paths and returned unchanged; anything else is
     * parsed as a content URI and the first row's MediaStore DATA column is returned. Exceptions
     * reach the caller, and the finally block closes the cursor on every path.
     */
    public static String getRealPathFromUri(Context context, String contentUriStr) {
        Cursor cursor = null;
        try {

            if (contentUriStr.startsWith("/")) {
                return contentUriStr;
            } else {
                Uri contentUri = Uri.parse(contentUriStr);
                if (contentUri == null) return "";
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private void closeLoading() {
        loading_item.setVisibility(View.GONE);
    }

    /**
     * Gives the editor focus and asks KeyBoardUtils to open the keyboard, with editName as the
     * view argument, before a command that edits the body.
     */
    private void againEdit() {
        richEditor.focusEditor();
        KeyBoardUtils.openKeybord(editName, this);
    }

    /**
     * Builds the shareable HTML, stores the record and hands off to the success screen. The same
     * timestamp is stored as aid and passed to html2Word, which hands it to DB.updateStatus once
     * the Word file arrives.
     */
    private void export(String result, String title, Records records) {
        try {
            promptDialog.showLoading("");
            // The page is HtmlImgUtil's top and bottom strings around the body, passed through
            // replaceImg, then prefixed with the title as an h2 and two line breaks.
            String formatHtml = HtmlImgUtil.replaceImg(HtmlImgUtil.topString() + result + HtmlImgUtil.botString());
            // 拼接html文章标题
            formatHtml = "<h2>" + records.getTitle() + "</h2>" + "<br/>" + "<br/>" + formatHtml;
            String htmlName = System.currentTimeMillis() + "";
            // Written under the cache "share" folder with a millisecond timestamp plus ".html" as
            // its name.
            String htmlPath = com.elravo.article.lz.FileUtils.createCacheFile("share", htmlName + ".html", formatHtml);
            File htmlFile = new File(htmlPath);
            long currentTime = System.currentTimeMillis();
            records.setAid(currentTime);
            records.setLocalPath(htmlFile.getAbsolutePath());
            records.setFlag(false);
            // Records without an id are new: with the "cloud" extra they go through updateArticle
            // and a local save here, otherwise saveArticle uploads them and writes the local row
            // in its callback. Records with an id are updated remotely and locally at once.
            if (records.getId() == null) {
                if (getIntent().getBooleanExtra("cloud", false)) {
                    updateArticle(records);
                    // 更新本地数据库
                    DB.saveOrUpdate(records);
                } else {
                    // saveArticle reads the element with id "editor" from this HTML, so it gets
                    // formatHtml, not result; the file name ends in ".richHtml".
                    saveArticle(formatHtml, title + ".richHtml", ".richHtml", records);
                }
            } else {
                updateArticle(records);
                // 更新本地数据库
                DB.saveOrUpdate(records);
            }
            // These run without waiting for any network callback, so the success screen opens
            // while saveArticle or updateArticle may still be pending.
            promptDialog.dismiss();
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            toIntent();
            // Started after toIntent, so the conversion carries on in its own thread after this
            // activity finishes.
            html2Word(htmlFile, title, currentTime);
        } catch (Exception e) {
            Log.e(TAG, "export: " + e);
        }
    }

    /**
     * Sends the HTML file to a conversion service on a new thread and saves the reply as title +
     * ".doc" in the cache "share" folder. Each timeout is 180_000 ms, three minutes.
     * validateReponse accepts only a successful reply whose Content-Type equals
     * "application/msword" exactly, so any other reply goes to onError; on success DB.updateStatus
     * gets the saved path, the aid timestamp and -1L.
     */
    private void html2Word(File htm, String title, Long currentTime) {
        new Thread(() -> {
            try {
                String dir = com.elravo.article.lz.FileUtils.createCachePath("share");
                String name = title + ".doc";
                // The multipart file name is URL-encoded as UTF-8; the timestamp name chosen by
                // export passes through unchanged.
                OkHttpUtils.post()
                        .url("https://convert.example:8889/release/v1/convert")
                        .addParams("token", ResponseUtils.getUserToken())
                        .addParams("taskname", "html-to-doc")
                        .addFile("file", URLEncoder.encode(htm.getName(), "utf-8"), htm)
                        .build()
                        .connTimeOut(180_000)
                        .readTimeOut(180_000)
                        .writeTimeOut(180_000)
                        .execute(new FileCallBack(dir, name) {
                            @Override
                            public boolean validateReponse(Response response, int id) {
                                if (response.isSuccessful()) {
                                    return "application/msword".equals(response.header("Content-Type"));
                                }
                                return false;
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                if (!StringUtils.isEmpty(response.getAbsolutePath()))
                                    DB.updateStatus(response.getAbsolutePath(), currentTime, -1L);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(PublishActivity.this, "文章导出失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "export: " + e);
            }
        }).start();
    }

    /**
     * Called on every body change. Rewrites temp_data.txt with the full HTML, which initView
     * reloads when started with the "temp" extra, then makes sure one record with videoId "temp"
     * exists. That record is created only when none is found, so its content is the first
     * non-empty autosave while the file keeps the latest; an empty body leaves both untouched.
     */
    private void changeSaveData() {
        try {
            String content = richEditor.getHtml();
            if (StringUtils.isEmpty(content))
                return;
            TxtUtil.writeTxtToFile(content, Utils.getRootDirPath(this), "temp_data.txt");

            String title = editName.getText().toString();
            Records records = DB.findOne("temp");

            if (records != null)
                return;
            records = new Records();
            records.setContent("<div>" + content + "</div>");
            records.setTitle(title);
            records.setModify(new Date());
            records.setVideoId("temp");
            records.setKey("");
            DB.saveOrUpdate(records);
        } catch (Exception e) {
            Log.e(TAG, "changeSaveData: " + e);
        }
    }

    /**
     * Keeps the temp record's title in step with the title field; with no temp record yet it does
     * nothing.
     */
    private void changeTitle(String title) {
        Records records = DB.findOne("temp");
        if (records == null)
            return;
        records.setTitle(title);
        DB.saveOrUpdate(records);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first so the share SDK receives every result, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // A login result with a non-empty "resultKey" extra replaces the stored user token; an
        // empty key keeps the old one.
        if (requestCode == LoginUtil.LOGIN_CODE && data != null) {
            try {
                String key = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(key))
                    ResponseUtils.setUserToken(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports one uploaded file, its remote URL, local name and suffix, to the server under app id
     * "article". Either callback dismisses promptDialog and hides the overlay; a "0" code is the
     * success case, and the reply is otherwise only logged.
     */
    private void saveLog(String url, String name, String suffix) {
        try {
            ReqUploadLogBean request = new ReqUploadLogBean();
            request.setUrl(url);
            request.setRequestNo("");
            request.setSuffix(suffix);
            request.setFileName(name);
            request.setToken(ResponseUtils.getUserToken());
            request.setAppId("article");
            RequestUpload.saveLog(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "resp : " + e.getMessage());
                    promptDialog.dismiss();
                    closeLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    // getRealResponse unwraps the raw reply before Gson reads its common code.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    closeLoading();
                    Log.e(TAG, "resp : " + resp);
                    RespCommon common = new Gson().fromJson(resp, RespCommon.class);
                    if ("0".equals(common.getCode())) {
                        RespUploadBean bean = new Gson().fromJson(resp, RespUploadBean.class);
                        bean.getData().getUrl();
                        EmptyUtils.isNotEmpty(bean.getData().getRequestNo());
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveLog: " + e);
            promptDialog.showError("处理异常");
        }
    }

    /**
     * Asks the server whether this user may still publish, and only the reply decides what
     * follows. Code "0" shows the spinner and runs toPublish, "9999" means the quota is used up,
     * and any other code shows the server's message, or a default one when it is empty. The exit
     * dialog's save button comes through here too.
     */
    private void checkLimit() {
        try {
            ReqCheckQrcodeLimit request = new ReqCheckQrcodeLimit();
            request.setAppId("article");
            request.setToken(ResponseUtils.getUserToken());
            RequestUpload.checkLimit(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    closeLoading();
                    SelectDialog.show(PublishActivity.this, "温馨提示", "处理异常请稍后重试！", "确定",
                            (DialogInterface dialog, int which) -> {
                            },
                            "取消",
                            (DialogInterface dialog, int which) -> {
                            }).setCanCancel(true);
                }

                @Override
                public void onResponse(String response, int i) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    RespCommon common = new Gson().fromJson(resp, RespCommon.class);
                    if ("0".equals(common.getCode())) {
                        promptDialog.showLoading("");
                        toPublish();
                    } else if ("9999".equals(common.getCode())) {
                        // With paying enabled the user may open the recharge screen or decline,
                        // and declining closes this editor; otherwise only an error prompt
                        // appears.
                        if (InitAdConfig.isOpenPayFlag()) {
                            // 提示充值
                            closeLoading();
                            SelectDialog.show(PublishActivity.this, "温馨提示", "使用次数不足,成为会员解锁此功能！", "立即充值",
                                    (DialogInterface dialog, int which) -> {
                                        PublishActivity.this.startActivity(new Intent(PublishActivity.this, ReChangeActivity.class));
                                    },
                                    "不用了",
                                    (DialogInterface dialog, int which) -> {
                                        PublishActivity.this.supportFinishAfterTransition();
                                    }).setCanCancel(true);
                        } else {
                            closeLoading();
                            promptDialog.showError("使用次数不足");
                        }
                    } else {
                        closeLoading();
                        String msg = common.getMsg();
                        String errorText = EmptyUtils.isEmpty(msg) ? "上传异常，请稍后重试" : msg;
                        SelectDialog.show(PublishActivity.this, "温馨提示", errorText, "确定",
                                (DialogInterface dialog, int which) -> {
                                },
                                "取消",
                                (DialogInterface dialog, int which) -> {
                                }).setCanCancel(true);
                        promptDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "checkLimit: " + e);
        }
    }

    /**
     * Uploads the article body as a remote copy: Jsoup parses the formatted page and the inner
     * HTML of the element with id "editor" goes in the url field, with title + ".richHtml" as file
     * name. Code "0" with a non-empty requestNo stores requestNo as videoId and the returned URL
     * as key, then saves locally; any other non-"0" code saves the record without them. A "0"
     * reply without requestNo, and onError, leave the local database unchanged.
     */
    private void saveArticle(String result, String title, String suffix, Records records) {
        try {
            Document doc = Jsoup.parse(result);
            Element editor = doc.getElementById("editor");
            ReqUploadLogBean request = new ReqUploadLogBean();
            request.setUrl(editor.html());
            request.setRequestNo("");
            request.setSuffix(suffix);
            request.setFileName(title);
            request.setToken(ResponseUtils.getUserToken());
            request.setAppId("article");
            RequestUpload.saveLogJson(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "resp : " + e.getMessage());
                    promptDialog.dismiss();
                    closeLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    closeLoading();
                    RespCommon common = new Gson().fromJson(resp, RespCommon.class);
                    if ("0".equals(common.getCode())) {
                        RespUploadBean bean = new Gson().fromJson(resp, RespUploadBean.class);
                        String uploadUrl = bean.getData().getUrl();
                        String requestNo = bean.getData().getRequestNo();
                        if (EmptyUtils.isNotEmpty(requestNo)) {
                            // 保存至本地数据库
                            records.setVideoId(requestNo);
                            records.setKey(uploadUrl);
                            DB.saveOrUpdate(records);
                        }
                    } else {
                        // 未保存成功也更新本地数据库
                        DB.saveOrUpdate(records);
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveLog: " + e);
            promptDialog.showError("处理异常");
        }
    }


    /**
     * Prompts only when something was edited and the body is non-empty; "保存" runs the whole
     * publish chain through checkLimit and "退出" closes without saving. With no edits or an empty
     * body it closes at once.
     */
    private void comfiredExit() {
        boolean shouldSave = (isChange && richEditor != null && !StringUtils.isEmpty(richEditor.getHtml()));
        if (shouldSave) {
            SelectDialog.show(PublishActivity.this, "温馨提示", "是否保存当前内容？", "保存",
                    (DialogInterface dialog, int which) -> {
                        checkLimit();
                    },
                    "退出",
                    (DialogInterface dialog, int which) -> {
                        supportFinishAfterTransition();
                    }).setCanCancel(true);
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Sends the record's div-wrapped content, title and videoId as requestNo, with the user token
     * and channel number; the reply is only logged, and export saves locally whatever the outcome.
     */
    private void updateArticle(Records records) {
        try {
            ReqUserOss request = new ReqUserOss();
            request.setAppId("article");
            request.setContent(records.getContent());
            request.setFileName(records.getTitle());
            request.setRequestNo(records.getVideoId());
            request.setToken(ResponseUtils.getUserToken());
            request.setAppCode("1.1.7");
            // Channel number from SPUtils key "app_channel_no", with a fixed fallback when unset.
            request.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            RequestUserOss.updateData(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    // 解析响应数据
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    // isSuccess decides only whether the success line is logged; nothing else
                    // depends on it.
                    if (ResponseUtils.isSuccess(resp)) {
                        Log.d(TAG, "onResponse: " + "云端更新成功");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "updateArticle: " + e);
        }
    }

    /**
     * Back goes through the same save prompt instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        comfiredExit();
    }
}
