package unnamed

/** A marker value told apart by identity; its name is only for reading, as in "<NULL>". */
class NamedSymbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
