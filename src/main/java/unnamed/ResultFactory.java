package unnamed;

import com.bumptech.glide.load.DataSource;

public abstract interface ResultFactory<R> {

    /**
     * Creates an ImageTransition for dataSource2, given the previousHandled flag.
     */
    public abstract ImageTransition<R> create(DataSource dataSource2, boolean previousHandled);
}
