/*
 * Mutable holder for code, title, subtitle and url strings. The constructor sets them with no
 * checks.
 */
package unnamed;

public class PhoneRecord {
  public String code;
  public String subtitle;
  public String title;
  public String url;

  public PhoneRecord(String code, String title, String subtitle, String url) {
    this.code = code;
    this.title = title;
    this.url = url;
    this.subtitle = subtitle;
  }
}
