/*
 * Binding for the home fragment that finds ten views by id once when it is constructed and exposes
 * them as public final fields. The views are the top bar, a toComment text, the homeList
 * RecyclerView, three tab texts and four mid texts. No variables or observed fields exist, so
 * every binding hook returns false or does nothing.
 */
package com.elravo.article.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;

/**
 * Binding of layout/fragment_home.xml, written by hand:
 * the data binding compiler does not run in this build.
 * The layout is plain XML with no variables, so there is nothing to rebind.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    @NonNull
    public final View myTopbar;

    @NonNull
    public final TextView toComment;

    @NonNull
    public final RecyclerView homeList;

    @NonNull
    public final TextView tabOne;

    @NonNull
    public final TextView tabTwo;

    @NonNull
    public final TextView tabThree;

    @NonNull
    public final TextView midOne;

    @NonNull
    public final TextView midTwo;

    @NonNull
    public final TextView midThree;

    @NonNull
    public final TextView midFour;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields means ViewDataBinding registers no observers for this binding.
        super(bindingComponent, root, 0);
        this.myTopbar = root.findViewById(R.id.my_topbar);
        this.toComment = root.findViewById(R.id.to_comment);
        // homeList is only located here; the caller must set its adapter and layout manager before
        // it can show any items.
        this.homeList = root.findViewById(R.id.home_list);
        this.tabOne = root.findViewById(R.id.tab_one);
        this.tabTwo = root.findViewById(R.id.tab_two);
        this.tabThree = root.findViewById(R.id.tab_three);
        this.midOne = root.findViewById(R.id.mid_one);
        this.midTwo = root.findViewById(R.id.mid_two);
        this.midThree = root.findViewById(R.id.mid_three);
        this.midFour = root.findViewById(R.id.mid_four);
        // Stores the binding on the root view so that later DataBindingUtil lookups for that view
        // return this object.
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
