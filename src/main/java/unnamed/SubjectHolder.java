package unnamed;

public class SubjectHolder {

    /**
     * Final and created with the holder, so every user of one holder shares this subject.
     */
    public final ResultSubject<Object> subject = new ResultSubject<>();

}
