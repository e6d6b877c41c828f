/*
 * Shows a fixed catalogue of article categories in a two-column grid and opens ArticleListActivity
 * for the tapped one. onCreateView inflates the layout, binds article_list through ButterKnife and
 * adjusts the system bars and top bar. It then calls initData before initView, so mList already
 * holds its entries when the adapter is built around it. mList is the state shared by the adapter
 * and the click handler, and both reach entries by adapter position, so its order is the grid
 * order.
 */
package com.elravo.article.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elravo.article.R;
import com.elravo.article.bean.ArticleBean;
import com.elravo.article.ui.activity.ArticleListActivity;
import com.elravo.article.ui.adapter.ArticleAdapter;
import com.elravo.article.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends Fragment {

    /**
     * Created in initView over mList and kept in this field so the item click listener can be
     * attached to it.
     */
    private ArticleAdapter articleAdapter;
    /**
     * Index n of this list is the entry drawn at grid position n, and the click handler looks
     * entries up by that index.
     */
    private List<ArticleBean> mList = new ArrayList<>();

    /**
     * Returns a fragment with an empty argument Bundle; nothing in this class reads its arguments.
     */
    public static ArticleListFragment newInstance() {

        Bundle args = new Bundle();

        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by ArticleListFragment_ViewBinding when ButterKnife.bind runs, so it is null before that
     * call and initView must come after it.
     */
    @BindView(R.id.article_list)
    RecyclerView article_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_article,container,false);

        // Must run before initView, which uses article_list.
        ButterKnife.bind(this, view);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getActivity());
        // initData goes first so mList holds the entries when initView hands it to the adapter.
        initData();
        initView();

        return view;
    }

    private void initView() {

        // With a span count of 2, positions 0, 2, 4 and so on fill the first column and 1, 3, 5
        // and so on fill the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        articleAdapter = new ArticleAdapter(getActivity(), mList);
        article_list.setLayoutManager(gridLayoutManager);
        article_list.setAdapter(articleAdapter);
        // The offsets are in pixels: every even position, which is the first column, gets a 35 px
        // gap on its right to separate the columns, and every item gets 35 px below it. For
        // example, position 4 gets right 35 and bottom 35, while position 5 gets right 0 and
        // bottom 35.
        article_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                if(itemPosition%2 == 0) {
                    outRect.right = 35;
                }
                outRect.bottom = 35;
            }
        });
        // The position comes from the adapter and indexes mList directly; the entry's title is
        // sent under "title" and its getUrl() value under "path".
        articleAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), ArticleListActivity.class);
            intent.putExtra("title", mList.get(position).getTitle());
            intent.putExtra("path", mList.get(position).getUrl());
            startActivity(intent);
        });
    }

    /**
     * There are sixteen fixed entries, and the order here is the display order. Each entry pairs a
     * cover image address, a display title and a .json name. 哲理故事 and 爱情诗歌 use the same
     * image.
     */
    private void initData() {
        // Entries are built in a local list and copied into mList in one step at the end.
        List<ArticleBean> list = new ArrayList<>();
        list.add(new ArticleBean("https://assets.example/show/20220211/a724a4c22b2b479d8c741eb012dec9a6.png", "经典美文", "jingdianmeiwen.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/23045cf7a94d4b23a146dd284e7ae92b.png", "情感美文", "qingganmeiwen.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/e508dcaf135546228bfce21e8447f6c0.png", "哲理故事", "zheligushi.json"));
        list.add(new ArticleBean("https://img2.baidu.com/it/u=906459696,4064748227&fm=253&fmt=auto&app=138&f=JPEG?w=860&h=484", "情感故事", "qinggangushi.json"));
        list.add(new ArticleBean("https://img1.baidu.com/it/u=4038949736,3614461888&fm=253&fmt=auto&app=138&f=JPEG?w=690&h=430", "经典散文", "jingdiansanwen.json"));

        list.add(new ArticleBean("https://assets.example/show/20220211/5b9cf53552d1400db92ea4af37e9aa0e.png", "抒情散文", "shuqingsanwen.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/2c5d8eeb8eb44872a6b02b9c506d98bb.png", "散文随笔", "sanwensuibi.json"));
        list.add(new ArticleBean("https://img1.baidu.com/it/u=3554821993,2511889082&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=313", "心情随笔", "suibi.json"));
        list.add(new ArticleBean("https://img2.baidu.com/it/u=139579070,2161683647&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=282", "哲理句子", "zhelijuzi.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/f11857e2507d422496400438a3dfb7f6.png", "唯美句子", "weimeijuzi.json"));

        list.add(new ArticleBean("https://assets.example/show/20220211/24123ce736f241aabc494d1313bdc472.png", "现代诗歌", "xiandaishige.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/e508dcaf135546228bfce21e8447f6c0.png", "爱情诗歌", "aiqingshige.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/188d1d133b1c4d0fa820d9f06c11d505.png", "励志文章", "lizhiwenzhang.json"));
        list.add(new ArticleBean("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fwww.88ylu.com%2Fwp-content%2Fuploads%2F2018%2F07%2F00d096d84e40d590360848a898c1375b.jpeg&refer=http%3A%2F%2Fwww.88ylu.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1647158356&t=8f02f316980053970bd0f865c794138d", "心情文章", "xinqingwenzhang.json"));
        list.add(new ArticleBean("https://assets.example/show/20220211/de775c922ea84046a882acca5a758bbc.png", "唯美青春", "qingchunxiaoyuan.json"));
        list.add(new ArticleBean("https://img2.baidu.com/it/u=2745770205,434428262&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=300", "优美散文", "youmeisanwen.json"));

        // This refills the existing mList instance rather than replacing it, because the adapter
        // and the click handler both read that field. It is cleared first, since the view (and
        // this call) can be made again while the fragment is kept.
        mList.clear();
        mList.addAll(list);
    }
}
