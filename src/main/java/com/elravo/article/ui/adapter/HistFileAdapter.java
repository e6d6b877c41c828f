/*
 * Shows a list of saved documents, each row with a file name and creation time, and handles what
 * can be done with one row. A tap on a row stores its index in currentPosition and passes it to an
 * optional OnItemClickListener. The row's more button opens a bottom menu. Edit starts
 * PublishActivity with the row's fields. Share goes through toShared(), as a text link or as a
 * QR-code image stored by saveSignImage(). Delete posts to the server and drops the row from mList
 * once the reply reports success. currentPosition is the shared state: both the tap handler and
 * the menu handler set it, and the edit case and toShared() read it.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.bean.HistBean;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.utils.QRCodeUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class HistFileAdapter extends RecyclerView.Adapter<HistFileAdapter.RecyclerViewHolder> {
    /**
     * Log tag used by the request callbacks in delArticle().
     */
    private String TAG = "FileAdapter";

    /**
     * Used to inflate rows, build popups and dialogs, start activities, show toasts and reach the
     * content resolver.
     */
    private Activity mActivity;

    /**
     * The caller's list itself, kept without copying; updateData() and successful deletions change
     * it in place, so the caller sees those changes too.
     */
    private List<HistBean.RowsBean> mList;
    private PromptDialog promptDialog;
    private String type;
    /**
     * Index of the row last clicked or whose menu item was chosen. toShared() reads this value
     * instead of taking a position.
     */
    private int currentPosition = 0;

    /**
     * list must not be null, because its size is logged straight away.
     */
    public HistFileAdapter(Activity activity, List<HistBean.RowsBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
        promptDialog = new PromptDialog(activity);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_file, parent, false);
        // The listener is attached once per holder and reads getAdapterPosition() at tap time, so
        // a reused holder reports the row it shows now, not the one it was created for.
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        //条目点击，记录当前位置并回调
        holder.item_container.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            // Redraws every row after the callback has run.
            notifyDataSetChanged();
        });
        return holder;
    }

    //更新数据
    public void updateData(List<HistBean.RowsBean> data) {
        //先清空在添加
        mList.clear();
        // Clearing before adding replaces the contents. If data is the very list the adapter
        // holds, the clear empties it first and the adapter ends with no rows.
        mList.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns the
     * callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener = onclick;
    }


    @Override
    public int getItemCount() {
        // The row count always follows mList, so every change to mList must be followed by a
        // notify call.
        return mList.size();
    }

    //将数据与UI融合（绑定数据）
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        Log.d("TAG---", String.valueOf(position));

        // The title drops the .richHtml suffix, so "Notes.richHtml" shows as "Notes". Any
        // exception while binding, such as a null file name, is only printed, and the row keeps
        // whatever it showed before.
        try{
            //进行赋值
            holder.file_title.setText(mList.get(position).getFileName().replaceAll(".richHtml",""));
            holder.file_time.setText(mList.get(position).getCreateTime());

            //设置点击
            holder.records_more.setOnClickListener(v -> {
                //自定义主题居底部
                new XPopup.Builder(mActivity)
                        .isDarkTheme(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asBottomList("", new String[]{"编辑", "分享", "删除", "取消"},
                                (menuIndex, text) -> {
                                    // The position is read when a menu entry is chosen, not when
                                    // the row was bound. The choice therefore applies to the row
                                    // the holder shows at that moment.
                                    int adapterPosition = holder.getAdapterPosition();
                                    currentPosition = adapterPosition;
                                    // menuIndex indexes the menu labels: 0 edit, 1 share, 2
                                    // delete. Index 3 ("取消") matches no case and only closes the
                                    // popup.
                                    switch (menuIndex) {
                                        case 0: {
                                            // 编辑
                                            Intent intent = new Intent(mActivity, PublishActivity.class);
                                            // The editor gets the file name as title, or "" when
                                            // it is empty, and the row's url value wrapped in a
                                            // div as its HTML content.
                                            intent.putExtra("title", StringUtils.isEmpty(mList.get(currentPosition).getFileName()) ? "" : mList.get(currentPosition).getFileName());
                                            intent.putExtra("content", "<div>" + mList.get(currentPosition).getUrl() + "</div>");
                                            // The extras also carry the request number under
                                            // reqNo, the domain under url, and the fixed markers
                                            // isFrom = 1 and cloud = true.
                                            intent.putExtra("isFrom", 1);

                                            intent.putExtra("reqNo", mList.get(currentPosition).getRequestNo());
                                            intent.putExtra("url", mList.get(currentPosition).getDomain());
                                            intent.putExtra("cloud",true);

                                            mActivity.startActivity(intent);
                                        }
                                        break;
                                        // toShared() takes no position; it reads currentPosition,
                                        // which was set just above.
                                        case 1: {
                                            // 分享
                                            toShared();
                                        }
                                        break;
                                        // The row is removed only after the server reports
                                        // success, found by its request number when the response
                                        // arrives.
                                        case 2: {
                                            // 删除
                                            delArticle(mList.get(adapterPosition).getRequestNo());

                                        }
                                        break;
                                    }
                                })
                        .show();
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 选择分享方式：链接或二维码*/
    private void toShared() {
        //自定义主题居底部
        new XPopup.Builder(mActivity)
                .isDarkTheme(false)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asBottomList("", new String[]{"链接分享", "二维码分享"},
                        (position, text) -> {

                            // position is the index in this two-entry menu. 0 shares the row's
                            // domain as plain text; 1 shares it as a QR-code image.
                            switch (position) {
                                case 0: {
                                    // 链接分享
                                    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                        // The entry is blocked when the pay flag is on and the
                                        // user is not a VIP. The dialog's confirm button opens
                                        // ReChangeActivity, its cancel button does nothing, and
                                        // the return skips the share.
                                        SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？", "确定", (dialog, which) -> {
                                            Intent intent = new Intent(mActivity, ReChangeActivity.class);
                                            mActivity.startActivity(intent);
                                        }, "取消", (dialog, which) -> {

                                        }).setCanCancel(true);
                                        return;
                                    }
                                    // A plain-text ACTION_SEND with the domain as EXTRA_TEXT. The
                                    // chooser makes the user pick the receiving app each time.
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT,mList.get(currentPosition).getDomain());
                                    Intent shareIntent = Intent.createChooser(sendIntent, "分享");
                                    mActivity.startActivity(shareIntent);
                                }
                                break;
                                case 1: {
                                    // 二维码
                                    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                        // Same membership gate as the link entry.
                                        SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？", "确定", (dialog, which) -> {
                                            Intent intent = new Intent(mActivity, ReChangeActivity.class);
                                            mActivity.startActivity(intent);
                                        }, "取消", (dialog, which) -> {

                                        }).setCanCancel(true);
                                        return;
                                    }
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("image/jpeg");
                                    // Encodes the domain into a 220-pixel black QR code, passing
                                    // null as the last argument. The code is then stored as a
                                    // gallery image named after the row's file name.
                                    Bitmap bitmap = QRCodeUtils.createColorQrCodeWithLog(mList.get(currentPosition).getDomain(), 220, Color.BLACK, null);
                                    String savedImageUri = saveSignImage(mList.get(currentPosition).getFileName(), bitmap);
                                    // An empty string is saveSignImage()'s only failure value, so
                                    // nothing is shared in that case.
                                    if (TextUtils.isEmpty(savedImageUri)) {
                                        Toast.makeText(mActivity, "二维码保存失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // saveSignImage returns the image's content Uri as a string, and
                                    // that string is parsed into the stream Uri.
                                    Uri uri = Uri.parse(savedImageUri);
                                    // The stream is a MediaStore content Uri, so the receiving app
                                    // reads the image through its content resolver rather than
                                    // through a file path.
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                    Intent shareIntent = Intent.createChooser(sendIntent, "分享");
                                    mActivity.startActivity(shareIntent);
                                }
                                break;
                            }
                        })
                .show();
    }
    /** 保存二维码图片,并获取其 content Uri*/
    public String saveSignImage(String fileName, Bitmap bitmap) {
        // 首先保存图片
        try {
            // Writes the bitmap as a new MediaStore image and returns its content Uri as a string.
            // Returns "" if the insert gives no Uri or anything throws.
            ContentValues contentValues = new ContentValues();

            // 设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // Android 10 (Q) and later place the file through RELATIVE_PATH under DCIM. Older
            // versions set the DATA column to the file, named fileName, in the public Pictures
            // directory instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                contentValues.put(MediaStore.Images.ImageColumns.DATA,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + fileName);
            }
            // Matches the JPEG format used when compressing below.
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // insert() returns the Uri of the new image row, or null. With null, the method skips
            // to returning "".
            Uri uri = mActivity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                OutputStream os = mActivity.getContentResolver().openOutputStream(uri);
                // If no stream opens, nothing is written, but the Uri of the empty entry is still
                // returned.
                if (os != null) {
                    try {
                        // JPEG at quality 90 of 100. The finally closes the stream even if
                        // compress or flush throws; that exception then reaches the outer catch,
                        // and the result is "".
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        os.flush();
                    } finally {
                        os.close();
                    }
                }

                // 图片的 content Uri，分享时交给接收方
                return uri.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when insert() gave no Uri or when anything above threw.
        return "";
    }

    /**
     * Asks the server to flag the record with requestNo as deleted (del_flag 1), sending the user
     * token as a header. The call is asynchronous, so this method returns before any reply
     * arrives.
     */
    private void delArticle(String requestNo) {
        try {
            OkHttpUtils.post()
                    .url("https://records.example/api/record/updateRecord")
                    .addParams("app_id", "article")
                    .addParams("del_flag", "1")
                    .addParams("request_no", requestNo)
                    .addHeader("token",ResponseUtils.getUserToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged: the row stays and the user gets no
                            // message.
                            Log.e(TAG, "onError: " + e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The raw reply is unwrapped by getRealResponse() before the success
                            // check.
                            String result = ResponseBaseUtils.getRealResponse(response);
                            Log.e(TAG, "onResponse: " + result);
                            if (ResponseUtils.isSuccess(result)) {
                                // Removes the entry with the deleted request number, then redraws
                                // every row.
                                for (int j = 0; j < mList.size(); j++) {
                                    // Matching by request number rather than by the tapped index
                                    // keeps the right row even if the list changed while the
                                    // request was pending.
                                    if (requestNo.equals(mList.get(j).getRequestNo())) {
                                        mList.remove(j);
                                        // Only the first matching row is removed.
                                        break;
                                    }
                                }
                                // This runs even when no row matched, so the redraw and the
                                // success toast still happen with the list unchanged.
                                notifyDataSetChanged();
                                Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "updateArticle: " + e);
        }
    }

    /** 重置 StrictMode 的 VmPolicy，使 file:// Uri 不再被检测*/
    private void checkFileUriExposure() {
        // The policy is touched only on API 18 and above; on older versions it is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /** 分享*/
    public void shared(Context context, String path){
        // Shares any file given by path. The path must be non-empty and must exist; otherwise a
        // toast explains the problem and nothing is sent.
        try {
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!new File(path).exists()) {
                // The long toast includes the missing path itself.
                Toast.makeText(context, "路径不存在 path = " + path, Toast.LENGTH_LONG).show();
                return;
            }
            checkFileUriExposure();
            Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("*/*");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The FileProvider authority used here is the package name. Without a provider
                // declared under that authority, getUriForFile throws, and the catch below
                // swallows it.
                uri = FileProvider.getUriForFile(context,context.getPackageName(),new File(path));
            }
            else
            {
                uri = Uri.fromFile(new File(path));
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            //分享
            Intent shareIntent = Intent.createChooser(intent, "分享");
            context.startActivity(shareIntent);
        }
        catch (Exception e)
        {
            // Any failure is only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Caches the four views of an inflated row, so binding avoids repeated lookups.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView file_title;
        private TextView file_time;
        private ImageView records_more;
        private LinearLayout item_container;

        public RecyclerViewHolder(View view) {
            super(view);
            file_title = view.findViewById(R.id.file_title);
            records_more = view.findViewById(R.id.records_more);
            file_time  = view.findViewById(R.id.file_time);
            item_container = view.findViewById(R.id.item_container);
        }
    }
}
