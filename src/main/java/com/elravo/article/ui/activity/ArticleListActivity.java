/*
 * Shows a fixed list of articles loaded from a JSON asset. The asset path comes from the "path"
 * extra and the heading from the "title" extra. The JSON is parsed with Gson into ArticleBean
 * objects, shown in a vertical RecyclerView through ArticleChildAdapter. Pull-to-refresh and
 * load-more are switched off, so the list never changes after loading. Tapping an item opens
 * ResultActivity with that article's title and content.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elravo.article.R;
import com.elravo.article.bean.ArticleBean;
import com.elravo.article.ui.adapter.ArticleChildAdapter;
import com.elravo.article.utils.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends AppCompatActivity {
    private final String TAG = "ArticleListActivity";

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.title)
    TextView title;

    private ArticleChildAdapter articleChildAdapter;
    /**
     * The same list object is handed to the adapter and read by the click handler, so adapter
     * positions index straight into it.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    private int current = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // Must follow setContentView so the @BindView fields can be found; initView runs after it
        // because it uses those fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Finishes, playing a shared-element return transition if one was set up.
            supportFinishAfterTransition();
        });

        String path = getIntent().getStringExtra("path");
        String titles = getIntent().getStringExtra("title");
        title.setText(titles);
        // Both gestures are disabled because the whole list comes from one asset read and there is
        // nothing more to load.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        // The anonymous TypeToken subclass keeps the generic type List<ArticleBean>, which Gson
        // needs because the type argument is erased at runtime.
        Type type = new TypeToken<List<ArticleBean>>() {
        }.getType();
        // Reads the whole asset at the given path as one string and parses it as a JSON array of
        // articles.
        List<ArticleBean> list = new Gson().fromJson(ResourceUtils.readAssets2String(path), type);
        // Filled before the adapter is created, so the first layout already shows every article.
        mList.addAll(list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        articleChildAdapter = new ArticleChildAdapter(this, mList);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(articleChildAdapter);
        articleChildAdapter.setOnItemClickListener(position -> {
            // position indexes mList, the list the adapter displays, so the tapped row and the
            // article read here match.
            ArticleBean articleBean = mList.get(position);
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("content", articleBean.getContent());
            intent.putExtra("title", articleBean.getTitle());
            // ResultActivity receives a fixed heading plus an "update" flag of "y" alongside the
            // article title and content.
            intent.putExtra("temp", "文章详情");
            intent.putExtra("update", "y");
            startActivity(intent);
        });
    }

}
