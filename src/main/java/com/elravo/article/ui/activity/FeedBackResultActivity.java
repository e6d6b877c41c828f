/*
 * Shows this device's submitted feedback as a paged list and loads more rows when the user scrolls
 * to the end. getFeedBackListData sends the device UUID, app id, pageIndex and pageSize. Its
 * callback replaces the list for page 1 and appends to it for later pages. The scroll listener and
 * the callback share pageIndex, totalPage and loadFlag. The listener advances pageIndex and clears
 * loadFlag right after starting a request, and the callback sets loadFlag again. No second page is
 * requested until the first response has computed totalPage.
 */
package com.elravo.article.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elravo.article.R;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.system.DeviceUuidFactory;
import com.elravo.article.ui.adapter.FeedBackListAdapter;
import com.elravo.article.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FeedBackResultActivity";
    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private FeedBackListAdapter fbAdapter;
    private PromptDialog promptDialog;
    private LinearLayout data_message,no_message;
    /**
     * Backs the bottom-of-list check, where its size is compared with the last visible position.
     * After page 1 loads, it refers to the row list returned by the response.
     */
    private List<FeedBackBean> dataList = new ArrayList<>();


    /**
     * Current 1-based page number: the scroll listener advances it and a failed request steps it
     * back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    /**
     * Starts at 1, so the scroll listener requests no further page until the page 1 response
     * computes the real count from total.
     */
    private int totalPage = 1;
    //数据未获取完成,屏幕滚动到底部是否获取数据
    private boolean loadFlag = true;
    //数据获取完成，不再提示没有更多数据了
    private boolean showMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        initView();
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);
        // A one-column grid acts as a vertical list, and the manager is kept so the listener can
        // call findLastVisibleItemPosition.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);
         //滚动加载事件
        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + dataList.size());
                // 滑动到最底部
                if (currentPos > 0 && (currentPos + 1) == dataList.size()){
                    //刷新数据
                    if (loadFlag && totalPage > pageIndex){
                        pageIndex += 1;
                        getFeedBackListData();
                        //重置加载标识，防止数据未加载完成，继续触发分页
                        loadFlag = false;
                    }else if(loadFlag && pageIndex >= totalPage && showMore){
                        promptDialog.showInfo("没有更多数据...");
                        showMore = false;
                    }
                }
            }
        });
        // Loads page 1 when the screen opens.
        getFeedBackListData();

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back){
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 获取数据
     * **/
    public void getFeedBackListData(){
        try {
            ReqFeedBackList reqFeedBackList = new ReqFeedBackList();
            // The server takes the page size and index as strings, and the device UUID selects
            // whose feedback is listed.
            reqFeedBackList.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            reqFeedBackList.setAppId("article");
            reqFeedBackList.setPageSize(String.valueOf(pageSize));
            reqFeedBackList.setPageIndex(String.valueOf(pageIndex));
            RequsetFeedBack.getData(reqFeedBackList, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG,"网络错误:" + e.getMessage());
                    //失败的页下次滚动到底部时重新获取
                    if (pageIndex > 1){
                        pageIndex -= 1;
                    }
                    loadFlag = true;
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped before both the success check and the JSON
                    // parsing.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG,"返回:" + realResponse);
                    if (ResponseUtils.isSuccess(realResponse)){
                        RespFeedBackListBean respFeedBackListBean = new Gson().fromJson(realResponse, RespFeedBackListBean.class);
                        if (respFeedBackListBean != null && "0".equals(respFeedBackListBean.getCode())){
                            //全部数据
                            if (EmptyUtils.isNotEmpty(respFeedBackListBean.getTotal()) && pageIndex == 1){
                                total = Integer.valueOf(respFeedBackListBean.getTotal());
                                totalPage = total/pageSize + (total%pageSize>0?1:0);
                                Log.d(TAG,"返回 -total :" + total);
                                Log.d(TAG,"返回 -totalPage :" + totalPage);
                            }
                            // Re-enabled even when the page has no rows, so scrolling can still
                            // trigger the next request.
                            loadFlag = true;
                            if (respFeedBackListBean.getRows() != null && respFeedBackListBean.getRows().size() > 0){
                                // The empty-state view is swapped for the list only when the first
                                // rows arrive.
                                if (dataList == null || dataList.size() == 0){
                                    data_message.setVisibility(View.VISIBLE);
                                    no_message.setVisibility(View.GONE);
                                }
                                // Page 1 replaces both the list and the adapter data, and later
                                // pages append to both. This keeps the size check in the scroll
                                // listener in step with what the adapter shows.
                                if (pageIndex == 1){
                                    dataList = respFeedBackListBean.getRows();
                                    fbAdapter.updateData(respFeedBackListBean.getRows());
                                }else {
                                    dataList.addAll(respFeedBackListBean.getRows());
                                    fbAdapter.addData(respFeedBackListBean.getRows());
                                }
                            }
                        }else {
                            // A response code other than "0" shows the no-more-data notice and
                            // leaves the list unchanged.
                            promptDialog.showInfo("没有更多数据...");
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }
}
