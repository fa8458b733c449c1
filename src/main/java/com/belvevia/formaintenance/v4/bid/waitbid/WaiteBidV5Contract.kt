/*
 * A contract that pairs the tab-host view with its presenter; neither interface adds members.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface WaiteBidV5Contract {

    interface View:IView{
    }

    interface Presenter:IPresenter{
    }

}
