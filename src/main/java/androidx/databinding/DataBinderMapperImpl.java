/*
 * Maps layout resource ids and root view tags to binding classes for four layouts. getLayoutId
 * turns a root tag such as "layout/fragment_home_0" into its layout id, and getDataBinder builds
 * the binding for that id from the inflated root view. A layout id outside the four gives null.
 */
package androidx.databinding;

import android.view.View;

import com.elravo.article.R;
import com.elravo.article.databinding.ActivityArticleBinding;
import com.elravo.article.databinding.ActivityCompositionBinding;
import com.elravo.article.databinding.ActivityResultArticleBinding;
import com.elravo.article.databinding.FragmentHomeBinding;

/**
 * Written by hand: the data binding compiler, which normally generates this mapper, does not run in
 * this build. DataBindingUtil creates it to find the binding class of a layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_article) {
            return new ActivityArticleBinding(component, view);
        }
        if (layoutId == R.layout.activity_composition) {
            return new ActivityCompositionBinding(component, view);
        }
        if (layoutId == R.layout.activity_result_article) {
            return new ActivityResultArticleBinding(component, view);
        }
        if (layoutId == R.layout.fragment_home) {
            return new FragmentHomeBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The views-array form builds nothing: it returns null for any layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the switch, because switching on a null String would throw
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_article_0":
                return R.layout.activity_article;
            case "layout/activity_composition_0":
                return R.layout.activity_composition;
            case "layout/activity_result_article_0":
                return R.layout.activity_result_article;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for every id, since this class holds no table from ids to names.
        return null;
    }
}
