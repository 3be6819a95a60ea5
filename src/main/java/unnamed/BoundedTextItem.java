package unnamed;

public class BoundedTextItem extends RequestParams {

    /**
     * Always passes 5 as the second argument to the parent.
     */
    public BoundedTextItem(String value) {
        super(value, 5);
    }
}
