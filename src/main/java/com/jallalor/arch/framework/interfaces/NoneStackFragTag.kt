/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.jallalor.arch.framework.interfaces

interface NoneStackFragTag{
}
