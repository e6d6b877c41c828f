/*
 * Shows saved article records in a RecyclerView and gives each row a bottom menu to edit, rename,
 * share or delete the record. A row tap and a menu choice both store the row's adapter position in
 * currentPosition. The rename, share and export methods then read mList at that index, so it must
 * be set before they run. Deleting and renaming reload every record from DB into mList. Word
 * sharing either shares the record's stored local path or, when DB does not report the record as
 * updated, uploads the local file for conversion, saves the returned document to a cache folder,
 * stores its path in DB and shares it.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elravo.article.R;
import com.elravo.article.config.InitAdConfig;
import com.elravo.article.entity.Records;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.QRCodeUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.RecyclerViewHolder> {

  private String TAG = "FileAdapter";

  Activity mActivity;
  private FileAdapter.OnItemClickListener onItemClickListener;

  /**
   * Held by reference, not copied, so updateData and the delete path change the caller's list as
   * well.
   */
  List<Records> mList;

  /**
   * Position used by the rename, share and export paths. It is set on each row tap and each menu
   * choice, and starts at 0.
   */
  int currentPosition = 0;

  private String type;

  private PromptDialog promptDialog;

  public FileAdapter(Activity mActivity, List<Records> mList) {
    Log.d("TAG--", "" + mList.size());
    this.mActivity = mActivity;
    this.mList = mList;
    // Created once and reused by exprot for its loading, error and dismiss states.
    promptDialog = new PromptDialog(mActivity);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    Log.d("TAG--", "onCreateViewHolder");
    View view =
        LayoutInflater.from(mActivity).inflate(R.layout.item_file, parent, false);
    RecyclerViewHolder holder = new RecyclerViewHolder(view);
    holder.item_container.setOnClickListener(v -> {
      int position;
      // Stores the tapped position before the listener runs, so the action methods see the same
      // row. getAdapterPosition can be -1 while a row is being removed, and that value is passed
      // on unchanged.
      position = currentPosition = holder.getAdapterPosition();
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(position);
      }
      // Rebinds every row after the tap, not only the tapped one.
      notifyDataSetChanged();
    });
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
    Log.d("TAG---", String.valueOf(position));
    try {
      holder.file_title.setText(mList.get(position).getTitle());
      holder.file_time.setText(
          TimeUtils.date2String(mList.get(position).getModify(), "yyyy-MM-dd"));
      // Menu entries map by index: 0 edit, 1 rename, 2 share, 3 delete. Index 4 (cancel) falls to
      // default and does nothing.
      holder.records_more.setOnClickListener(
          v -> new XPopup.Builder(mActivity).isDarkTheme(false).isDestroyOnDismiss(true)
              .asBottomList("",
                  new String[] { "编辑", "重命名", "分享", "删除", "取消" },
                  new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                      // The lambda's position parameter is the menu index and hides the bound
                      // position. The row is therefore read from the holder at selection time, so
                      // it is current even if rows moved after binding.
                      currentPosition = holder.getAdapterPosition();
                      switch (position) {
                        //编辑
                        case 0:
                          Intent intent =
                              new Intent(mActivity, PublishActivity.class);
                          // A null or empty title is sent as "" so the editor never receives null.
                          intent.putExtra("title", StringUtils.isEmpty(
                              mList.get(currentPosition).getTitle()) ? "" : mList
                              .get(currentPosition).getTitle());
                          // The body is wrapped in a div. If getContent returns null, Java string
                          // concatenation sends "<div>null</div>".
                          intent.putExtra("content", "<div>"
                              + mList.get(currentPosition)
                              .getContent()
                              + "</div>");
                          intent.putExtra("isFrom", 1);
                          intent.putExtra("id", mList.get(currentPosition).getId());
                          intent.putExtra("key", mList.get(currentPosition).getKey());
                          mActivity.startActivity(intent);
                          break;
                        case 1:
                          //重命名
                          changeName();
                          break;
                        case 2:
                          //分享
                          if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                            mActivity.startActivity(new Intent(mActivity, ReChangeActivity.class));
                            return;
                          }
                          toShared();
                          break;
                        case 3:
                          //删除
                          DB.deleteById(mList.get(currentPosition).getId());
                          Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                          List<Records> records = DB.findAll();
                          if (records.size() > 0) {
                            updateData(records);
                          } else {
                            mList.clear();
                          }
                          notifyDataSetChanged();
                          break;
                        default:
                          break;
                      }
                    }
                  })
              .show());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void toShared() {
    // The preference defaults to "1". Only "0" adds link sharing as the first entry, so the same
    // index means a different action in the two branches.
    if ("0".equals(SPUtils.getInstance().getString("app.shared.switch", "1"))) {
      new XPopup.Builder(mActivity).isDarkTheme(false).isDestroyOnDismiss(true)
          .asBottomList("",
              new String[] { "链接分享", "二维码分享", "Word文档分享" },
              new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                  switch (position) {
                    case 0:
                      shareLink();
                      break;
                    case 1:
                      shareQrCode();
                      break;
                    case 2:
                      shareWord();
                      break;
                    default:
                      break;
                  }
                }
              })
          .show();
    } else {
      // Without link sharing, index 0 is the QR code and index 1 is the Word document.
      new XPopup.Builder(mActivity).isDarkTheme(false).isDestroyOnDismiss(true)
          .asBottomList("",
              new String[] { "二维码分享", "Word文档分享" },
              new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                  switch (position) {
                    case 0:
                      shareQrCode();
                      break;
                    case 1:
                      shareWord();
                      break;
                    default:
                      break;
                  }
                }
              })
          .show();
    }
  }

  private void shareLink() {
    // Unlike the direct jump in onBindViewHolder, this asks first. Only confirming opens the
    // recharge screen, and cancelling does nothing.
    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
      SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？", "确定",
          (dialog, which) -> {
            Intent intent = new Intent(mActivity, ReChangeActivity.class);
            mActivity.startActivity(intent);
          }, "取消", (dialog, which) -> {
          }).setCanCancel(true);
      return;
    }
    // The record's key itself is the text that gets shared. A null or empty key shows a toast and
    // stops.
    String key = mList.get(currentPosition).getKey();
    if (StringUtils.isEmpty(key)) {
      //无分享链接
      ToastUtils.showShort("暂无分享链接");
      return;
    }
    //链接分享
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, key);
    mActivity.startActivity(Intent.createChooser(intent, "分享"));
  }

  private void shareQrCode() {
    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
      SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？", "确定",
          (dialog, which) -> {
            Intent intent = new Intent(mActivity, ReChangeActivity.class);
            mActivity.startActivity(intent);
          }, "取消", (dialog, which) -> {
          }).setCanCancel(true);
      return;
    }
    String key = mList.get(currentPosition).getKey();
    String title = mList.get(currentPosition).getTitle();
    // Both key and title must be non-empty. Otherwise this returns with no message, unlike
    // shareLink.
    if (StringUtils.isEmpty(key)) {
      return;
    }
    if (StringUtils.isEmpty(title)) {
      return;
    }
    //二维码分享
    Bitmap bitmap =
        QRCodeUtils.createColorQrCodeWithLog(key, 220, Color.BLACK, null);
    // saveFile returns "" on any failure, which is what the check below detects.
    String path = saveFile(bitmap);
    if (StringUtils.isEmpty(path)) {
      ToastUtils.showShort("二维码保存失败");
      return;
    }
    // The image name handed to MediaStore is the current time in milliseconds as a string.
    shareImage(path, System.currentTimeMillis() + "");
  }

  private void shareWord() {
    if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
      SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？", "确定",
          (dialog, which) -> {
            Intent intent = new Intent(mActivity, ReChangeActivity.class);
            mActivity.startActivity(intent);
          }, "取消", (dialog, which) -> {
          }).setCanCancel(true);
      return;
    }
    //生成Word文档
    if (!DB.isUpdate(mList.get(currentPosition).getId())) {
      //生成文档
      exprot(mList.get(currentPosition).getId());
      // Here DB does not report the record as updated, so exprot generates the document and shares
      // it when the upload completes. Nothing more is done in this call. Otherwise the stored
      // local path is shared directly below.
      return;
    }
    //分享文档
    shared(mList.get(currentPosition).getLocalPath());
  }

  /**
   * @return 返回当前的文件绝对路径需要用于分享的时候 把路径传给分享组件
   */
  public String saveFile(Bitmap bitmap) {
    // Set only after the JPEG is written and the scan broadcast is sent, so any exception leaves
    // the caller with "".
    String savePath = "";
    try {
      File filePic;
      filePic = new File(Environment.getExternalStorageDirectory().getPath());
      if (!filePic.exists()) {
        filePic.mkdir();
      }
      // A random UUID name keeps each QR image from overwriting an earlier one.
      String fileName = UUID.randomUUID().toString() + ".jpg";
      filePic = new File(
          Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
      FileOutputStream fos = new FileOutputStream(filePic);
      BufferedOutputStream bos = new BufferedOutputStream(fos);
      try {
        // JPEG at quality 80. The finally block closes the stream even if compress or flush
        // throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
      } finally {
        bos.close();
      }

      //保存相册，可以在手机自带相册找到图片
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri contentUri = Uri.fromFile(filePic);
      mediaScanIntent.setData(contentUri);
      mActivity.sendBroadcast(mediaScanIntent);
      savePath = filePic.getPath();
    } catch (Exception e) {
      Log.e(TAG, "saveFile: " + e);
    }
    return savePath;
  }

  private void shareImage(String path, String imageName) {
    try {
      Intent shareIntent = new Intent();
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      shareIntent.setAction(Intent.ACTION_SEND);

      Uri uri;
      //api24对保存用getContentResolver
      if (mActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N
          && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String url =
            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), path,
                imageName, null);
        uri = Uri.parse(url);
      } else {
        File file = new File(path);
        uri = Uri.fromFile(file);
      }
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      shareIntent.setType("image/*");
      mActivity.startActivity(Intent.createChooser(shareIntent, "分享到："));
    } catch (Exception e) {
      Log.e(TAG, "temp: " + e);
    }
  }

  //导出
  private void exprot(Long fileId) {
    try {
      // Stays visible until onResponse dismisses it or an error message replaces it.
      promptDialog.showLoading("文档生成中...");
      // The uploaded file is the record's local path. Its name is URL-encoded as UTF-8 for the
      // multipart filename, so for example "a b.html" becomes "a+b.html".
      File dir = new File(mList.get(currentPosition).getLocalPath());
      String cachePath = FileUtils.createCachePath("share");
      // The result is saved under the "share" cache folder, named with the current milliseconds
      // plus ".doc".
      String fileName = System.currentTimeMillis() + ".doc";
      // The connect, read and write timeouts are each 3 * 60 * 1000 = 180000 ms, three minutes.
      OkHttpUtils.post()
          .url("https://api.example:8889/release/v1/convert")
          .addParams("token", ResponseUtils.getUserToken())
          .addParams("taskname", "html-to-doc")
          .addFile("file", URLEncoder.encode(dir.getName(), "utf-8"), dir)
          .build()
          .connTimeOut(3 * 60 * 1000)
          .readTimeOut(3 * 60 * 1000)
          .writeTimeOut(3 * 60 * 1000)
          .execute(new FileCallBack(cachePath, fileName) {
            @Override
            public boolean validateReponse(Response response, int id) {
              // A reply counts only if it succeeded and its Content-Type is exactly
              // application/msword. Any other body, even with a success status, is rejected and
              // not saved as the document.
              if (response.isSuccessful()) {
                return "application/msword".equals(response.header("Content-Type"));
              }
              return false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
              promptDialog.showError("文档生成失败,请重试...");
            }

            @Override
            public void onResponse(File response, int id) {
              if (!StringUtils.isEmpty(response.getAbsolutePath())) {
                promptDialog.dismiss();
                // Stores the generated path against fileId through DB before any sharing or
                // prompt.
                DB.updateStatus(response.getAbsolutePath(), -1L, fileId);
                // With the pay flag on, a non-VIP user only gets the membership prompt. In every
                // other case the file is shared, so the two shared calls are reached on different
                // flag states.
                if (InitAdConfig.isOpenPayFlag()) {
                  if (!ResponseUtils.isVipUser()) {
                    SelectDialog.show(mActivity, "温馨提示", "此功能仅会员使用，去开通会员？",
                        "确定", (dialog, which) -> {
                          Intent intent = new Intent(mActivity,
                              ReChangeActivity.class);
                          mActivity.startActivity(intent);
                        }, "取消", (dialog, which) -> {
                        }).setCanCancel(true);
                    return;
                  }
                  shared(response.getAbsolutePath());
                  return;
                }
                shared(response.getAbsolutePath());
              }
            }
          });
    } catch (Exception e) {
      promptDialog.showError("文档生成失败,请重试...");
      Log.e(TAG, "export: " + e);
    }
  }

  final void changeName() {
    // The input dialog opens prefilled with the current title of the selected record.
    new XPopup.Builder(mActivity).hasStatusBarShadow(false).isDestroyOnDismiss(true)
        .autoOpenSoftInput(true)
        .isDarkTheme(false)
        .asInputConfirm("重命名", null, mList.get(currentPosition).getTitle(),
            "请输入文章新标题",
            new OnInputConfirmListener() {
              @Override
              public void onConfirm(String text) {
                // The row is read at confirm time. An empty input leaves the record untouched, and
                // a non-empty one is changed in place and then saved.
                Records record = mList.get(currentPosition);
                if (!StringUtils.isEmpty(text)) {
                  record.setTitle(text);
                  DB.saveOrUpdate(record);
                  Toast.makeText(mActivity, "重命名成功", Toast.LENGTH_SHORT).show();
                  List<Records> records = DB.findAll();
                  // If the reload comes back empty, mList keeps its current contents.
                  if (records.size() > 0) {
                    updateData(records);
                    notifyDataSetChanged();
                  }
                }
              }
            })
        .show();
  }

  public void shared(String path) {
    try {
      // A null or empty path and a path with no file behind it each stop with a toast before any
      // intent is built.
      if (TextUtils.isEmpty(path)) {
        Toast.makeText(mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
        return;
      }
      if (!new File(path).exists()) {
        Toast.makeText(mActivity, "路径不存在 path = " + path, Toast.LENGTH_LONG).show();
        return;
      }
      checkFileUriExposure();
      Intent intent = new Intent(Intent.ACTION_SEND);
      // NEW_TASK is set so the chooser can start outside the current task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setType("*/*");
      Uri uri;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The FileProvider authority is the package name, so the manifest's provider must declare
        // exactly that authority or this throws into the catch below.
        uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName(), new File(path));
      } else {
        uri = Uri.fromFile(new File(path));
      }
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      mActivity.startActivity(Intent.createChooser(intent, "分享"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Installs an empty VM policy so that file:// URIs can be shared without an exception
  private void checkFileUriExposure() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      builder.detectFileUriExposure();
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Caches the four row views once per inflated item so binding does no lookups.
   */
  public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private TextView file_title;
    private ImageView records_more;
    private TextView file_time;
    private LinearLayout item_container;

    public RecyclerViewHolder(View view) {
      super(view);
      file_title = view.findViewById(R.id.file_title);
      records_more = view.findViewById(R.id.records_more);
      file_time = view.findViewById(R.id.file_time);
      item_container = view.findViewById(R.id.item_container);
    }
  }

  /**
   * Receives the tapped adapter position. currentPosition is updated before this call and the list
   * is rebound after it.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  /**
   * Clears and refills the same list object, so the caller's reference stays valid. Passing mList
   * itself would clear it first and leave it empty.
   */
  public void updateData(List<Records> data) {
    mList.clear();
    mList.addAll(data);
    notifyDataSetChanged();
  }
}
