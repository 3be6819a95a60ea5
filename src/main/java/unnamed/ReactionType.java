/*
 * Three reactions, each holding the lowercase string that getValue returns.
 */
package unnamed;

public enum ReactionType {
  Viewed("viewed"),
  Liked("liked"),
  Disliked("disliked");
  
  private final String value;
  
  ReactionType(String value) {
    this.value = value;
  }
  
  public final String getValue() {
    return this.value;
  }
}
