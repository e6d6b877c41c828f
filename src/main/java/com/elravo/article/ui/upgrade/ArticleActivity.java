/*
 * Turns a user's description into a prompt for a text-generation request, then opens
 * ArticleResultActivity once both the generated text and a rewarded ad (or VIP status) are done.
 * initView reads the article type from the intent, shows the option lists that type needs, and
 * starts loading server prompt templates. The generate button runs an optional quota check, then
 * checkWord, which starts showReward and gpt together. The fields result, ad_flag and skip are
 * shared by the ad callbacks and the generation callback, so whichever finishes second opens the
 * result screen, and only once per run. App.flag is false while a run is in progress, and
 * onBackPressed ignores back presses until a finish or error path sets it back to true.
 */
package com.elravo.article.ui.upgrade;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elravo.article.App;
import com.elravo.article.R;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.databinding.ActivityArticleBinding;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.BaseActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.upgrade.adapter.SizeAdapter;
import com.elravo.article.ui.upgrade.adapter.TypeAdapter;
import com.elravo.article.utils.GptUtils;
import com.elravo.article.utils.PlatFormAdUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.UserFuctionBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ArticleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }

    /**
     * Set in getBinding by casting the base class's dataBinding; every view access in this class
     * goes through it.
     */
    ActivityArticleBinding binding;

    /**
     * Prompt templates from fetchData, filled asynchronously; while it is still empty, gpt falls
     * back to the built-in prompts.
     */
    private List<VideoInfoBean> mList = new ArrayList<>();


    private SizeAdapter sizeAdapter;
    /**
     * Uses the same adapter class as the word-count list but holds the style names; it stays null
     * unless type is 9.
     */
    private SizeAdapter authorAdapter;

    private TypeAdapter typeAdapter;

    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;

    @Override
    protected void getBinding() {
        // The cast holds only because getLayoutId returns activity_article, whose generated
        // binding is ActivityArticleBinding.
        binding = (ActivityArticleBinding) dataBinding;
    }

    @Override
    protected void initListener() {

        // An empty listener makes the loading overlay consume taps, so the controls underneath
        // cannot be pressed while a run is in progress.
        binding.loadingContainer.setOnClickListener(v -> {
        });

        binding.ivBack.setOnClickListener(v -> supportFinishAfterTransition());
        // Lets the multi-line input scroll inside a scrolling parent. The parent is told not to
        // intercept during the gesture, focus is dropped while moving so a drag does not place the
        // cursor, and both are restored on release. Returning false leaves the event to the
        // EditText's own handling.
        binding.content.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    //设置EditText可点击
                    binding.content.setFocusable(true);
                    binding.content.setFocusableInTouchMode(true);
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //设置EditText不可点击
                    binding.content.setFocusable(false);
                    break;
            }
            return false;
        });

        binding.btnSpeed.setOnClickListener(view -> startActivity(new Intent(ArticleActivity.this, ReChangeActivity.class)));

        binding.btnComment.setOnClickListener(view -> GptUtils.showDialog(ArticleActivity.this));

        binding.btnGeneral.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(ArticleActivity.this);
            // The text is read here because checkWord later clears the field; the prompt is built
            // from this captured copy.
            final String key = binding.content.getText().toString();
            if (StringUtils.isEmpty(key)) {
                ToastUtils.showShort("内容描述不能为空");
                return;
            }
            // Resets per-run state: there is no text yet, the ad is not done, and skip lets the
            // next completion open the result screen exactly once.
            result = "";
            ad_flag = false;
            skip = true;
            // With paid mode off, or for a VIP, the run starts directly with msg_flag false. Only
            // a non-VIP in paid mode goes through the quota check, and only that path passes true
            // on to GptUtils.gpt.
            if (InitAdConfig.isOpenPayFlag()) {
                if (ResponseUtils.isVipUser()) {
                    checkWord(key, false);
                } else {
                    GptUtils.cheFunction("article-ai", new GptUtils.BaseListener<UserFuctionBean>() {
                        @Override
                        public void success(UserFuctionBean data) {
                            // Remaining uses must be positive: for example, maxNum 5 and useNum 5
                            // fail the check and open the recharge screen. Null data goes the same
                            // way.
                            if (data != null && data.getMaxNum() > data.getUseNum()) {
                                checkWord(key, true);
                            } else {
                                binding.loadingContainer.setVisibility(View.GONE);
                                ad_flag = false;
                                App.flag = true;
                                startActivity(new Intent(ArticleActivity.this, ReChangeActivity.class));
                            }
                        }

                        @Override
                        public void error(String msg) {
                            // Only reports the error; the overlay is not shown until checkWord
                            // succeeds, so there is nothing to hide.
                            Log.e(TAG, "error: " + msg);
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            } else {
                checkWord(key, false);
            }
        });

        // Each adapter is created in initSize, initAuthor or initType; if one is still null here,
        // its list gets no click listener.
        if (sizeAdapter != null) {
            sizeAdapter.setOnItemClickListener((adapter, view, position) -> {
                // isFree may open the recharge screen and return false; in that case the stored
                // choice and the highlighted item stay as they were.
                if (isFree(position)) {
                    size = sizes[position];
                    sizeAdapter.change(position);
                }
            });
        }


        if (typeAdapter != null) {
            typeAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (isFree(position)) {
                    bao = types[position];
                    typeAdapter.change(position);
                }
            });
        }

        if (authorAdapter != null) {
            authorAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (isFree(position)) {
                    author = authors[position];
                    authorAdapter.change(position);
                }
            });
        }

    }

    /**
     * Order matches the style list positions, so position 0 is the free choice; gpt treats this
     * first entry the same as an empty author and adds no imitation clause.
     */
    private String[] authors = {"普通", "鲁迅笔风", "张爱玲笔风", "余华笔风", "史铁生笔风", "莫言笔风"};

    /**
     * Position 0 matches the default value of bao, so an untouched list and a tap on item 0 give
     * the same prompt.
     */
    private String[] types = {"日报", "周报", "月报"};

    /**
     * Validates the text with GptUtils.checkWord before any work starts. On success it shows the
     * overlay, clears the input, blocks back presses, and starts the ad and the generation at the
     * same time, so neither waits for the other.
     */
    final void checkWord(String key, boolean flag) {
        GptUtils.checkWord(key, new GptUtils.GptListener() {
            @Override
            public void success(String desc) {
                binding.loadingContainer.setVisibility(View.VISIBLE);
                binding.content.setText("");
                App.flag = false;
                // Called before gpt so that, for a VIP, ad_flag is already true when the
                // generation result arrives.
                showReward();
                gpt(key, flag);
            }

            @Override
            public void error(String msg) {
                ToastUtils.showShort(msg);
                App.flag = true;
                ad_flag = false;
                binding.loadingContainer.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initData() {
        Glide.with(App.getContext()).load(R.mipmap.loading).into(binding.loading);
        // The remaining-uses counter is shown only in paid mode; onResume updates its text either
        // way.
        if (InitAdConfig.isOpenPayFlag()) {
            binding.numContainer.setVisibility(View.VISIBLE);
        } else {
            binding.numContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // The hint lookup in the response callback reads the type field when the response arrives,
        // not at this call, so it can match the type read from the intent below.
        fetchData("3214");
        // The comment button is shown only when the stored value is exactly "0"; a missing key
        // gives an empty string and hides it.
        if ("0".equals(SPUtils.getInstance().getString("app.market.switch"))) {
            binding.btnComment.setVisibility(View.VISIBLE);
        } else {
            binding.btnComment.setVisibility(View.GONE);
        }
        title = getIntent().getStringExtra("title");
        // With no extra, type defaults to 0, which shows the report-type list.
        type = getIntent().getIntExtra("type", 0);
        binding.title.setText(title);
        binding.sizeContainer.setVisibility(View.GONE);
        binding.styleContainer.setVisibility(View.GONE);
        binding.typeContainer.setVisibility(View.GONE);
        // Types 8 to 14 add a word-count choice, type 9 also a style grid, and type 0 a
        // report-type choice; any other type shows none of the three.
        if (type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14) {
            initSize();
            binding.sizeContainer.setVisibility(View.VISIBLE);
        }

        if (type == 9) {
            initAuthor();
            binding.styleContainer.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            initType();
            binding.typeContainer.setVisibility(View.VISIBLE);
        }

        if (ResponseUtils.isVipUser()) {
            binding.ptTip.setVisibility(View.GONE);
            binding.ptTip1.setVisibility(View.GONE);
            binding.vipTip.setVisibility(View.VISIBLE);
        } else {
            binding.ptTip.setVisibility(View.VISIBLE);
            binding.ptTip1.setVisibility(View.VISIBLE);
            binding.vipTip.setVisibility(View.GONE);
        }
        if (InitAdConfig.isOpenPayFlag()) {
            if (ResponseUtils.isVipUser()) {
                binding.ptTip1.setVisibility(View.GONE);
                // Returning here for a VIP in paid mode skips the adTip update below, so adTip
                // keeps whatever visibility the layout gives it.
                return;
            } else {
                binding.ptTip1.setVisibility(View.VISIBLE);
            }
        } else {
            binding.ptTip1.setVisibility(View.GONE);
        }

        if (InitAdConfig.isOpenFlag()) {
            binding.adTip.setVisibility(View.VISIBLE);
        } else {
            binding.adTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initStatusBarHeight() {
        StatusBarUtil.setMyBarHeight(binding.myTopbar, this);
    }

    /**
     * 文章类型
     */
    private int type = 0;

    /**
     * 选择的字数
     */
    private String size = "500字";

    /**
     * 选择的风格
     */
    private String author = "";

    /**
     * 选择的报告类型
     */
    private String bao = "日报";

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the remaining-uses counter each time the screen returns, for example after the
        // recharge screen. With maxNum 10 and useNum 3 it shows 7; a negative difference leaves
        // the old text, and errors are ignored.
        GptUtils.cheFunction("article-ai", new GptUtils.BaseListener<UserFuctionBean>() {
            @Override
            public void success(UserFuctionBean data) {
                long num = data.getMaxNum() - data.getUseNum();
                if (num >= 0L) {
                    binding.num.setText(String.valueOf(num));
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void initSize() {
        // A horizontal single-row list; focus and nested scrolling are turned off so the list
        // neither takes focus from the input nor fights the page's scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sizeAdapter = new SizeAdapter(R.layout.item_size, Arrays.asList(sizes));
        binding.fontList.setLayoutManager(mLinearLayoutManager);
        binding.fontList.setAdapter(sizeAdapter);
        binding.fontList.setFocusable(false);
        binding.fontList.setNestedScrollingEnabled(false);
    }

    private void initAuthor() {
        // Three columns over six styles give two rows, laid out top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        authorAdapter = new SizeAdapter(R.layout.item_size, Arrays.asList(authors));
        binding.authorList.setLayoutManager(gridLayoutManager);
        binding.authorList.setAdapter(authorAdapter);
        binding.authorList.setFocusable(false);
        binding.authorList.setNestedScrollingEnabled(false);
    }

    /**
     * Position 0 is always allowed. With paid mode off every position is allowed; with it on, only
     * a VIP may pick others, and anyone else is sent to the recharge screen and gets false.
     */
    private boolean isFree(int position) {
        if (position == 0) {
            return true;
        }
        if (InitAdConfig.isOpenPayFlag()) {
            if (ResponseUtils.isVipUser()) {
                return true;
            } else {
                startActivity(new Intent(ArticleActivity.this, ReChangeActivity.class));
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * True once the ad step is finished: set at once for a VIP, otherwise by any of the ad's
     * success, close or error callbacks.
     */
    boolean ad_flag = false;

    /**
     * For non-VIP users all three ad outcomes count as done, so a failed ad does not block the
     * result. Each callback opens the result screen itself only when the text has already arrived;
     * otherwise start's success callback does it later, once it sees ad_flag.
     */
    private void showReward() {
        if (ResponseUtils.isVipUser()) {
            ad_flag = true;
        } else {
            PlatFormAdUtil.getVideoAd(this, new PlatFormAdUtil.AdListener() {
                @Override
                public void success() {
                    Log.e(TAG, "success: ");
                    ad_flag = true;
                    // Example ordering: the text arrives first while the ad plays, so start stores
                    // result but waits; the ad closes, this check passes, and skip is cleared so a
                    // later callback cannot open a second result screen.
                    if (!StringUtils.isEmpty(result) && skip) {
                        skip = false;
                        App.flag = true;
                        Intent intent = new Intent(ArticleActivity.this, ArticleResultActivity.class);
                        intent.putExtra("content", result);
                        // The reply comes back to onActivityResult, which looks only at
                        // resultCode.
                        startActivityForResult(intent, 102);
                        binding.loadingContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void close() {
                    Log.e(TAG, "close: ");
                    ad_flag = true;
                    if (!StringUtils.isEmpty(result) && skip) {
                        skip = false;
                        App.flag = true;
                        Intent intent = new Intent(ArticleActivity.this, ArticleResultActivity.class);
                        intent.putExtra("content", result);
                        startActivityForResult(intent, 102);
                        binding.loadingContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error() {
                    Log.e(TAG, "error: ");
                    ad_flag = true;
                    if (!StringUtils.isEmpty(result) && skip) {
                        skip = false;
                        App.flag = true;
                        Intent intent = new Intent(ArticleActivity.this, ArticleResultActivity.class);
                        intent.putExtra("content", result);
                        startActivityForResult(intent, 102);
                        binding.loadingContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 可选字数
     */
    private String[] sizes = {"500字", "1000字", "1500字"};

    private void initType() {
        // Same setup as the word-count list, but with its own adapter class over the report types.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeAdapter = new TypeAdapter(R.layout.item_size, Arrays.asList(types));
        binding.typeList.setLayoutManager(mLinearLayoutManager);
        binding.typeList.setAdapter(typeAdapter);

        binding.typeList.setFocusable(false);
        binding.typeList.setNestedScrollingEnabled(false);
    }

    /**
     * Cleared by whichever path opens the result screen, so the ad callbacks and start cannot both
     * open it in one run; it is set again at the next press of the generate button.
     */
    private boolean skip = true;

    /**
     * Builds the prompt in content, then hands it to startTask. A template is the params1 of the
     * first row whose params3 equals the type, filled by String.format in an argument order fixed
     * per type. For example, type 9 passes author, message and size, so the template's
     * placeholders must follow that order.
     */
    private void gpt(String msg, boolean msg_flag) {
        // 优先使用服务端下发的模板（params3 为类型，params1 为格式串），没有时用本地提示词
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (String.valueOf(type).equals(mList.get(i).getParams3())) {
                    String msgContent = mList.get(i).getParams1();
                    switch (type) {
                        case 0:
                            content = String.format(msgContent, bao, msg);
                            break;
                        case 9:
                            content = String.format(msgContent, author, msg, size);
                            break;
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            content = String.format(msgContent, msg, size);
                            break;
                        default:
                            content = String.format(msgContent, msg);
                            break;
                    }
                    // Stops at the first matching row, so if several rows share a type, later ones
                    // are never used.
                    break;
                }
            }
        } else {
            switch (type) {
                case 0:
                    // Example: bao "周报" and message "X" give "帮我写一篇周报，内容是：X".
                    content = "帮我写一篇" + bao + "，内容是：" + msg;
                    break;
                case 2:
                    content = "帮我哄女朋友，女朋友对我说：" + msg;
                    break;
                case 3:
                    content = "帮我写一封情书，内容是：" + msg;
                    break;
                case 4:
                    content = "帮我写一篇检讨书，内容是：" + msg;
                    break;
                case 5:
                    content = "帮我写一篇总结，内容是：" + msg;
                    break;
                case 6:
                    content = "模拟回答我的问题：" + msg;
                    break;
                case 8:
                    content = "请围绕“" + msg + "”关键词写一篇文章，并起一个具有吸引力的标题，文章不少于" + size;
                    break;
                case 9:
                    // An empty author (the default) and the first style both give the prompt
                    // without an imitation clause.
                    if (!StringUtils.isEmpty(author) && !"普通".equals(author)) {
                        content = "请模仿" + author + "的风格，围绕“" + msg + "”关键词写一篇作文，并起一个具有吸引力的标题，文章不少于" + size;
                    } else {
                        content = "围绕“" + msg + "”关键词写一篇作文，并起一个具有吸引力的标题，文章不少于" + size;
                    }
                    break;
                case 10:
                    content = "请围绕“" + msg + "”关键词写一篇说明稿，并起一个具有吸引力的标题，稿子内容不少于" + size;
                    break;
                case 11:
                    content = "围绕“" + msg + "”文章续写内容，并起一个具有吸引力的标题，需要有故事，文章不少于" + size;
                    break;
                case 12:
                    content = "根据“" + msg + "”文章改写内容，并起一个具有吸引力的标题，需要有故事，文章不少于" + size;
                    break;
                case 13:
                    content = "根据“" + msg + "”文章扩写内容，并起一个具有吸引力的标题，需要有故事，文章不少于" + size;
                    break;
                case 14:
                    content = "帮我写一篇文章，内容是：" + msg + "，文章不少于" + size;
                    break;
            }
        }
        // The limit applies to the whole prompt, template text included, not just the user's
        // input, so a short input can still fail with a long template. Failing here undoes the
        // overlay and flags, just like an error.
        if (content != null && content.length() > 500) {
            ToastUtils.showShort("字数最大限制为500字，请修改后重试...");
            binding.loadingContainer.setVisibility(View.GONE);
            App.flag = true;
            ad_flag = false;
            return;
        }
        startTask(msg_flag);
    }

    private void startTask(boolean msg_flag) {
        // Reached with empty content when no template or built-in case set it; the run is
        // abandoned in the same way as other failures.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("描述不能为空");
            binding.loadingContainer.setVisibility(View.GONE);
            ad_flag = false;
            App.flag = true;
            return;
        }
        start(msg_flag);
    }

    private void start(boolean msg_flag) {
        // The title from the intent and the quota flag are passed along with the prompt.
        GptUtils.gpt(content, title, msg_flag, new GptUtils.GptListener() {
            @Override
            public void success(String desc) {
                // Stored even when the ad is not finished, so a later ad callback can open the
                // result screen with it.
                result = desc;
                // Opens the result only when the text is non-empty, the ad step is done, and no
                // other path has opened it yet; otherwise the ad callbacks take over.
                if (!StringUtils.isEmpty(desc) && ad_flag && skip) {
                    skip = false;
                    App.flag = true;
                    Intent intent = new Intent(ArticleActivity.this, ArticleResultActivity.class);
                    intent.putExtra("content", result);
                    startActivityForResult(intent, 102);
                    binding.loadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String msg) {
                ad_flag = false;
                App.flag = true;
                ToastUtils.showShort(msg);
                binding.loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    private String result = "";

    /**
     * 获取各类型的提示词模板
     */
    public void fetchData(String categoryId) {
        try {
            // Asks for the first page of 20 rows in the given category for this app, using the
            // user's token.
            ReqVideoBean reqPageBean = new ReqVideoBean();
            reqPageBean.setPageSize("20");
            reqPageBean.setOrderBy("1");
            reqPageBean.setPageIndex("1");
            reqPageBean.setCategoryId(categoryId);
            reqPageBean.setAppId("article");
            reqPageBean.setToken(ResponseUtils.getUserToken());
            RequestGetVideo.getData(reqPageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("DataUtil", "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw response is unwrapped before the success check and JSON parsing;
                    // network errors are only logged, which leaves the built-in prompts in use.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        Gson gson = new Gson();
                        RespVideoBean bean = gson.fromJson(response, RespVideoBean.class);
                        if (bean.getRows() != null) {
                            List<VideoInfoBean> baseList = bean.getRows();
                            if (baseList.size() > 0) {
                                // Rows are appended, and the input hint comes from params2 of the
                                // first row for the current type.
                                mList.addAll(baseList);
                                if (mList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (String.valueOf(type).equals(mList.get(i).getParams3())) {
                                            binding.content.setHint(mList.get(i).getParams2());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only covers building and sending the request; failures inside the callbacks are not
            // caught here.
            Log.e(TAG, "fetchData: " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the dialog at most once per calendar day by comparing today's yyyy-MM-dd string
        // with the stored one, then saving today's. A fixed default stands in when nothing is
        // stored yet.
        if (resultCode == 103) {
            if (!SPUtils.getInstance().getString("date_dialog", "2023-06-26").equals(TimeUtils.date2String(new Date(), "yyyy-MM-dd"))) {
                GptUtils.showDialog(this);
                SPUtils.getInstance().put("date_dialog", TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while a run is in progress; the on-screen back button calls
        // supportFinishAfterTransition directly and does not check this flag.
        if (App.flag) {
            super.onBackPressed();
        }
    }
}
