/*
 * Hosts the app's five main screens in a ViewPager driven by a bottom tab bar, and runs app-wide
 * start-up work. onCreate sets dialog styles and bar colors, then builds the tabs and the one-time
 * notice through initView. It then registers the device, loads storage config, refreshes the login
 * and checks for updates. For non-VIP users it also shows a screen ad when ads are enabled.
 * onActivityResult forwards results to the share SDK and stores a token returned by login, and the
 * back key asks for confirmation before exiting the process.
 */
package com.elravo.article.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cyj.auth.base.BaseActivity;
import com.elravo.article.App;
import com.elravo.article.R;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.fragment.ArticleListFragment;
import com.elravo.article.ui.fragment.FileFragment;
import com.elravo.article.ui.fragment.MineFragment;
import com.elravo.article.ui.fragment.PictureFragment;
import com.elravo.article.ui.upgrade.HomeFragment;
import com.elravo.article.utils.DeviceUtils;
import com.elravo.article.utils.PlatFormAdUtil;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.elravo.article.view.BottomTabView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private final static String TAG = "MainActivity";
    private FragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private BottomTabView bottomTabView;
    private Context context;
    private Activity activity;

    /**
     * Fragment i is shown under tab item i, so both lists must keep the same order and length of
     * five.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 设置对话框样式
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        initView();
        // Called from onCreate on the main thread, runOnUiThread runs this block immediately,
        // before the ad check below. An exception stops the remaining steps, so the update check
        // is skipped if an earlier call throws.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(this);
                DeviceUtils.initOssConfig();
                ResponseUtils.updateLogin();
                ReqVersion reqVersion = new ReqVersion();
                reqVersion.setAppId("article");
                // The stored channel number defaults to "Umeng" when none has been saved.
                String channelNo = SPUtils.getInstance().getString("app_channel_no", "Umeng");
                reqVersion.setChannelNumber(channelNo);
                reqVersion.setAppCode("1.1.7");
                reqVersion.setPackageName("com.elravo.article");
                UpdateChecker.getInstance(this, reqVersion).checkForUpdates();
            } catch (Exception e) {
            }
        });
        // A screen ad is requested only when ads are switched on and the user is not a VIP.
        if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
            PlatFormAdUtil.getScreenAd(this, "", false);
        }
    }

    /**
     * Both buttons carry the same label and both store show_tip=false. The notice therefore
     * appears on each launch until one of them is tapped.
     */
    private void showTip() {
        if (SPUtils.getInstance().getBoolean("show_tip", true)) {
            SelectDialog.show(this, "温馨提示", "请您务必遵守相关法律法规，不得利用我们的功能从事违法活动！", "我已了解", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SPUtils.getInstance().put("show_tip", false);
                }
            }, "我已了解", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SPUtils.getInstance().put("show_tip", false);
                }
            }).setCanCancel(true);
        }
    }

    protected void initView() {
        showTip();
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);
        initTab();
        // The reply bar opens ReportActivity. Its delete button hides the bar for this activity
        // instance only, since nothing is stored.
        LinearLayout reply = findViewById(R.id.reply);
        reply.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ReportActivity.class));
        });
        findViewById(R.id.btn_deleted).setOnClickListener(view -> reply.setVisibility(View.GONE));

    }

    private void initTab() {
        // Rebuilt here so the list holds exactly the five fragments added below, in tab order.
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(FileFragment.newInstance());
        fragments.add(PictureFragment.newInstance());
        fragments.add(ArticleListFragment.newInstance());
        fragments.add(MineFragment.newInstance());

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // A limit of 5 keeps all five pages alive, so switching tabs does not recreate the
        // fragment views.
        viewPager.setOffscreenPageLimit(5);
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.title_home), R.color.tab_unselect, R.color.tab_select, R.mipmap.tab_ic_home_n, R.mipmap.tab_ic_home_s));

        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.title_news), R.color.tab_unselect, R.color.tab_select, R.mipmap.tab_ic_record_n, R.mipmap.tab_ic_record_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.title_pic), R.color.tab_unselect, R.color.tab_select, R.mipmap.tab_ic_picture_compression_n, R.mipmap.tab_ic_picture_compression_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.title_game), R.color.tab_unselect, R.color.tab_select, R.mipmap.tab_ic_article_n, R.mipmap.tab_ic_article_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.title_mine), R.color.tab_unselect, R.color.tab_select, R.mipmap.tab_ic_my_n, R.mipmap.tab_ic_my_s));

        bottomTabView.setTabItemViews(tabItemViews);
        bottomTabView.setUpWithViewPager(viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paused here and resumed in onResume, following the
        // activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes just this screen. Confirming calls App.exitAPP and then ends the
        // process with System.exit(0), while cancelling does nothing.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.exitAPP();
                System.exit(0);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCanCancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The login request code returns a token under "resultKey". An empty value is ignored, so the
        // existing token is kept.
        if (requestCode == LoginUtil.LOGIN_CODE) {
            // A null Intent also leaves the current token in place.
            if (data != null) {
                try {
                    String token = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(token)) {
                        ResponseUtils.setUserToken(token);
                    }
                } catch (Exception e) {
                    // A failure while reading the extra is printed, and the token is left
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }
    }
}
