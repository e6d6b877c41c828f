/*
 * Lists the user's history records whose file suffix is ".richHtml". They are fetched in one
 * request for page 1 with up to 100 rows, with the user token sent as a header. ButterKnife fills
 * recyclerView and empty_container after the layout is set. initView then starts the request and
 * attaches HistFileAdapter to mList. The response callback appends matching rows to mList,
 * notifies the adapter and shows or hides the empty message.
 */
package com.elravo.article.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.bean.HistBean;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.adapter.HistFileAdapter;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HistActivity extends AppCompatActivity {

    private final String TAG = "HistActivity";

    @BindView(R.id.hist_list)
    RecyclerView recyclerView;

    @BindView(R.id.empty_container)
    TextView empty_container;

    private HistFileAdapter histFileAdapter;

    /**
     * Shared with HistFileAdapter. The callback adds to this list in place and then calls
     * notifyDataSetChanged, so the adapter shows the new rows.
     */
    private List<HistBean.RowsBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // Must run after setContentView and before initView, because initView uses the bound
        // recyclerView.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(view -> supportFinishAfterTransition());
    }

    private void initView() {
        // fetchData only starts the request, and rows reach mList later, in the callback.
        fetchData();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        histFileAdapter = new HistFileAdapter(this, mList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(histFileAdapter);
    }

    private void fetchData() {
        try {
            // A single page of 100 rows is requested, and no further pages are ever fetched.
            OkHttpUtils.get()
                    .url("https://records.example/api/record/list")
                    .addParams("app_id", "article")
                    .addParams("page_index", "1")
                    .addParams("page_size", "100")
                    .addHeader("token", ResponseUtils.getUserToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "onError: " + e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String realResponse = ResponseBaseUtils.getRealResponse(response);
                            if (ResponseUtils.isSuccess(realResponse)) {
                                HistBean histBean = new Gson().fromJson(realResponse, HistBean.class);
                                // When the response has no rows, nothing changes, so
                                // empty_container keeps the visibility set by the layout.
                                if (histBean.getRows().size() > 0) {
                                    for (HistBean.RowsBean rowsBean : histBean.getRows()) {
                                        // Keeps only rows whose suffix is exactly ".richHtml" and
                                        // drops every other file type.
                                        if (rowsBean.getFileSuffix().equals(".richHtml")) {
                                            mList.add(rowsBean);
                                        }
                                    }
                                    histFileAdapter.notifyDataSetChanged();
                                    // If rows came back but none matched the suffix, the empty
                                    // message is shown.
                                    if (mList.size() > 0) {
                                        empty_container.setVisibility(View.GONE);
                                    } else {
                                        empty_container.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged.
            Log.e(TAG, "fetchData: " + e);
        }
    }
}
