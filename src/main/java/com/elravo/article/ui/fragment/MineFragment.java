/*
 * Shows the user panel of the mine page and links to the member, coupon and settings screens.
 * refresh draws the panel from the login state stored in ResponseUtils and runs on every onResume,
 * so returning from another screen shows current data. Tapping the panel while logged out starts
 * login. Its result comes back through onActivityResult, which stores the token, fetches the user
 * info and redraws on success.
 */
package com.elravo.article.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.activity.CouponActivity;
import com.elravo.article.ui.activity.MemberActivity;
import com.elravo.article.ui.activity.SettingActivity;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

/**
 * The mine page: the stored user (name, avatar, VIP and its expiry) or a login prompt, and the
 * entries to membership, coupon and settings.
 */
public class MineFragment extends Fragment {

    private ImageView mine_head;
    private TextView mine_name;
    private TextView mine_vip;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getActivity());
        mine_head = view.findViewById(R.id.mine_head);
        mine_name = view.findViewById(R.id.mine_name);
        mine_vip = view.findViewById(R.id.mine_vip);
        // A tap by a logged-in user does nothing; this fragment is passed along to LoginUtil, and
        // the result is matched on LoginUtil.LOGIN_CODE in onActivityResult.
        view.findViewById(R.id.mine_user).setOnClickListener(v -> {
            if (!ResponseUtils.isLogin()) {
                LoginUtil.toLogin(requireActivity(), this);
            }
        });
        view.findViewById(R.id.mine_member).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MemberActivity.class)));
        view.findViewById(R.id.mine_coupon).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CouponActivity.class)));
        view.findViewById(R.id.mine_setting).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SettingActivity.class)));

        return view;
    }

    /**
     * Fills the name, avatar and VIP line from ResponseUtils; when logged out it shows the login
     * prompt and default avatar and stops there, and a logged-in user with an empty avatar URL
     * also gets the default avatar.
     */
    private void refresh() {
        if (!ResponseUtils.isLogin()) {
            mine_head.setImageResource(R.mipmap.avatar);
            mine_name.setText("点击登录");
            mine_vip.setText("登录后享受更多服务");
            return;
        }
        mine_name.setText(ResponseUtils.getUserName());
        if (!StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
            Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(mine_head);
        } else {
            mine_head.setImageResource(R.mipmap.avatar);
        }
        // VIP users see the expiry date formatted as yyyy-MM-dd after the label, and everyone else
        // gets the plain-user label.
        if (ResponseUtils.isVipUser()) {
            mine_vip.setText("会员到期：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        } else {
            mine_vip.setText("普通用户");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // login result: "resultKey" carries the new user token
        if (requestCode == LoginUtil.LOGIN_CODE && data != null) {
            // Any exception while reading the token or starting the request is printed and
            // otherwise swallowed, which leaves the panel as it was.
            try {
                String token = data.getStringExtra("resultKey");
                // An empty or missing token leaves the stored login state untouched, and the token
                // is stored before the user info request is made.
                if (!StringUtils.isEmpty(token)) {
                    ResponseUtils.setUserToken(token);
                    LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                        @Override
                        public void success(RespUserInfoBean.UserInfo userInfo) {
                            // Redraws only after the user info arrives; on error only a long toast
                            // with the message appears, and the panel is not redrawn here.
                            refresh();
                        }

                        @Override
                        public void error(String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
