/*
 * Looks up the static CREATOR field of a reified Parcelable type by reflection and returns it as
 * Parcelable.Creator<T>, throwing IllegalArgumentException when the field holds something else.
 */
package parcelize

import android.os.Parcelable

inline fun <reified T : Parcelable> findCreator(): Parcelable.Creator<T> {
    // Only fields declared on T itself are found; a missing CREATOR throws NoSuchFieldException.
    val creator: Any? = T::class.java.getDeclaredField("CREATOR").get(null)
    // Erasure means only Creator is checked, not its element type.
    @Suppress("UNCHECKED_CAST")
    return creator as? Parcelable.Creator<T>
        ?: throw IllegalArgumentException(
            "Could not access CREATOR field in class ${T::class.qualifiedName}"
        )
}
