/*
 * Holds one order button's label, optional color and background resource values, and its handler,
 * which callers can restyle after creation.
 */
package com.belvevia.formaintenance.v4.bid.order

open class OrderAction(val order: IOrder,
              var name: String,
              var textColor: Int?,
              var background: Int?,
              var doAction: IOrderOperationContext.() -> Unit) : IOrderAction {
    override fun name(): String {
        return this.name
    }

    override fun setTextColor(color: Int) {
        this.textColor = color
    }

    override fun textColor(): Int? {
        return this.textColor
    }

    override fun setBackground(background: Int) {
        this.background = background
    }

    override fun background(): Int? {
        return this.background
    }

    /**
     * Calls the stored handler with the given context as its receiver, so a bound order method
     * reference gets that context as its argument.
     */
    override fun doAction(context: IOrderOperationContext) {
        this.doAction.invoke(context)
    }
}
