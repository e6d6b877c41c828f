/*
 * Screen for redeeming a code. An optional "sourceDesc" extra replaces the description text. On
 * submit, submitCoupon rejects an empty field, then sendMsg sends the trimmed code with app id
 * "article" through RequestCoupon.checkData. The reply is unwrapped by
 * ResponseBaseUtils.getRealResponse and judged by ResponseUtils.isSuccess. Success shows a popup
 * whose two buttons both open WelfareBaseActivity. Failure shows the server's msg, or a generic
 * message. The back icon and system back both finish with the same transition.
 */
package com.elravo.article.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqCoupon;
import com.zsxf.framework.component.JustifyTextView;
import com.zsxf.framework.request.RequestCoupon;
import com.zsxf.framework.ui.WelfareBaseActivity;
import com.zsxf.framework.util.EmptyUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class CouponActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "CouponActivity";

    private ImageView ivBack;
    private EditText coupon_txt;
    private TextView coupon_btn;
    /**
     * Shared by the validation step and the network callbacks: it shows errors, and it is
     * dismissed when a response arrives.
     */
    private PromptDialog promptDialog;
    private JustifyTextView tv_desc;
    /**
     * The anonymous callbacks use this field because inside them "this" is the callback, not the
     * activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        promptDialog = new PromptDialog(this);
        // Animation time for the prompt, in milliseconds.
        promptDialog.setViewAnimDuration(1000);
        mContext = this;

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        coupon_txt = findViewById(R.id.coupon_txt);
        coupon_btn = findViewById(R.id.coupon_btn);
        coupon_btn.setOnClickListener(this);

        tv_desc = findViewById(R.id.tv_desc);

        // Any exception while reading or showing the extra is only logged, and the layout's own
        // text stays.
        try {
            String sourceDesc = getIntent().getStringExtra("sourceDesc");
            // A null, empty or whitespace-only value keeps the default description; for example, "
            // " is ignored.
            if (!StringUtils.isTrimEmpty(sourceDesc)) {
                tv_desc.setText(sourceDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.coupon_btn:
                submitCoupon();
                break;
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the same exit as the back icon, so both ways out play the same transition.
        supportFinishAfterTransition();
    }

    private void submitCoupon() {
        Log.d("submitFeedBack -- ", "=====");
        // Only an empty field is rejected here; text made only of spaces passes, and sendMsg trims
        // it to an empty code.
        if (TextUtils.isEmpty(coupon_txt.getText())) {
            promptDialog.showError("请输入兑换码");
            return;
        }
        sendMsg();

    }

    private void sendMsg() {
        try {
            ///调用兑换码接口 框架内置
            String coupon = coupon_txt.getText().toString().trim();
            ReqCoupon reqCoupon = new ReqCoupon();
            reqCoupon.setCoupon(coupon);
            reqCoupon.setAppId("article");
            // The callback runs later, so the surrounding try catches only failures while building
            // and sending the request, not failures inside onError or onResponse.
            RequestCoupon.checkData(reqCoupon, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.showError("兑换失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    //adb shell 控制台 看接口返回的日志
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    // The prompt is dismissed before either popup, so it does not stay over them.
                    promptDialog.dismiss();
                    Log.e(TAG, "resp : " + resp);
                    Gson gson = new Gson();
                    // Parsed before the success check so that a failure can show the server's msg.
                    // An empty body parses to null and a body that is not JSON throws; both leave
                    // respCommon null, so the failure popup shows its generic text.
                    RespCommon respCommon = null;
                    try {
                        respCommon = gson.fromJson(resp, RespCommon.class);
                    } catch (Exception e) {
                        Log.e(TAG, "resp : " + e);
                    }
                    // Success is decided from the raw unwrapped string, whether or not the Gson
                    // parse above worked.
                    if (ResponseUtils.isSuccess(resp)) {
                        // Both the confirm and cancel listeners open the same activity list, so
                        // either button leads there; the final false keeps the cancel button
                        // shown.
                        new XPopup.Builder(mContext)
                                .asConfirm("提示", "兑换成功,马上去使用", "", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //跳转到活动列表界面
                                                Intent intent = new Intent(mContext, WelfareBaseActivity.class);
                                                // WelfareBaseActivity receives its heading through
                                                // the "sourceTitle" extra.
                                                intent.putExtra("sourceTitle", "活动");
                                                startActivity(intent);
                                            }
                                        }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        //跳转到活动列表界面
                                        Intent intent = new Intent(mContext, WelfareBaseActivity.class);
                                        intent.putExtra("sourceTitle", "活动");
                                        startActivity(intent);
                                    }
                                }, false)
                                .show();
                    } else {
                        // For example, a reply with msg "code used" shows "code used"; an empty
                        // msg, or a failed parse that left respCommon null, shows the generic
                        // failure text.
                        String msg = respCommon != null && EmptyUtils.isNotEmpty(respCommon.getMsg()) ? respCommon.getMsg() : "兑换失败";
                        // The confirm listener is empty and the cancel listener is null, so this
                        // popup only closes.
                        new XPopup.Builder(mContext)
                                .asConfirm("提示", msg, "", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        }, null, false)
                                .show();
                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or sending the request.
            promptDialog.showError("兑换失败");
        }
    }

}
