/*
 * Settings screen that shows the version and filing details from SPUtils preferences and opens the
 * personal-information and SDK lists in WebViewActivity by config key. It also handles logout,
 * account removal, rating and feedback through SelectDialog prompts. Logout and removal both call
 * ResponseUtils.loginOut and close the screen half a second later. Their rows are hidden when no
 * user is logged in.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.utils.StatusBarUtil;
import com.kongzue.dialog.v2.SelectDialog;
import com.zsxf.framework.component.EvaluateDialogUtil;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "IndexCourseDetailActivity";
    @BindView(R.id.login_out)
    LinearLayout login_out;
    @BindView(R.id.remove_btn)
    LinearLayout remove_btn;
    @BindView(R.id.beian_number)
    TextView beian_number;
    @BindView(R.id.version_txt)
    TextView versionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // bind runs after setContentView so the annotated views exist, and initView comes after
        // bind because it uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The version shown is fixed text written here.
        versionTxt.setText("1.1.7");
        // A logged-out user sees neither the removal row nor the logout row.
        if (!ResponseUtils.isLogin()) {
            remove_btn.setVisibility(View.GONE);
            login_out.setVisibility(View.GONE);
        }

        // SPUtils returns an empty string for a missing key, so absent filing data leaves these
        // texts blank. Tapping the filing number opens the public filing website through
        // ACTION_VIEW.
        beian_number.setText(SPUtils.getInstance().getString("app.filing.switch"));
        beian_number.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://beian.miit.gov.cn/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        TextView name = findViewById(R.id.name);
        TextView number = findViewById(R.id.number);
        name.setText(SPUtils.getInstance().getString("bei_an_name"));
        number.setText(SPUtils.getInstance().getString("bei_an_number"));
        // Both list rows open WebViewActivity with a config key and a page title. Only the key and
        // the title differ between the two rows.
        findViewById(R.id.ll_list_privacy).setOnClickListener(v -> {
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("configKey", "app.personal.info")
                    .putExtra("title", "个人信息清单"));
        });
        findViewById(R.id.ll_list_sdk).setOnClickListener(v -> {
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("configKey", "app.sdk.table")
                    .putExtra("title", "SDK共享清单"));
        });
    }

    /**
     * mVersion and cache_clean only show a toast, after 500 ms and 2000 ms respectively.
     * remove_btn and login_out both go through tipLoginOut and differ only in their prompt and
     * confirmation texts.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.mVersion, R.id.cache_clean, R.id.remove_btn, R.id.comment, R.id.login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.mVersion:
                checkUpdate();
                break;
            case R.id.cache_clean:
                new android.os.Handler().postDelayed(() -> {
                    showToast("清理成功");
                }, 2000);
                break;
            case R.id.remove_btn:
                tipLoginOut("您确定注销当前账号吗？", "注销成功");
                break;
            case R.id.comment:
                evaluate();
                break;
            case R.id.login_out:
                tipLoginOut("您确定退出吗？", "退出成功");
                break;
        }
    }

    /**
     * The rating choice opens EvaluateDialogUtil's dialog and the complaint choice opens
     * FeedBackActivity. The prompt can be dismissed without choosing either.
     */
    private void evaluate() {
        SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价", (dialog, which) -> {
            EvaluateDialogUtil.showEvaluateDialog(this, null);
        },"我要吐槽", (dialog, which) -> {
            Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
            startActivity(intent);
        }).setCanCancel(true);
    }

    /**
     * Confirming logs out through ResponseUtils.loginOut, shows doneMessage and finishes the
     * screen after 500 ms. Cancelling does nothing.
     */
    private void tipLoginOut(String message, String doneMessage) {
        SelectDialog.show(this, "温馨提示", message, "确定", (dialog, which) -> {
            ResponseUtils.loginOut();
            showToast(doneMessage);
            new android.os.Handler().postDelayed(() -> supportFinishAfterTransition(), 500);
        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * Behaves like tipLoginOut but always uses a fixed confirmation text.
     */
    private void tipRemoved(String message) {
        SelectDialog.show(this, "温馨提示", message, "确定", (dialog, which) -> {
            ResponseUtils.loginOut();
            showToast("注销成功！");
            new android.os.Handler().postDelayed(() -> supportFinishAfterTransition(), 500);
        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * Shows an "already the latest version" toast after a 500 ms delay.
     */
    private void checkUpdate() {
        new android.os.Handler().postDelayed(() -> {
            showToast("已是最新版本");
        }, 500);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
