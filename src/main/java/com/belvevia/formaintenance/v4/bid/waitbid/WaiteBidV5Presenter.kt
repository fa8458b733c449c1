/*
 * An empty presenter for the tab host; all its behavior comes from BasePresenterV4.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.v4.base.BasePresenterV4

class WaiteBidV5Presenter : BasePresenterV4<WaiteBidV5Contract.View>(), WaiteBidV5Contract.Presenter{
}
