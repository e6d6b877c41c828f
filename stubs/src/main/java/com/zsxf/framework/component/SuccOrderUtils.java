// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the scrolling list
// of other users' recent paid orders. Billing is a stand-in with no paid orders, so the flipper
// stays hidden.
package com.zsxf.framework.component;

import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import com.zsxf.framework.bean.req.ReqOrderBean;

public class SuccOrderUtils {

    public static void getSuccOrderList(ReqOrderBean reqOrderBean, Activity activity, ViewFlipper flipper) {
        flipper.setVisibility(View.GONE);
    }
}
