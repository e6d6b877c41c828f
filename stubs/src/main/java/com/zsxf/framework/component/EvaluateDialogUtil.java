// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the app-store
// rating. It opens this app's page in an app market (the given one, or any), or says none is there.
package com.zsxf.framework.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class EvaluateDialogUtil {

    public static void showEvaluateDialog(Activity activity, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (marketPackage != null) {
            intent.setPackage(marketPackage);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
