/*
 * Shows a result screen whose two title texts switch to save-success wording when the launching
 * intent carries a non-empty "new" extra. Its two buttons either return to MainActivity or open
 * PublishActivity with an empty title and content, and both finish this screen.
 */
package com.elravo.article.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.utils.StatusBarUtil;

public class SuccessActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.s_title)
    TextView s_title;
    @BindView(R.id.ss_title)
    TextView ss_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        // Binding must follow setContentView so the bound ids exist; s_title and ss_title stay
        // null until it runs.
        ButterKnife.bind(this);
        //底部导航栏颜色
        StatusBarUtil.setNavbarColor(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        // A missing or empty "new" extra keeps the titles from the layout.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("new"))){
            s_title.setText("保存成功");
            ss_title.setText("文章已成功保存");
        }
    }

    @Override
    @OnClick({R.id.to_index, R.id.btn_create})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_index:
                startActivity(new Intent(SuccessActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.btn_create:
                // Starts PublishActivity with empty title and content and isFrom 0.
                Intent intent = new Intent(SuccessActivity.this, PublishActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("isFrom", 0);
                startActivity(intent);
                finish();
                break;
        }
    }


}
