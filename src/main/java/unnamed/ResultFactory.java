package unnamed;

public abstract interface ResultFactory<R> {

    /**
     * Creates an ItemFilter2 for dataSource2, given the previousHandled flag.
     */
    public abstract ItemFilter2<R> create(DataSource2 dataSource2, boolean previousHandled);
}
