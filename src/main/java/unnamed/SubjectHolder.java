/*
 * Holds one PublishSubject, created with the holder, that callers can push values through.
 */
package unnamed;

import io.reactivex.subjects.PublishSubject;

public class SubjectHolder {

    public final PublishSubject<Object> subject = PublishSubject.create();

}
