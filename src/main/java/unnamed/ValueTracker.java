/*
 * Keeps the latest value and, when serializing, a comma-joined JSON text of every value plus its
 * parsed array; when not serializing, only the constructor's value is kept.
 */
package unnamed;

public class ValueTracker {

    public String joined;
    public Object all;
    public Object current;

    public boolean enabled = false;

    public ValueTracker(Object initial, boolean serialize) {
        this.enabled = serialize;
        if(serialize) {
            joined = JsonConverter2.toJsonString(initial);
            all = initial;
        }
        current = initial;
    }

    public void add(Object input) {
        if(!enabled) return;

        if (input == null) return;
        // Each call parses the whole history again. Example: joined "1" and add(2) give "1,2",
        // parsed from "[1,2]".
        joined = "" + joined + "," + JsonConverter2.toJsonString(input);
        all = JsonConverter2.parseJson("[" + joined + "]");
        current = input;
    }

    public void addText(String input) {
        if(!enabled) return;

        // Empty text is ignored, and one trailing comma is stripped so the joined list stays
        // valid.
        if(input.length() <= 0) return;

        if(input.endsWith(",")) input = input.substring(0, input.length()-1);
        joined = "" + joined + "," + input;
        all = JsonConverter2.parseJson("[" + joined + "]");
        current = JsonConverter2.parseJson(input);
    }

    public ValueTracker(String initial, boolean serialize) {
        this.enabled = serialize;
        if(serialize) {
            // An empty initial text returns early, leaving joined, all and current null.
            if(initial.length() <= 0) return;

            if(initial.endsWith(",")) initial = initial.substring(0, initial.length()-1);
            joined = initial;
            all = JsonConverter2.parseJson(initial);
        }
        current = initial;
    }

    @Override
    public String toString() {
        return "" + "Now:" + current + ", All:" + all;
    }
}
