package unnamed;

import com.bumptech.glide.load.DataSource;

public abstract interface ResultFactory<R> {

    /**
     * Creates an ItemFilter2 for dataSource2, given the previousHandled flag.
     */
    public abstract ItemFilter2<R> create(DataSource dataSource2, boolean previousHandled);
}
