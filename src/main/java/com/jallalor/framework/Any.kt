package com.jallalor.framework

/**
 * Give any object its simple class name, usable as a log tag, and qualified name.
 */
val Any.TAG: String
    get() {
        return this.javaClass.simpleName
    }

inline val Any.className: String
    get() {
        // Fully qualified name, e.g. "com.jallalor.framework.BaseApplication".
        return this.javaClass.getName()
    }
