/*
 * CacheStore.Writer that carries a data value together with its FileValidator and Options; all
 * three are set once in the constructor.
 */
package unnamed;

public class DataRequestHolder<DataType> implements CacheStore.Writer {
    public final DataType data;
    public final FileValidator<DataType> source;
    public final Options observer;

    /**
     * Parameter names differ from the fields: fileDownloader is stored as source and
     * glideRequestListener as observer.
     */
    public DataRequestHolder(FileValidator<DataType> fileDownloader, DataType dataType, Options glideRequestListener) {
        this.source = fileDownloader;
        this.data = dataType;
        this.observer = glideRequestListener;
    }
}
