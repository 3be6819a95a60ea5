/*
 * Callback that receives either a successful result of type T or an error.
 */
package unnamed;

public interface ResultCallback2<T> {
    void onError(Throwable th);

    void onSuccess(T t);
}
