/*
 * Typed request builder whose equality is the base builder's, limited to instances of this class.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType> extends RequestBuilderBase<TypedRequestBuilder<TranscodeType>, TranscodeType> {
    @Override
    public boolean equals(Object o) {
        return (o instanceof TypedRequestBuilder) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
