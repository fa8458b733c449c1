/*
 * Marks a type that exposes a replaceable INavigation instance.
 */
package com.jallalor.framework.mvp

interface INavigationAble {
    var navigation: INavigation
}
