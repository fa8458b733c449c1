/*
 * Adds setPopListener, a no-argument extension on SkinSupportFragment whose body does no work.
 */
package com.jallalor.arch.framework.fragment

fun SkinSupportFragment.setPopListener() {
}
