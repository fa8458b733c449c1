/*
 * Collection helpers: a null-or-empty check, and an indexed loop that can stop early.
 */
package com.belvevia.formaintenance.module.common.kt

inline fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/**
 * A non-null predicate result stops the loop, passes index, item and that value to onBreak, and
 * returns false. With a break at index 1, index 2 is never visited. An empty collection also
 * returns false; no break returns true.
 */
inline fun <T> Collection<T>.forEachIndexedBreak(
    predicate: (index: Int, T) -> Any?,
    onBreak: (index: Int, T, Any) -> Unit
): Boolean {
    if (this.isEmpty()) {
        return false
    }
    for ((index, item) in this.withIndex()) {
        predicate.invoke(index, item)?.let {
            onBreak.invoke(index, item, it)
            return false
        }
    }
    return true
}
