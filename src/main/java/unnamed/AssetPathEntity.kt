/*
 * Describes one asset path by id, name, asset count, type code, an all flag and an optional
 * modification date, with value equality over all six fields. equals and hashCode read the same
 * fields, so equal instances share a hash, and the hash changes whenever a var field changes.
 */
package unnamed

class AssetPathEntity(
    val id: String,
    val name: String,
    var assetCount: Int,
    val typeInt: Int,
    var isAll: Boolean = false,
    var modifiedDate: Long? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetPathEntity) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (assetCount != other.assetCount) return false
        if (typeInt != other.typeInt) return false
        if (isAll != other.isAll) return false
         if (modifiedDate != other.modifiedDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + assetCount
        result = 31 * result + typeInt
        result = 31 * result + isAll.hashCode()
        // A null date contributes 0 through Kotlin's nullable hashCode extension.
        result = 31 * result + modifiedDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssetPathEntity(id=$id, name=$name, assetCount=$assetCount, typeInt=$typeInt, isAll=$isAll, modifiedDate=$modifiedDate)"
    }
}
