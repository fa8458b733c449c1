/*
 * Adds no members to IView; it only names a type for order operations.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.jallalor.arch.framework.view.IView

interface IOrderOperationContext :IView
