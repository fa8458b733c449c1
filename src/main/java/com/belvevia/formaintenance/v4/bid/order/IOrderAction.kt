/*
 * Describes a labelled, colourable button whose doAction runs against an order context.
 */
package com.belvevia.formaintenance.v4.bid.order

interface IOrderAction{
  fun name():String
  fun textColor():Int?
  fun setTextColor(color: Int)
  fun background():Int?
  fun setBackground(background: Int)
  fun doAction(context: IOrderOperationContext)
}
