// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the list of
// activities a redeemed coupon unlocks. No coupon is ever accepted here, so it lists none.
package com.zsxf.framework.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WelfareBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("sourceTitle"));
        TextView empty = new TextView(this);
        empty.setText("暂无活动");
        root.addView(title);
        root.addView(empty);
        setContentView(root);
    }
}
