package com.belvevia.formaintenance.module.common.kt

inline fun <T> Boolean.yes(block: () -> T): BooleanExt {
    return when {
        this -> WithData(block())
        else -> OtherWise
    }
}

/**
 * Returns the value of the yes block, otherwise runs this block.
 */
inline fun <T> BooleanExt.otherwise(block: () -> T): T {
    return when (this) {
        is WithData<*> -> this.data as T
        OtherWise -> block()
    }
}

/**
 * The same as yes: runs the block when this is true.
 */
inline fun <T> Boolean.withData(block: () -> T): BooleanExt = yes(block)
