/*
 * Shows a membership purchase screen. It loads recharge products from the server into a horizontal
 * list, lets the user pick a product and a payment row, and requests an order when the pay button
 * is pressed. The selected product index is kept in currentPosition, which the item click
 * listener, the exit popup and toPay all share. show() rewrites the payment rows and renewal text
 * to match the chosen product's sign type. Paying needs the agreement checkbox to be ticked and
 * the user to be logged in; the server's order result then goes to a web pay page, WXPayUtil or
 * AlipayUtils, depending on payType.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.adapter.RechageProductDataAdapter;
import com.elravo.article.utils.GptUtils;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;
import com.zsxf.framework.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ReChangeActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "ReChangeActivity";
    @BindView(R.id.iv_pay_type_zhifubao)
    ImageView ivZhiFuBao;

    private RecyclerView rechageRecView;
    @BindView(R.id.layout_weixin)
    RelativeLayout layout_weixin;
    @BindView(R.id.iv_pay_type_weixin)
    ImageView ivWeiXin;
    private PromptDialog promptDialog;
    /**
     * The adapter holds this same instance. It starts empty and is filled only in
     * getProductDataList's success callback, so every caller checks indexes against its current
     * size before reading.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private RechageProductDataAdapter rechageAapter;
    /**
     * Stays 0 until an item click or the exit popup changes it. A user who pays without choosing
     * therefore buys the first product, which matches the show(0) call made after loading.
     */
    private int currentPosition = 0;
    @BindView(R.id.dy_txt)
    TextView dyTxt;
    /**
     * Has a single %s slot. show() fills it with the product's single amount when an auto-renew
     * product is selected.
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_change);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        promptDialog = new PromptDialog(this);
        // Must come after setContentView, because it looks views up in the inflated layout. It
        // must also come before initData, whose callbacks use the bound fields such as dyTxt.
        ButterKnife.bind(this);
        initView();
        initData();
        // Runs at creation so that registration comes before any WXPayUtil.startPay call from
        // toPay.
        WXPayUtil.registerApp(this);
    }

    /**
     * Records a page-entry event, then hides the flipper. It asks SuccOrderUtils for page 1 of 20
     * orders for app id "article" and passes the flipper along with the request.
     */
    private void initView() {
        GptUtils.addEvent("进入购买会员页");
        rechageRecView = findViewById(R.id.rechage_rec_view);
        ViewFlipper flipper = findViewById(R.id.flipper);
        flipper.setVisibility(View.GONE);
        ReqOrderBean reqOrderBean = new ReqOrderBean();
        reqOrderBean.setAppId("article");
        reqOrderBean.setPageIndex("1");
        reqOrderBean.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(reqOrderBean, this, flipper);
    }

    /**
     * The adapter wraps rechageList itself, so products appear only when the response callback
     * appends to that list and calls notifyDataSetChanged.
     */
    private void initData() {
        // A span count of 1 with horizontal orientation puts the products side by side in one
        // scrolling row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rechageAapter = new RechageProductDataAdapter(this, rechageList);
        getProductDataList();

        rechageRecView.setLayoutManager(staggeredGridLayoutManager);
        rechageRecView.setAdapter(rechageAapter);
        // Ignores indexes outside the list. A valid index records the selection and refreshes the
        // payment rows. Exceptions are printed and not rethrown.
        rechageAapter.setOnItemClickListener(i -> {
            try {
                if (i < 0 || i >= rechageList.size()) {
                    return;
                }
                currentPosition = i;
                show(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        initDy();
    }

    /**
     * Wires four agreement links. The renewal and service-protocol links read a URL from SPUtils
     * and use a fixed address when the stored value is empty. The privacy and user-agreement links
     * pass only a config key and a title through toIntent.
     */
    private void initDy() {

        findViewById(R.id.btn_dy).setOnClickListener(v -> {
            String url = SPUtils.getInstance().getString("app.renewal.agreement");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.example/doc/renewal-agreement";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "自动续费协议");
            startActivity(intent);
        });

        findViewById(R.id.vip_privacy).setOnClickListener(v -> {
            String url = SPUtils.getInstance().getString("app.vip.service.protocol");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.example/doc/vip-service-protocol";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });

        findViewById(R.id.privacy).setOnClickListener(v -> {
            toIntent("隐私政策", "app.privacy.url");
        });

        findViewById(R.id.agreement).setOnClickListener(v -> {
            toIntent("用户协议", "app.protocol.url");
        });


    }

    private void toIntent(String title, String configKey) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("configKey", configKey);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Unticks the agreement checkbox on every product change, so consent has to be given again.
     * For signType 1 it hides the weixin row, preselects zhifubao, shows the renewal link and
     * text, and hides the service-protocol link. Any other signType shows and preselects the
     * weixin row and reverses those visibilities. Example: signType 1 with a single amount of 15
     * puts 15 into the template's %s.
     */
    private void show(int i) {
        ((CheckBox)findViewById(R.id.ys_check)).setChecked(false);
        RechageBean rechage = rechageList.get(i);
        // 签约类型 1 为自动续费，只能用支付宝支付
        if (rechage.getSignType() == 1) {
            findViewById(R.id.layout_weixin).setVisibility(View.GONE);
            findViewById(R.id.iv_pay_type_weixin).setSelected(false);
            findViewById(R.id.iv_pay_type_zhifubao).setSelected(true);
            findViewById(R.id.btn_dy).setVisibility(View.VISIBLE);
            findViewById(R.id.vip_privacy).setVisibility(View.GONE);
            dyTxt.setVisibility(View.VISIBLE);
            // %s formats the amount with String.valueOf, so whatever type getSingleAmount returns
            // is printed as its string form.
            dyTxt.setText(String.format(renewal, rechage.getSingleAmount()));
        } else {
            findViewById(R.id.layout_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_pay_type_weixin).setSelected(true);
            findViewById(R.id.iv_pay_type_zhifubao).setSelected(false);
            findViewById(R.id.btn_dy).setVisibility(View.GONE);
            findViewById(R.id.vip_privacy).setVisibility(View.VISIBLE);
            dyTxt.setVisibility(View.GONE);
        }
    }

    /**
     * The selected state of the two pay-type image views is the only record of the chosen method,
     * and the pay branch reads it. If neither view is selected, pressing pay does nothing after
     * the checkbox check.
     */
    @Override
    @OnClick({R.id.iv_back,
            R.id.layout_weixin,
            R.id.layout_zhifubao,
            R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showPop();
                break;
            case R.id.layout_weixin:
                ivWeiXin.setSelected(true);
                ivZhiFuBao.setSelected(false);
                break;
            case R.id.layout_zhifubao:
                ivWeiXin.setSelected(false);
                ivZhiFuBao.setSelected(true);
                break;
            case R.id.btn_pay:

                // Payment is blocked until the agreement box is ticked, and a toast explains why.
                if(!((CheckBox)findViewById(R.id.ys_check)).isChecked()){
                    ToastUtils.showShort("请阅读并同意协议后操作！");
                    return;
                }

                // 1 and 2 are the payType codes sent to the server. The order callback tests them
                // again to pick the payment path.
                if (ivWeiXin.isSelected()) {
                    toPay(1);
                } else if (ivZhiFuBao.isSelected()) {
                    toPay(2);
                }
                break;
        }

    }

    private void login(){
        LoginUtil.toLogin(this,null);
    }


    /**
     * Checks for products, login and a valid currentPosition, and sends a user who is not logged
     * in to login. It then posts an order with payType, token, app id, channel number and product
     * id. If the response code is "0", payType 1 opens PayWebBaseActivity when mwebUrl is
     * non-blank and calls WXPayUtil otherwise, while payType 2 runs AlipayUtils. Any other code
     * shows the server's message.
     */
    private void toPay(int type) {
        try {
            int payType = type;
            if (rechageList == null || rechageList.size() == 0) {
                promptDialog.showError("获取不到支付产品");
            }
            boolean isLogin = ResponseUtils.isLogin();
            if (!isLogin) {
                login();
                return;
            }
            // Stops when the stored index is outside the list, for example before any products
            // have loaded.
            if (currentPosition < 0 || currentPosition >= rechageList.size()) {
                return;
            }
            RechageBean rechageBean = rechageList.get(currentPosition);
            ReqOrderBean req = new ReqOrderBean();
            req.setPayType(payType);
            req.setToken(ResponseUtils.getUserToken());
            req.setAppId("article");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
            req.setProductId(rechageBean.getProductId());

            // A network failure here is only logged, and nothing is shown to the user.
            RequestGetOrderInfo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The payload is parsed twice: first as RespCommon to read the code, then as
                    // RespOrderBean for the order fields.
                    String data = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "getPrepayId success=====" + data);
                    if (EmptyUtils.isNotEmpty(data)) {
                        RespCommon respCommon = new Gson().fromJson(data, RespCommon.class);
                        if (respCommon != null && "0".equals(respCommon.getCode())) {
                            RespOrderBean orderBean = new Gson().fromJson(data, RespOrderBean.class);
                            if (payType == 1) {
                                // A non-blank mwebUrl means the payment goes through a web page.
                                // 1911 is both the requestCode extra and the code passed to
                                // startActivityForResult.
                                if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                    Intent intent = new Intent(ReChangeActivity.this, PayWebBaseActivity.class);
                                    intent.putExtra("appId", "article");
                                    intent.putExtra("title", "正在支付...");
                                    intent.putExtra("url", orderBean.getData().getMwebUrl());
                                    intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                    intent.putExtra("domain", orderBean.getData().getPayDomain());
                                    intent.putExtra("requestCode", 1911);
                                    intent.putExtra("resultKey", "resultKey");
                                    startActivityForResult(intent, 1911);
                                } else {
                                    WXPayUtil.startPay(orderBean, rechageBean);
                                }
                            } else if (payType == 2) {
                                // On success it shows a message, reports the prepay id through
                                // notifyOrder, and refreshes login state. On failure it only shows
                                // an error.
                                new AlipayUtils(ReChangeActivity.this, new NotifyListener() {
                                    @Override
                                    public void success(Object data) {
                                        promptDialog.showSuccess("支付成功");
                                        AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                        ResponseUtils.updateLogin();
                                    }

                                    @Override
                                    public void error(Object data) {
                                        promptDialog.showError("支付失败");

                                    }
                                }).startPay(orderBean, rechageBean);

                            }
                        } else {
                            promptDialog.showError(respCommon.getMsg());
                        }
                    } else {
                        promptDialog.showError("支付异常");
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building or sending the request is printed and shown as a
            // generic payment failure.
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    /**
     * 获取支付列表
     */
    private void getProductDataList() {
        // Requests products for app "article" with use type "0" and filter codes "common,common1".
        // On code "0" with data, the entries are appended to rechageList rather than replacing it,
        // the first one is shown, and the adapter is refreshed.
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("0");
            reqRechageBean.setFilterCode("common,common1");
            reqRechageBean.setAppId("article");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String data = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "h返回:" + data);
                    RespRechageBean respRechageBean = new Gson().fromJson(data, RespRechageBean.class);
                    if (respRechageBean != null && "0".equals(respRechageBean.getCode())) {
                        if (respRechageBean.getData() != null) {
                            rechageList.addAll(respRechageBean.getData());
                            if (!rechageList.isEmpty()) {
                                // Showing index 0 matches currentPosition's starting value, so the
                                // displayed payment rows and the product toPay uses agree.
                                show(0);
                            }

                            rechageAapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * Opens a popup with the price and name of the last product in the list. Cancel finishes the
     * activity. The popup's pay button only moves the selection to that last product through the
     * adapter's change() and closes the popup, leaving the screen open. Example: with 3 products,
     * currentPosition becomes 2.
     */
    private void showPop(){
        CustomDialog.build(this, R.layout.pop_vip,
                (dialog, v) -> {

                    TextView priceView = v.findViewById(R.id.price);
                    TextView price_name = v.findViewById(R.id.product_name);
                    if(rechageList.size()>0){
                        priceView.setText("￥" + rechageList.get(rechageList.size() -1).getSalePrice());
                        price_name.setText(rechageList.get(rechageList.size() -1).getName());
                    }

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> {
                        supportFinishAfterTransition();
                        dialog.doDismiss();
                    });

                    v.findViewById(R.id.btn_pay).setOnClickListener(v1 -> {
                        if(rechageList.size()>0) {
                         currentPosition = rechageList.size() -1;
                         rechageAapter.change(currentPosition);
                        }
                        dialog.doDismiss();
                    });

                }).showDialog();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before the login request code is checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


        // Only the login request code is acted on. A non-empty "resultKey" extra is stored as the user
        // token, and then the user info is fetched.
        if (requestCode == LoginUtil.LOGIN_CODE) {
            if (data != null) {
                try {
                    String code = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(code)) {
                        ResponseUtils.setUserToken(code);
                        // Both callbacks are empty, so nothing on this screen changes in response
                        // to the user info result.
                        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                            @Override
                            public void success(RespUserInfoBean.UserInfo userInfo) {


                            }

                            @Override
                            public void error(String error) {

                            }

                        });


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Does not call super, so back never closes the screen directly. Leaving goes through the
     * popup's cancel button.
     */
    @Override
    public void onBackPressed() {
        showPop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The return value of isLogin is not used here.
        ResponseUtils.isLogin();
    }
}
