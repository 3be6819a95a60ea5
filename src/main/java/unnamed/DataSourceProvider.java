/*
 * Combines Encoder and FieldWriter with access to a JsonConfig source.
 */
package unnamed;

public interface DataSourceProvider extends Encoder, FieldWriter {

    JsonConfig getSource();

}
