/*
 * Process-wide registry whose static initializer fills a list with one instance of each of the 27
 * chat handler classes when the class is first used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChatHandlerRegistry {
    /**
     * Each ChatHandlerN must be a NamedEnumLabeler of ChatHandler. Entries keep insertion order,
     * from ChatHandler1 at index 0 to ChatHandler27 at index 26.
     */
    public static final List<NamedEnumLabeler<ChatHandler>> handlers = new ArrayList<>();

    static {
        // The JVM runs this block once, during class initialization, before other code can read
        // handlers.
        handlers.add(new ChatHandler1());
        handlers.add(new ChatHandler2());
        handlers.add(new ChatHandler3());
        handlers.add(new ChatHandler4());
        handlers.add(new ChatHandler5());
        handlers.add(new ChatHandler6());
        handlers.add(new ChatHandler7());
        handlers.add(new ChatHandler8());
        handlers.add(new ChatHandler9());
        handlers.add(new ChatHandler10());
        handlers.add(new ChatHandler11());
        handlers.add(new ChatHandler12());
        handlers.add(new ChatHandler13());
        handlers.add(new ChatHandler14());
        handlers.add(new ChatHandler15());
        handlers.add(new ChatHandler16());
        handlers.add(new ChatHandler17());
        handlers.add(new ChatHandler18());
        handlers.add(new ChatHandler19());
        handlers.add(new ChatHandler20());
        handlers.add(new ChatHandler21());
        handlers.add(new ChatHandler22());
        handlers.add(new ChatHandler23());
        handlers.add(new ChatHandler24());
        handlers.add(new ChatHandler25());
        handlers.add(new ChatHandler26());
        handlers.add(new ChatHandler27());
    }
}
