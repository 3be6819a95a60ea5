package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obnezo.app.home.funds.home.FundsHomeViewModel;

/**
 * The pager of the funds home screen (FundsHomeBinding's bannerPager, property 258): its pages are
 * the pager's own child views, the funds page first and the calling plans page second. The plans
 * page counts only while the account has calling plans. mode is set by the binding each time it
 * hands the adapter to the pager; status becomes 1 once the pages were counted with the account
 * loaded, and until then the view model asks the binding to set the adapter again. The view model
 * outlives the tab's view: a view made again (after a screen over the tab closes) brings a new
 * pager with its own pages.
 */
public class FundsHomeViewState extends PagerAdapter {
    public final FundsHomeViewModel viewModel;
    public int mode;
    public int status;
    public final List<View> pages = new ArrayList<>();
    public ViewGroup pager;

    public FundsHomeViewState(FundsHomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        if (viewModel.accountDetails == null) {
            status = 0;
            return 1;
        }
        status = 1;
        return viewModel.accountDetails.isCallingPlansAvailable() ? 2 : 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Setting the adapter again takes the pages out of the pager, so they are kept and put back.
        if (container != pager) {
            pager = container;
            pages.clear();
            for (int i = 0; i < container.getChildCount(); i++) {
                pages.add(container.getChildAt(i));
            }
        }
        View page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pages are the pager's own children and stay in it.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
