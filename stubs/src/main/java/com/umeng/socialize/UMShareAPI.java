// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize, not served). Sharing is not
// rebuilt: the app only forwards activity results to it, which this stand-in ignores.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
