/*
 * Shows a web page in a WebView under a title bar. The title comes from the "title" extra. The
 * page is the "url" extra or, when that is empty, a URL fetched from the config service for the
 * "configKey" extra. Links followed inside the page load in the same WebView. The back icon and
 * the system back key both close the screen instead of stepping back through page history.
 */
package com.elravo.article.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView titleView;

    private WebView webCommonView;

    private String TAG = "WebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        //底部导航栏颜色
        StatusBarUtil.setNavbarColor(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        initView();

    }

    private void initView() {

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Sizes the custom top bar to fit under the transparent status bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);

        try {
            String title = getIntent().getStringExtra("title");
            // An empty or missing title keeps the layout's own text.
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);

            String url = getIntent().getStringExtra("url");
            // Example: with url missing or "", the page URL is fetched asynchronously using the
            // configKey extra instead.
            if (!StringUtils.isEmpty(url)) {
                setData(url);
            } else {
                getWebViewUrl(getIntent().getStringExtra("configKey"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setData(String url) {
        //加载url地址
        webCommonView.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl tells the WebView the app handled the navigation, so
            // links stay in this view rather than opening an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //所有的链接跳转都不重新打开第三方浏览器，自动加载到webview中
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        //一些设置
        WebSettings webSettings = webCommonView.getSettings();
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //允许js自动弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // With the wide viewport, overview mode zooms out so pages fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //支持内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生缩放控件
        webSettings.setDisplayZoomControls(false);
        //允许加载本地文件html  file协议
        webSettings.setAllowFileAccess(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //应用可以有数据库
        webSettings.setDatabaseEnabled(true);
        //不阻塞网络资源加载
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even when expired and goes to the network
        // only when nothing is cached, so an updated page may not appear while an old copy
        // remains.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webCommonView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // supportFinishAfterTransition finishes the activity, running a shared-element return
            // transition when one is set.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // Overriding back means the key closes the screen directly instead of going back in the
        // WebView's history.
        supportFinishAfterTransition();
    }

    private void getWebViewUrl(String configKey) {
        try {

            ReqConfig reqBean = new ReqConfig();
            reqBean.setAppId("article");
            //获取渠道号
            reqBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqBean.setAppCode("1.1.7");

            reqBean.setKeyword(configKey);
            RequestConfig.getData(reqBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On error the failure is only logged and the WebView stays blank.
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:" + resp);
                    // The body is parsed without a success check; the page loads only when the
                    // parse yields a non-empty data list.
                    ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);

                    if (configBean != null) {
                        if (configBean.getData() != null && configBean.getData().size() > 0) {
                            // Uses the first item's configValue as the page URL.
                            setData(configBean.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
