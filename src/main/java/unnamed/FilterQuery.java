package unnamed;

import java.io.Serializable;

/**
 * The constraint a FlexibleAdapter list is filtered with: the text typed into the search box.
 */
public class FilterQuery implements Serializable {

    public final String text;

    public FilterQuery(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
