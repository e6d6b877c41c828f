/*
 * Horizontal tab bar whose tabs are matched to ViewPager pages by position. setTabItemViews adds
 * the tabs with equal widths and wires their clicks. setUpWithViewPager registers a page listener
 * and highlights the current page. Both paths end in updatePosition, which selects the tab at one
 * index and deselects the rest, so tab order must match page order. The first highlight appears
 * only for tabs that already exist, so tabs are set before the pager.
 */
package com.elravo.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar paired with a ViewPager by index: a tap switches the page and a page change
 * moves the selection.
 */
public class BottomTabView extends LinearLayout {

    /**
     * Starts empty, so updatePosition does nothing until tabs are set; setTabItemViews replaces
     * the list rather than copying it.
     */
    private List<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tabItemView = tabItemViews.get(i);
            // A width of 0 with weight 1 gives each tab an equal share of the bar.
            addView(tabItemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // A click switches the page without smooth scrolling, then updates the tabs directly,
            // so the bar still works with no ViewPager attached.
            tabItemView.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, false);
                }
                updatePosition(position);
            });
        }
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener is added, not set, so calling this again on the same pager registers a
        // second one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
        // Matches the highlight to the page the pager starts on.
        updatePosition(viewPager.getCurrentItem());
    }

    /**
     * A position outside the list leaves every tab unselected.
     */
    private void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * One tab: icon above title, in the selected or unselected colour and icon.
     */
    public static class TabItemView extends LinearLayout {
        private final ImageView imageView;
        private final TextView textView;
        /**
         * The colour fields are colour resource ids, resolved through ContextCompat in setStatus;
         * the icon fields are drawable ids.
         */
        private final int colorUnselected;
        private final int colorSelected;
        private final int iconUnselected;
        private final int iconSelected;

        public TabItemView(Context context, String title, int colorUnselected, int colorSelected,
                           int iconUnselected, int iconSelected) {
            super(context);
            this.colorUnselected = colorUnselected;
            this.colorSelected = colorSelected;
            this.iconUnselected = iconUnselected;
            this.iconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // The 6dp padding and the 24dp icon are converted to pixels by density; at density 2
            // they become 12 and 48 pixels.
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            addView(imageView, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setText(title);
            // With one argument setTextSize uses sp, so this 12 scales with the user's font size
            // setting.
            textView.setTextSize(12);
            addView(textView);
            // Every tab starts unselected; the bar selects one later.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            imageView.setImageResource(selected ? iconSelected : iconUnselected);
            textView.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelected : colorUnselected));
        }
    }
}
