/*
 * Binding for the article editing screen that finds its 21 views by id once in the constructor and
 * exposes them as public final fields. The views are: the top bar with its back image, the title
 * and content inputs, three panels that each pair a LinearLayout with a RecyclerView, a count
 * panel, four tip texts, three action views, and a loading container with its image. The binding
 * hooks return false or do nothing, so the activity drives every view itself.
 */
package com.elravo.article.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;

/**
 * Binding of layout/activity_article.xml, written by hand:
 * the data binding compiler does not run in this build.
 * The layout is plain XML with no variables, so there is nothing to rebind.
 */
public class ActivityArticleBinding extends ViewDataBinding {

    @NonNull
    public final View myTopbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText content;

    @NonNull
    public final LinearLayout sizeContainer;

    @NonNull
    public final RecyclerView fontList;

    @NonNull
    public final LinearLayout styleContainer;

    @NonNull
    public final RecyclerView authorList;

    @NonNull
    public final LinearLayout typeContainer;

    @NonNull
    public final RecyclerView typeList;

    @NonNull
    public final LinearLayout numContainer;

    @NonNull
    public final TextView num;

    @NonNull
    public final TextView ptTip;

    @NonNull
    public final TextView ptTip1;

    @NonNull
    public final TextView vipTip;

    @NonNull
    public final TextView adTip;

    @NonNull
    public final Button btnGeneral;

    @NonNull
    public final TextView btnSpeed;

    @NonNull
    public final TextView btnComment;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final ImageView loading;

    public ActivityArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 0, is the number of observed local fields, so no observable
        // listeners are ever attached.
        super(bindingComponent, root, 0);
        this.myTopbar = root.findViewById(R.id.my_topbar);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.title = root.findViewById(R.id.title);
        // content is an EditText while title is a TextView, so of these two fields only the body
        // text is editable.
        this.content = root.findViewById(R.id.content);
        this.sizeContainer = root.findViewById(R.id.size_container);
        this.fontList = root.findViewById(R.id.font_list);
        this.styleContainer = root.findViewById(R.id.style_container);
        this.authorList = root.findViewById(R.id.author_list);
        this.typeContainer = root.findViewById(R.id.type_container);
        this.typeList = root.findViewById(R.id.type_list);
        this.numContainer = root.findViewById(R.id.num_container);
        this.num = root.findViewById(R.id.num);
        this.ptTip = root.findViewById(R.id.pt_tip);
        this.ptTip1 = root.findViewById(R.id.pt_tip1);
        this.vipTip = root.findViewById(R.id.vip_tip);
        this.adTip = root.findViewById(R.id.ad_tip);
        // btnGeneral is a Button, but btnSpeed and btnComment are plain TextViews; all three take
        // clicks the same way, through View.setOnClickListener.
        this.btnGeneral = root.findViewById(R.id.btn_general);
        this.btnSpeed = root.findViewById(R.id.btn_speed);
        this.btnComment = root.findViewById(R.id.btn_comment);
        this.loadingContainer = root.findViewById(R.id.loading_container);
        this.loading = root.findViewById(R.id.loading);
        // setRootTag records this binding on the root view, which lets DataBindingUtil.getBinding
        // hand back this instance for that view instead of creating another.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Refuses every variable id, so setting a variable through the generic API has no effect
        // and reports false.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
