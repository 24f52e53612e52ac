/*
 * Runs a three-page upload wizard: a ViewPager shows one fragment per step, a StepsView bar labels
 * the steps, and Skip and Next buttons move back or forward one page. Swiping does the same. Every
 * page change redraws the bar up to the current page and toggles the buttons, so Skip is hidden on
 * the first page and Next on the last. The last page gets the activity as its delegate, so its
 * done button reaches donePressed. The pager must exist before the button handlers are wired,
 * since they read its current page.
 */
package kitchen.kitchen.kitchen.uploader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.anton46.stepsview.StepsView;

import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.uploader.Listeners.UploaderDelegate;

public class UploaderActivity extends AppCompatActivity implements UploaderDelegate {
    private StepsView stepsView;
    private ViewPager viewPager;
    private Button btnSkip, btnNext;
    /**
     * Page count, used by the adapter's getCount and as the upper bound for Next.
     */
    private int MAX = 3;
    /**
     * One label per page, in the same order as the adapter's positions.
     */
    private final String[] labels = {"New", "Edit", "Upload"};
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_uploader);

        stepsView = (StepsView) findViewById(R.id.stepsView);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnNext = (Button) findViewById(R.id.btn_next);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setViewPager must run before setNavigationBtns, which reads viewPager through getItem.
        setToolBar();
        setViewPager();
        setNavigationBtns();
        setStepView();
    }

    private void setViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SetUpPagerAdapter(getSupportFragmentManager()));
        // A swipe moves the steps bar and the buttons along, as Next and Skip do
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stepsView.setCompletedPosition(position).drawView();
                // For example, on page 0 Skip is gone, and on page 2 (MAX - 1) Next is gone.
                btnSkip.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                btnNext.setVisibility(position == MAX - 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setStepView() {
        stepsView
                .setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.appirator_title_color))
                .setProgressColorIndicator(getResources().getColor(R.color.orange))
                .setLabelColorIndicator(getResources().getColor(R.color.orange))
                .setCompletedPosition(0)
                .drawView();
    }

    private void setNavigationBtns() {
        // The pager starts on page 0, so getItem(+1) is 1 and Skip starts hidden.
        btnSkip.setVisibility(getItem(+1) == 1 ? View.GONE : View.VISIBLE);
        btnNext.setOnClickListener(view -> {
            // getItem(1) is read before the pager moves, so it names the target page: from page 1
            // the bar is drawn completed to 2.
            stepsView.setCompletedPosition(getItem(1)).drawView();

            btnSkip.setVisibility(getItem(+1) == 0 ? View.GONE : View.VISIBLE);
            btnNext.setVisibility(getItem(+1) == MAX - 1 ? View.GONE : View.VISIBLE);

            Log.d("1sdfasdfwef", String.valueOf(getItem(1)));
            int q = getItem(1);
            // Moving only while q < MAX keeps the target inside the adapter's range.
            // setCurrentItem then fires onPageSelected, which reapplies the bar and button state
            // for the new page.
            if (q < MAX) viewPager.setCurrentItem(q);
        });

        btnSkip.setOnClickListener(view -> {
            btnSkip.setVisibility(getItem(+1) == 2 ? View.GONE : View.VISIBLE);
            btnNext.setVisibility(getItem(+1) == MAX + 1 ? View.GONE : View.VISIBLE);

            // getItem(-1) is the page Skip goes back to, so the bar is drawn completed up to it.
            stepsView.setCompletedPosition(getItem(-1)).drawView();
            Log.d("1sdfasdfwef", String.valueOf(getItem(1)));

            int p = getItem(-1);
            // The p >= 0 check keeps Skip on page 0 from moving to a negative index.
            if (p >= 0) viewPager.setCurrentItem(p);
        });
    }

    /**
     * Offsets the pager's current page by i; unrelated to the adapter's getItem(int).
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's back icon closes the whole wizard.
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void donePressed() {
        // Only logs; nothing else is done when the final step reports done.
        Log.d("","!!!");
    }

    private class SetUpPagerAdapter extends FragmentPagerAdapter {

        public SetUpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;

            switch (pos) {
                case 0:
                    fragment = new UploaderActivityFragment();
                    break;
                case 1:
                    fragment = new MapsEditFragment();
                    break;
                case 2:
                    // The last page gets the activity as its delegate, so its done button calls
                    // donePressed above.
                    fragment = new FinalStepFragment(UploaderActivity.this);
                    break;
                default:
                    // Any position outside 0 to 2 falls back to the first page.
                    fragment = new UploaderActivityFragment();

            }

            return fragment;
        }

        @Override
        public int getCount() {
            return MAX;
        }
    }
}
