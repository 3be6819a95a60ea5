/*
 * Each invocation returns MessageRepository.getInstance() as an untyped value.
 */
package unnamed

object LazyHelperInitializer : Function0<Any?> {
    override fun invoke(): Any? {
        return MessageRepository.getInstance()
    }
}
