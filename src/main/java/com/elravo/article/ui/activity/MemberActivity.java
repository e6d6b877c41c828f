/*
 * Shows membership plans, lets the user pick one and a pay method, and starts a payment order for
 * it. onCreate binds the views and asks the server for plans through initProduct; the reply fills
 * rechageList, refreshes MemberAdapter and preselects a plan through change, which records
 * currentPosition. Tapping pay checks the agreement box and which pay icon is selected, then toPay
 * requests an order for the plan at currentPosition and hands the decoded reply to WXPayUtil or
 * AlipayUtils. onResume and the login result in onActivityResult refresh the user's name and
 * avatar, and onResume also refreshes the membership badge through getFunction.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.bean.MemberBean;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.adapter.MemberAdapter;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Bound field names must match MemberActivity_ViewBinding, which assigns them directly, so
 * renaming a bound field here means regenerating that binder.
 */
public class MemberActivity extends AppCompatActivity {

    private final String TAG = "MemberActivity";
    @BindView(R.id.iv_pay_type_zhifubao)
    ImageView ivZhiFuBao;
    @BindView(R.id.iv_pay_type_weixin)
    ImageView ivWeiXin;
    @BindView(R.id.vip_container)
    RelativeLayout vip_container;
    @BindView(R.id.vip_txt)
    TextView vip_txt;
    @BindView(R.id.vip_tip)
    TextView vip_tip;
    @BindView(R.id.btn_open)
    TextView btn_open;
    @BindView(R.id.reduce_price)
    TextView reduce_price;
    @BindView(R.id.sale_price)
    TextView sale_price;
    @BindView(R.id.user_vip)
    ImageView user_vip;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_tip)
    TextView user_tip;
    @BindView(R.id.user_head)
    ImageView user_head;
    /**
     * Shared with MemberAdapter, which is built on this same list object, so plans are appended in
     * place and announced with notifyDataSetChanged rather than the list being replaced.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    /**
     * Index into rechageList of the chosen plan; it stays -1 until change runs, and toPay does
     * nothing while it lies outside the list.
     */
    private int currentPosition = -1;
    @BindView(R.id.member_list)
    RecyclerView recyclerView;
    private MemberAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(this.findViewById(R.id.my_topbar), this);
        // Must follow setContentView because binding looks each id up in the inflated layout and
        // fails if one is missing; initView and initListener read the bound fields, so they come
        // after this.
        ButterKnife.bind(this);
        initView();
        initListener();
        WXPayUtil.registerApp(this);

        initDy();
    }

    /**
     * Wires four legal links to WebViewActivity. The first two pass a direct "url" read from
     * SPUtils, and the last two pass only a config key through toIntent.
     */
    private void initDy() {
        findViewById(R.id.btn_dy).setOnClickListener(view -> {
            String agreement = SPUtils.getInstance().getString("app.renewal.agreement");
            // An absent or empty stored value falls back to the fixed address below.
            if (StringUtils.isEmpty(agreement)) {
                agreement = "https://docs.example/doc/renewal-agreement";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", agreement);
            intent.putExtra("title", "自动续费协议");
            startActivity(intent);
        });

        findViewById(R.id.vip_privacy).setOnClickListener(view -> {
            String service = SPUtils.getInstance().getString("app.vip.service.protocol");
            if (StringUtils.isEmpty(service)) {
                service = "https://docs.example/doc/vip-service-protocol";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", service);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });

        findViewById(R.id.privacy).setOnClickListener(view -> {
            toIntent("隐私政策", "app.privacy.url");
        });


        findViewById(R.id.agreement).setOnClickListener(view -> {
            toIntent("用户协议", "app.protocol.url");
        });
    }

    /**
     * Unlike the two handlers above, sends the SPUtils key itself under "configKey" with no "url"
     * extra.
     */
    private void toIntent(String title, String key) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("configKey", key);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The two method rows act as a radio pair by toggling the selected state of ivWeiXin and
     * ivZhiFuBao, and the pay handler reads that state to choose 1 for WXPayUtil or 2 for
     * AlipayUtils.
     */
    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            supportFinishAfterTransition();
        });

        findViewById(R.id.btn_pay).setOnClickListener(view -> {

            CheckBox ys_check = findViewById(R.id.ys_check);
            // Payment is blocked until the agreement checkbox is ticked.
            if (!ys_check.isChecked()) {
                ToastUtils.showShort("请阅读并同意协议后操作！");
                return;
            }

            // With neither icon selected the tap does nothing; ivWeiXin is first selected when the
            // plan list arrives.
            if (ivWeiXin.isSelected()) {
                toPay(1);
            } else if (ivZhiFuBao.isSelected()) {
                toPay(2);
            }
        });

        findViewById(R.id.layout_zhifubao).setOnClickListener(v -> {
            ivWeiXin.setSelected(false);
            ivZhiFuBao.setSelected(true);
        });

        findViewById(R.id.layout_weixin).setOnClickListener(v -> {
            ivWeiXin.setSelected(true);
            ivZhiFuBao.setSelected(false);

        });
    }

    /**
     * initProduct is called before the adapter exists, so its reply handler, which uses
     * memberAdapter, relies on arriving after this method returns. Item taps go to change with the
     * tapped position.
     */
    private void initView() {
        initProduct();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        memberAdapter = new MemberAdapter(this, rechageList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(memberAdapter);

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        memberAdapter.setOnItemClickListener(this::change);
    }

    /**
     * Precondition: position is a valid index into rechageList. The header shows the name, the
     * sale price and the saving as price minus sale price, so a price of 30 with a sale price of
     * 18 shows a saving of 12. Position 0 gets one background, text colour and button style; every
     * other position gets the other set.
     */
    private void change(int position) {
        currentPosition = position;
        RechageBean productBean = rechageList.get(currentPosition);
        vip_txt.setText(productBean.getName());
        sale_price.setText("￥" + productBean.getSalePrice());
        reduce_price.setText("已省￥" + (productBean.getPrice() - productBean.getSalePrice()));
        if (position == 0) {
            vip_container.setBackgroundResource(R.mipmap.vip_experience);
            vip_tip.setTextColor(Color.parseColor("#570072"));
            btn_open.setBackgroundResource(R.drawable.bg_member_btn1);
            vip_tip.setText("高级会员 - 不限天数每日专享");
        } else {
            vip_tip.setText("体验会员 - 限制数量不限质量");
            btn_open.setBackgroundResource(R.drawable.bg_member_btn);
            vip_tip.setTextColor(Color.parseColor("#AB7223"));
            vip_container.setBackgroundResource(R.mipmap.vip_senior);
        }
    }

    /**
     * When logged out it opens login instead. Otherwise it builds a ReqOrderBean for the plan at
     * currentPosition with the user token, the fixed app id and the stored channel number.
     * Exceptions thrown while building or sending the request become an error dialog, but a failed
     * request only logs.
     */
    private void toPay(int payType) {

        try {
            if (ResponseUtils.isLogin()) {

                if (currentPosition < 0 || currentPosition >= rechageList.size()) {
                    return;
                }
                // Captured as final so the callback pays for the plan chosen at tap time, even if
                // another plan is picked before the reply arrives.
                final RechageBean rechageBean = rechageList.get(currentPosition);

                ReqOrderBean orderBean = new ReqOrderBean();
                orderBean.setPayType(payType);
                orderBean.setToken(ResponseUtils.getUserToken());
                orderBean.setAppId("article");
                orderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
                orderBean.setProductId(rechageBean.getProductId());
                RequestGetOrderInfo.getData(orderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        response = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getPrepayId success=====" + response);
                        // An empty reply shows the generic error dialog in the else branch; a code
                        // other than "0" shows the server's message.
                        if (EmptyUtils.isNotEmpty(response)) {
                            RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                            if (respCommon == null || !"0".equals(respCommon.getCode())) {
                                showDialog(respCommon.getMsg());
                                return;
                            }
                            // The same text is parsed a second time, now as RespOrderBean, which
                            // carries the order data that both pay paths receive.
                            final RespOrderBean orderBean = new Gson().fromJson(response, RespOrderBean.class);
                            if (payType == 1) {
                                WXPayUtil.startPay(orderBean, rechageBean);
                            } else if (payType == 2) {
                                // Only this branch handles the outcome in this class: success
                                // shows a dialog, sends the prepay id through
                                // AlipayUtils.notifyOrder and refreshes the login state.
                                new AlipayUtils(MemberActivity.this, new NotifyListener() {
                                    @Override
                                    public void success(Object result) {
                                        showDialog("支付成功");
                                        AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());

                                        ResponseUtils.updateLogin();
                                    }

                                    @Override
                                    public void error(Object result) {
                                        showDialog("支付失败");
                                    }
                                }).startPay(orderBean, rechageBean);
                            }
                        } else {
                            showDialog("支付异常");
                        }
                    }
                });
            } else {
                login();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDialog("支付失败，请稍后重试");
        }

    }

    /**
     * Both buttons have empty handlers and the dialog can be cancelled, so it only shows msg.
     */
    private void showDialog(String msg) {
        SelectDialog.show(this, "温馨提示", msg, "确定", (dialog, which) -> {
        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * Requests plans with use type "3" and the fixed app id. A code "0" reply with data selects
     * ivWeiXin as the default method, appends the plans and preselects the first plan when the
     * "type" extra is true or absent, otherwise the second. Any other reply, or a failed request,
     * leaves the list empty and currentPosition at -1, so pay taps do nothing.
     */
    private void initProduct() {
        try {
            ReqRechageBean productBean = new ReqRechageBean();
            productBean.setUseType("3");
            productBean.setAppId("article");
            RequestGetProductInfo.getData(productBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    RespRechageBean respRechageBean = new Gson().fromJson(response, RespRechageBean.class);
                    if (respRechageBean == null || !"0".equals(respRechageBean.getCode()) || respRechageBean.getData() == null) {
                        return;
                    }
                    ivWeiXin.setSelected(true);
                    // Appends rather than replaces; this method runs only once, from initView.
                    rechageList.addAll(respRechageBean.getData());
                    memberAdapter.notifyDataSetChanged();

                    if (respRechageBean.getData().size() > 0) {
                        boolean type = getIntent().getBooleanExtra("type", true);
                        if (type) {
                            change(0);
                            memberAdapter.update(0);
                        } else {
                            memberAdapter.update(1);
                            change(1);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initProduct: " + e);
        }
    }

    private void login() {
        LoginUtil.toLogin(this, null);
    }

    /**
     * Every result is forwarded to UMShareAPI first; only LOGIN_CODE results that carry data are
     * handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // login result: "resultKey" carries the new user token
        if (requestCode == LoginUtil.LOGIN_CODE && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                // An empty key leaves the token untouched and skips the profile refresh.
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                        @Override
                        public void success(RespUserInfoBean.UserInfo data) {
                            // Same update as in onResume: an empty avatar falls back to the
                            // bundled image, and an error leaves the views as they are.
                            if (data != null) {
                                user_name.setText(data.getUserName());
                                if (!StringUtils.isEmpty(data.getAvatar())) {
                                    Glide.with(MemberActivity.this).load(data.getAvatar()).fitCenter().into(user_head);
                                } else {
                                    user_head.setImageResource(R.mipmap.avatar);
                                }
                            }
                        }

                        @Override
                        public void error(String msg) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every return to the screen, so the badge and profile refresh after paying or logging
     * in. Logged-out users keep whatever the views already show.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (ResponseUtils.isLogin()) {
            getFunction();
            LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                @Override
                public void success(RespUserInfoBean.UserInfo data) {
                    if (data != null) {
                        user_name.setText(data.getUserName());
                        if (!StringUtils.isEmpty(data.getAvatar())) {
                            Glide.with(MemberActivity.this).load(data.getAvatar()).fitCenter().into(user_head);
                        } else {
                            user_head.setImageResource(R.mipmap.avatar);
                        }
                    }
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    /**
     * Fetches the user's function list with the token as a header. The first matching row sets the
     * member icon and a tip naming the product, then stops the scan. Each earlier row sets the
     * non-member icon, so with no match the non-member icon remains; an empty list changes
     * nothing.
     */
    private void getFunction() {
        try {
            OkHttpUtils.get().url("https://app.example/api/user/func/getUserFunctionList").addHeader("token", ResponseUtils.getUserToken()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {

                        MemberBean memberBean = new Gson().fromJson(response, MemberBean.class);
                        List<MemberBean.RowsBean> list = memberBean.getRows();
                        // "ar1" and "ar2" are the member product codes
                        for (MemberBean.RowsBean rowsBean : list) {
                            if ("ar1".equals(rowsBean.getProductCode()) || "ar2".equals(rowsBean.getProductCode())) {
                                user_vip.setImageResource(R.mipmap.ic_vip_s);
                                user_tip.setText("您已开通" + rowsBean.getProductName());
                                return;
                            } else {
                                user_vip.setImageResource(R.mipmap.ic_vip_n);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getFunction: " + e);
        }
    }
}
