/*
 * A horizontally scrolling strip of TextView tabs bound to a ViewPager. setViewPager rebuilds the
 * tabs from the adapter and subscribes a page-change listener. A tab tap and a swipe both end in
 * onPageSelected, which calls markTab to highlight the current tab and center it, so the strip and
 * the pager stay in step.
 */
package kitchen.kitchen.kitchen.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over the pager: one tab a page, titled by the adapter's getPageTitle. A tap selects
 * that page; the current page's tab is marked and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child. Its children are the tabs in adapter order, so a child's index
     * equals its page position.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    /**
     * Kept as one instance so setViewPager can remove it from a pager it used before.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs scroll by touch and by markTab, with no bar drawn.
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs anew for the pager's adapter; called again on every list reload.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooking the old pager keeps a repeated call from leaving several listeners, each still
        // marking tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp turned into pixels; at density 2 that is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            tab.setOnClickListener(view -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        // Building the tabs changes no page, so no onPageSelected follows, and the current page is
        // marked here by hand.
        markTab(pager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is fully opaque and the others are dimmed to 0.6.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
        // getChildAt gives null for a position outside the strip, for example with an empty
        // adapter, and scrolling is then skipped.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Moves the tab's center to the view's center. A tab at left 300 and 100 wide, in a
            // view 400 wide, scrolls to 300 - 150 = 150; smoothScrollTo keeps the value inside the
            // scroll range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
