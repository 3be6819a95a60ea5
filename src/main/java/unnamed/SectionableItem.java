package unnamed;

/**
 * Items of the home, search and contact lists: each reports the kind of row it is, which the
 * list builders filter on (see SearchResultsBuilder.filterItemsOfType11).
 */
public interface SectionableItem {

    int getType();
}
