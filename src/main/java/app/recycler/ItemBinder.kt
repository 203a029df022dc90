/*
 * Declares one method that binds an item of type T with its position.
 */
package app.recycler

interface ItemBinder<T> {
    fun bind(item: T, position: Int);
}
