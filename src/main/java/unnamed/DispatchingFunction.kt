/*
 * An RxJava Function whose behaviour kind selects. Kind 0 casts the target to
 * ContactsListViewModel and runs its repository search for the incoming query string; any other
 * kind invokes the target as a one-argument function and casts the result to a SingleSource. A
 * target that does not match its kind throws ClassCastException.
 */
package unnamed

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.functions.Function1

public class DispatchingFunction(val target: Any, val kind: Int) : Function<Any, Any> {

    override fun apply(obj: Any): Any {
        return when (kind) {
            0 -> {
                val viewModel = target as ContactsListViewModel
                val query = obj as String
                viewModel.contactRepository.search(query, null)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function1 = target as Function1<Any, Any>
                function1.invoke(obj) as SingleSource<*>
            }
        }
    }
}
