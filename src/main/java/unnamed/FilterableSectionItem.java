package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFilterable;

import java.util.regex.Pattern;


/**
 * Row of the top-up contact list under a section header. The search pattern the list was built
 * with is kept, so the adapter's text filter keeps a row only while the pattern is found in the
 * filter text; without a pattern every row stays.
 */
public abstract class FilterableSectionItem extends AbstractSectionableItem<RecyclerView.ViewHolder, ContactHeaderItem>
        implements IFilterable<String> {

    @Nullable
    public Pattern pattern;

    public FilterableSectionItem(ContactHeaderItem header, @Nullable Pattern pattern) {
        super(header);
        this.pattern = pattern;
    }

    @Override
    public boolean filter(String constraint) {
        return pattern == null || constraint == null || pattern.matcher(constraint).find();
    }
}
