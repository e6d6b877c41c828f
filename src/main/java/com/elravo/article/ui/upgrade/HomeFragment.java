/*
 * Home tab that shows writing tools in a four-column grid and routes taps to them. Grid entries
 * with types 0 and 2 to 6, and every fixed tab and middle button, open ArticleActivity with a
 * numeric type and a title, but only after a login check. Type 1 opens a store page for another
 * app, and type 7 opens feedback. The "app.market.switch" preference controls both the optional
 * picture entry and the comment button. initView must run before initListener and initData, since
 * both use the adapter it creates.
 */
package com.elravo.article.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.bean.HomeBean;
import com.elravo.article.databinding.FragmentHomeBinding;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.BaseFragment;
import com.elravo.article.ui.activity.FeedBackActivity;
import com.elravo.article.ui.upgrade.adapter.HomeAdapter;
import com.elravo.article.utils.GptUtils;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Shared with the adapter, so list indices match the adapter positions given to the click
     * listener.
     */
    private List<HomeBean> mList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private FragmentHomeBinding binding;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initStatuBarHeight() {
        StatusBarUtil.setMyBarHeight(binding.myTopbar, requireActivity());
    }

    @Override
    protected void initBinding() {
        binding = (FragmentHomeBinding) dataBinding;
    }

    @Override
    protected void initListener() {
        binding.toComment.setOnClickListener(v -> GptUtils.showDialog(requireActivity()));
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeBean homeBean = mList.get(position);
            // Dispatches on type, not position, because the optional type 1 entry shifts
            // positions: with the switch off, position 1 holds type 2.
            switch (homeBean.getType()) {
                case 1:
                    GptUtils.addEvent("AI配图");
                    GptUtils.toStore("com.dashujupro.paint", requireActivity());
                    break;
                case 7:
                    startActivity(new Intent(requireActivity(), FeedBackActivity.class));
                    break;
                default:
                    // Types 0 and 2 to 6 open the article screen titled with the entry's own name.
                    toIntent(homeBean.getType(), homeBean.getName());
                    break;
            }
        });
        binding.tabOne.setOnClickListener(v -> {
            // Types 8 to 14 come only from these fixed buttons, never from the grid.
            toIntent(8, "写文章");
        });
        binding.tabTwo.setOnClickListener(v -> toIntent(9, "写作文"));
        binding.tabThree.setOnClickListener(v -> toIntent(10, "写说明稿"));
        binding.midOne.setOnClickListener(v -> toIntent(11, "文章续写"));
        binding.midTwo.setOnClickListener(v -> toIntent(12, "文章改写"));
        binding.midThree.setOnClickListener(v -> toIntent(13, "文章扩写"));
        binding.midFour.setOnClickListener(v -> toIntent(14, "想咋写咋写"));
    }

    @Override
    protected void initData() {
        mList.add(new HomeBean(R.mipmap.write_daily_ic, 0, "周报日报"));
        // Only the exact string "0" adds the entry; any other value, including an unset key,
        // leaves it out.
        if("0".equals(SPUtils.getInstance().getString("app.market.switch"))) {
            mList.add(new HomeBean(R.mipmap.illustration_ic, 1, "AI配图"));
        }
        mList.add(new HomeBean(R.mipmap.coax_girlfriend_ic, 2, "哄女朋友"));
        mList.add(new HomeBean(R.mipmap.love_letter_ic, 3, "写情书"));
        mList.add(new HomeBean(R.mipmap.write_daily_ic_2, 4, "检讨书"));
        mList.add(new HomeBean(R.mipmap.illustration_ic_2, 5, "写总结"));
        mList.add(new HomeBean(R.mipmap.coax_girlfriend_ic_2, 6, "有问必答"));
        mList.add(new HomeBean(R.mipmap.love_letter_ic_2, 7, "与作者沟通"));
        // The adapter already holds this list, so a notify is enough to show the added items.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        if("0".equals(SPUtils.getInstance().getString("app.market.switch"))) {
            binding.toComment.setVisibility(View.VISIBLE);
        }else {
            binding.toComment.setVisibility(View.GONE);
        }
        // With four columns, eight items fill two rows, and seven leave the last slot empty.
        GridLayoutManager manager = new GridLayoutManager(requireActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        homeAdapter = new HomeAdapter(R.layout.item_home, mList);
        binding.homeList.setAdapter(homeAdapter);
        binding.homeList.setLayoutManager(manager);
        binding.homeList.setFocusable(false);
        binding.homeList.setNestedScrollingEnabled(false);
    }

    private void toIntent(int type, String title) {
        if (!ResponseUtils.isLogin()) {
            // The login result comes back to this fragment's onActivityResult, which does not
            // reopen the chosen tool, so the user must tap again after logging in.
            LoginUtil.toLogin(requireActivity(), this);
        } else {
            Intent intent = new Intent(requireActivity(), ArticleActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the login request code with non-null data; the token comes from the
        // "resultKey" extra, and an empty token is ignored.
        if (requestCode == LoginUtil.LOGIN_CODE && data != null) {
            try {
                String token = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(token)) {
                    ResponseUtils.setUserToken(token);
                    // Fetches user info after storing the token; success does nothing more here,
                    // and an error message is shown as a long toast.
                    LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                        @Override
                        public void success(RespUserInfoBean.UserInfo userInfo) {

                        }

                        @Override
                        public void error(String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception from reading the result or starting the fetch is printed and not
                // rethrown.
                e.printStackTrace();
            }
        }
    }
}
