package com.belvevia.formaintenance.app

import java.lang.reflect.Type

/**
 * The JSON type a PersistentProperty reads its stored value as when none is passed: plain JSON
 * (objects become maps, numbers doubles).
 */
class ReadValueJsonType {
    val type: Type = Any::class.java
}
