/*
 * Binding for the result screen that looks up ten views by id once in its constructor and keeps
 * them in public final fields. The views are the top bar and back image, a content text, a second
 * text named tempTxt, and TextViews named for the vip, again, copy, word, shared and edit actions.
 * Every data-binding hook reports nothing to do.
 */
package com.elravo.article.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elravo.article.R;

/**
 * Binding of layout/activity_result_article.xml, written by hand:
 * the data binding compiler does not run in this build.
 * The layout is plain XML with no variables, so there is nothing to rebind.
 */
public class ActivityResultArticleBinding extends ViewDataBinding {

    @NonNull
    public final View myTopbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView btnVip;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView tempTxt;

    @NonNull
    public final TextView btnAgain;

    @NonNull
    public final TextView btnCopy;

    @NonNull
    public final TextView btnWord;

    @NonNull
    public final TextView btnShared;

    @NonNull
    public final TextView btnEdit;

    public ActivityResultArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 0 declares no observed fields, so no field changes ever reach onFieldChange.
        super(bindingComponent, root, 0);
        this.myTopbar = root.findViewById(R.id.my_topbar);
        this.ivBack = root.findViewById(R.id.iv_back);
        // Each lookup relies on the id existing in the inflated layout; a missing id leaves the
        // field null.
        this.btnVip = root.findViewById(R.id.btn_vip);
        this.content = root.findViewById(R.id.content);
        this.tempTxt = root.findViewById(R.id.temp_txt);
        this.btnAgain = root.findViewById(R.id.btn_again);
        this.btnCopy = root.findViewById(R.id.btn_copy);
        this.btnWord = root.findViewById(R.id.btn_word);
        this.btnShared = root.findViewById(R.id.btn_shared);
        this.btnEdit = root.findViewById(R.id.btn_edit);
        // Tags the root with this binding so that DataBindingUtil.getBinding can return it for the
        // same view.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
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
