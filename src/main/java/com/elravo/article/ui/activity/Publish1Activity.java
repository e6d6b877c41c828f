/*
 * Hosts an editor for writing or changing an article: a title field and a RichEditor, a row of
 * formatting buttons, and a panel for font size and color that can be shown or hidden. onCreate
 * binds the views and calls initEditor. When isFrom is 1 it then loads the passed title and HTML
 * into the fields, and initView fills the color strip and the size bar last. Listeners on the
 * title and the body keep the shared flag true only when both are non-empty, and the publish click
 * reads that flag before starting ResultActivity with title, content and key extras. A style-state
 * listener copies the editor's active styles onto the button icons.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.bean.FontColorBean;
import com.elravo.article.ui.adapter.FontColorAdapter;
import com.elravo.article.utils.FontUtils;
import com.elravo.article.utils.KeyBoardUtils;
import com.elravo.article.view.RichEditor;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick serves every button. The binding class sends
 * each bound click there.
 */
public class Publish1Activity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.rich_Editor)
    RichEditor richEditor;
    @BindView(R.id.txt_publish)
    TextView txtPublish;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.button_bold)
    ImageView buttonBold;
    @BindView(R.id.button_underline)
    ImageView buttonUnderline;
    @BindView(R.id.button_list_ul)
    ImageView buttonListUl;
    @BindView(R.id.button_list_ol)
    ImageView buttonListOl;
    @BindView(R.id.button_font_size)
    ImageView buttonFontSize;
    @BindView(R.id.button_italic)
    ImageView buttonItalic;
    @BindView(R.id.button_justify_left)
    ImageView buttonJustifyLeft;
    @BindView(R.id.button_justify_center)
    ImageView buttonJustifyCenter;
    @BindView(R.id.button_justify_right)
    ImageView buttonJustifyRight;
    @BindView(R.id.sub_button_item)
    LinearLayout sub_button_item;

    private RangeSeekBar text_size_bar;
    /**
     * Last size picked on the size bar. It is applied at once and again on confirm, and starts at
     * 16 to match the editor font size set in initEditor.
     */
    private int selectTextSize = 16;
    /**
     * The listeners in initEditor set this true only when both the title and the rendered body
     * hold text. Publishing is refused while it is false, and it starts false.
     */
    private boolean flag = false;
    /**
     * 0 while the size/color panel is hidden, 1 while it is shown. The font size button toggles it
     * and confirm sets it back to 0.
     */
    private int fontFlag = 0; //字体Flag
    @BindView(R.id.edit_title)
    TextView edit_title;
    /**
     * Read from the intent extra, with 0 when the extra is absent. 0 publishes a new article with
     * the title as its key. Any other value publishes as an edit, and only 1 also loads the passed
     * title and content.
     */
    private int isFrom;
    private RecyclerView font_color_rec;
    private FontColorAdapter adapter;
    private List<FontColorBean> mList = new ArrayList<>();
    /**
     * Color value resolved from the last tapped swatch. It stays 0 until a swatch is tapped, and
     * confirm applies it either way.
     */
    private int selectTextColor = 0;
    private String currentUrl ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        isFrom = getIntent().getIntExtra("isFrom", 0);
        initEditor();
        // In edit mode the header text is swapped, and the title and HTML content from the intent
        // are put into the two fields.
        if (isFrom == 1) {
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            edit_title.setText("编辑");
            editName.setText(title);
            richEditor.setHtml(content);
        }
        initView();
    }



    /**
     * Hides the size/color panel, fills the one-row color strip with FontUtils' list, and sets up
     * the size bar whose changes go straight to the editor.
     */
    private void initView() {
        sub_button_item.setVisibility(View.GONE);
        mList =  FontUtils.getFontColorList();
        font_color_rec = findViewById(R.id.font_color_rec);
        // One span with horizontal orientation gives a single scrolling row of swatches.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        adapter = new FontColorAdapter(this, mList);
        font_color_rec.setLayoutManager(manager);
        font_color_rec.setAdapter(adapter);
        font_color_rec.setFocusable(false);
        font_color_rec.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(position -> {
            try{
                // Positions below 0 or at or past mList.size() are ignored, so with a 10-entry
                // list only 0 to 9 change the color. The entry holds a color resource id, which
                // ContextCompat turns into the actual color.
                if (!(position < 0 || position >= mList.size())) {
                    selectTextColor = ContextCompat.getColor(Publish1Activity.this, mList.get(position).getFontColor());
                    richEditor.setTextColor(selectTextColor);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        });

        text_size_bar = findViewById(R.id.text_size_bar);
        // The indicator shows whole numbers, matching the whole-number size that onRangeChanged
        // passes on.
        text_size_bar.setIndicatorTextDecimalFormat("0");
        text_size_bar.setProgress(4);
        text_size_bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // BigDecimal.intValue drops the fraction, so a left thumb at 5.7 gives size 5. The
                // size is applied to the editor now and kept for confirm.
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

    /**
     * Gives the editor its base look (size 16, grey text, white background, padding, placeholder)
     * and registers three listeners. One reacts to body changes, one to title changes, and one to
     * style-state changes that drive the button icons.
     */
    private void initEditor() {
        richEditor.setEditorFontSize(16);
        richEditor.setEditorFontColor(getResources().getColor(R.color.color_b1b1b1));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPadding(10, 10, 10, 10);
        richEditor.setPlaceholder("请开始你的创作！~");
        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.e("富文本文字变动", text);
                // A blank or whitespace-only title clears flag without looking at the body.
                String title = editName.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    flag = false;
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    flag = false;
                } else {
                    // The body comes as HTML, so it is rendered with Html.fromHtml. Markup that
                    // renders to an empty string leaves flag false even though the HTML string
                    // itself is not empty.
                    Spanned newText = Html.fromHtml(text);
                    if (TextUtils.isEmpty(newText)) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
            }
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
                // A title change checks the body first. An empty HTML string, or one that renders
                // to nothing, clears flag and returns. Only after that does the title decide.
                String newHtml = richEditor.getHtml();
                if (TextUtils.isEmpty(newHtml)) {
                    flag = false;
                    return;
                } else {
                    Spanned newText = Html.fromHtml(newHtml);
                    if (TextUtils.isEmpty(newText)) {
                        flag = false;
                        return;
                    } else {
                        flag = true;
                    }
                }
                // The title is not trimmed here, so a title of only spaces sets flag true. The
                // publish click still turns that title away through StringUtils.isTrimEmpty.
                if (TextUtils.isEmpty(s.toString())) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        });
        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // Turns the active styles into their enum names so each button below is checked by
                // name against this list.
                ArrayList<String> listname = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    listname.add(types.get(i).name());
                }
                // The resource with the trailing underscore is set while the style is active, and
                // the plain one otherwise.
                if (listname.contains("BOLD")) {
                    buttonBold.setImageResource(R.mipmap.bold_);
                } else {
                    buttonBold.setImageResource(R.mipmap.bold);
                }
                if (listname.contains("UNDERLINE")) {
                    buttonUnderline.setImageResource(R.mipmap.underline_);
                } else {
                    buttonUnderline.setImageResource(R.mipmap.underline);
                }
                // The two list buttons affect each other. An active ordered list resets the bullet
                // icon, and the unordered check runs after it, so when both names are present the
                // unordered list ends up highlighted.
                if (listname.contains("ORDEREDLIST")) {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                    buttonListOl.setImageResource(R.mipmap.list_ol_);
                } else {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                }
                if (listname.contains("UNORDEREDLIST")) {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                    buttonListUl.setImageResource(R.mipmap.list_ul_);
                } else {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                }
                if (listname.contains("ITALIC")) {
                    buttonItalic.setImageResource(R.mipmap.italic_);
                } else {
                    buttonItalic.setImageResource(R.mipmap.italic);
                }
                // The alignment icons act as a group. A matched alignment sets the other two to
                // plain before highlighting its own, and the checks run left, center, then right,
                // so a later match overrides an earlier one.
                if (listname.contains("JUSTIFYLEFT")) {
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left_);
                } else {
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                }
                if (listname.contains("JUSTIFYLEFT")) {
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left_);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                } else {
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                }
                if (listname.contains("JUSTIFYCENTER")) {
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center_);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                } else {
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                }
                if (listname.contains("JUSTIFYRIGHT")) {
                    buttonJustifyLeft.setImageResource(R.mipmap.justify_left);
                    buttonJustifyCenter.setImageResource(R.mipmap.justify_center);
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right_);
                } else {
                    buttonJustifyRight.setImageResource(R.mipmap.justify_right);
                }
            }
        });

    }

    /**
     * Single click handler for every bound view, chosen by view id. Bold, underline, italic, font
     * size and confirm call againEdit first, so the editor has focus and the keyboard is open
     * before the command is sent.
     */
    @OnClick({R.id.txt_publish, R.id.iv_back, R.id.button_bold, R.id.button_underline, R.id.button_list_ul, R.id.button_list_ol,
            R.id.button_font_size, R.id.button_italic, R.id.button_justify_left, R.id.button_justify_center, R.id.button_justify_right, R.id.button_rich_do, R.id.button_rich_undo,R.id.color_button_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.txt_publish:
                // The flag must be true, and then the title and the HTML are checked again before
                // anything is started.
                if (flag) {
                    String title = editName.getText().toString();
                    if (StringUtils.isTrimEmpty(title)) {
                        Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG).show();
                    } else if (StringUtils.isEmpty(richEditor.getHtml())) {
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        // A new article sends the title as both title and key, plus update "y" and
                        // the editor's HTML.
                        if (isFrom==0){
                            Intent intent = new Intent(this, ResultActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("update","y");
                            intent.putExtra("key", title);
                            intent.putExtra("content", richEditor.getHtml());
                            startActivity(intent);
                            finish();
                        }else{
                            //编辑文章，如果是编辑文章，需要 将id \ title \ content 传递过去 对应的id 进行修改 title和contnet
                            Intent intent = new Intent(this, ResultActivity.class);
                            // In edit mode, the key is copied from the launching intent. The title
                            // and the content come from the editor.
                            intent.putExtra("title", title);
                            intent.putExtra("content", richEditor.getHtml());
                            intent.putExtra("update","y");
                            intent.putExtra("key", getIntent().getStringExtra("key"));
                            // -1 is the fallback when no id extra was passed, and in that case no
                            // id is forwarded.
                            long id = getIntent().getLongExtra("id",-1);
                            if (id!=-1){
                                intent.putExtra("id",id);
                            }
                            // Calling finish right after startActivity removes this editor from
                            // the back stack, so going back from ResultActivity does not land
                            // here.
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // Shown whenever flag is false, which includes a blank title or an empty body
                    // as well as unchanged text.
                    Toast.makeText(this, "文章内容没有变动，修改失败，如需要返回请点击取消", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.button_rich_do:
                richEditor.redo();
                break;
            case R.id.button_rich_undo:
                richEditor.undo();
                break;
            case R.id.button_bold:
                againEdit();
                richEditor.setBold();
                break;
            case R.id.button_underline:
                againEdit();
                richEditor.setUnderline();
                break;
            case R.id.button_list_ul:
                richEditor.setBullets();
                break;
            case R.id.button_list_ol:
                richEditor.setNumbers();
                break;
            case R.id.button_font_size:
                againEdit();
                // 0 opens the size/color panel and shows the highlighted icon. 1 closes it and
                // restores the plain icon.
                if (fontFlag == 0) {  //选中
                    buttonFontSize.setImageResource(R.mipmap.font_size_);
                    sub_button_item.setVisibility(View.VISIBLE);
                    fontFlag = 1;
                } else {
                    buttonFontSize.setImageResource(R.mipmap.font_size);
                    fontFlag = 0;
                    sub_button_item.setVisibility(View.GONE);
                }
                break;
            case R.id.button_italic:  //斜体
                againEdit();
                richEditor.setItalic();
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
            // Confirm closes the panel, applies both the kept size and the kept color, and resets
            // fontFlag so the next font size tap opens the panel again.
            case R.id.color_button_confirm:
                againEdit();
                sub_button_item.setVisibility(View.GONE);
                buttonFontSize.setImageResource(R.mipmap.font_size);
                richEditor.setFontSize(selectTextSize);
                richEditor.setTextColor(selectTextColor);
                fontFlag = 0;
                break;
        }
    }

    /**
     * Focuses the editor, then asks KeyBoardUtils to open the keyboard with editName as the view
     * argument.
     */
    private void againEdit() {
        richEditor.focusEditor();
        KeyBoardUtils.openKeybord(editName, Publish1Activity.this);
    }

}
