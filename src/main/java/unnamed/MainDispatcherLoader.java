/*
 * At class initialization, loads the dispatcher factories and keeps the one with the highest
 * loadPriority. That factory creates the dispatcher and is given the full factory list. If there
 * is no factory, or creation fails, initialization throws IllegalStateException, so first use of
 * this class fails.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.JvmField;
import kotlin.sequences.SequencesKt;

/**
 * Holds the main dispatcher created by the factory with the highest load priority.
 */
public final class MainDispatcherLoader {
    @JvmField
    public static final CoroutineContextHolder dispatcher;

    static {
        SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
        CoroutineContextHolder result = null;
        // The factories are collected into a list because the whole list is passed to
        // createDispatcher as well as scanned.
        List factories = SequencesKt.toList(SequencesKt.asSequence(DispatcherFactoryLoader.load()));
        Iterator iterator = factories.iterator();
        Object best;
        if (!iterator.hasNext()) {
            best = null;
        } else {
            best = iterator.next();
            if (iterator.hasNext()) {
                int bestPriority = ((DispatcherFactory) best).loadPriority();
                do {
                    Object candidate = iterator.next();
                    int priority = ((DispatcherFactory) candidate).loadPriority();
                    // A strict comparison keeps the earliest factory on ties; priorities 5, 7, 7
                    // select the first 7.
                    if (bestPriority < priority) {
                        best = candidate;
                        bestPriority = priority;
                    }
                } while (iterator.hasNext());
            }
        }
        DispatcherFactory factory = (DispatcherFactory) best;
        if (factory != null) {
            try {
                result = factory.createDispatcher(factories);
            } catch (Throwable e) {
                // After the hint, result stays null and the exception below is thrown; the caught
                // throwable itself is not propagated.
                factory.hintOnError();
            }
        }
        if (result == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        dispatcher = result;
    }
}
