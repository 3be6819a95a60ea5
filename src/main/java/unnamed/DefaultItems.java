/*
 * Turns the items from the service iterator into a list once, when the class initializes.
 */
package unnamed;

import java.util.Collection;

import kotlin.sequences.SequencesKt;

public final class DefaultItems {

    public static final Collection<ExceptionHandler> items = SequencesKt
            .toList(SequencesKt
                    .asSequence(ServiceUtils.serviceIterator()));
}
