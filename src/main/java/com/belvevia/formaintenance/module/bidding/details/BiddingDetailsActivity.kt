/*
 * Opens the bidding details screen: start packs price, description, project items and the fixed
 * flag into a Params object under string keys, and onCreate reads them back with the same keys to
 * build a BiddingDetailsFragment. Missing values fall back to 0, an empty string, false and an
 * empty list, so the screen still opens when no Params arrive. The values are copied into the
 * fragment's fields before it is pushed, because its onViewCreated reads them there.
 */
package com.belvevia.formaintenance.module.bidding.details

import android.os.Bundle
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.start
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.framework.mvp.IBaseView

class BiddingDetailsActivity :AppBaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys read here must match the ones written in start; a renamed key quietly yields
        // the default value instead.
        var params: Params? = Params.consume()
        var price :Float = params?.getParam("price") ?: 0F
        var describe :String = params?.getParam("describe") ?: ""
        var feixed :Boolean = params?.getParam("fixed") ?: false
        var items :List<RepairProjectItem> = params?.getParam("items") ?: ArrayList<RepairProjectItem>()
        gotoBiddingDetails(price,describe,items,feixed)
    }

    companion object{
        fun start(view: IBaseView, price:Float,describe:String,items:List<RepairProjectItem>,fixed:Boolean){
            view.start(BiddingDetailsActivity::class.java, Params().putParam("price", price)
                .putParam("describe", describe).putParam("items",items).putParam("fixed",fixed))
        }
    }

    fun gotoBiddingDetails(price:Float,describe:String,items:List<RepairProjectItem>,fixed:Boolean){
        var biddingDetailsFragment: BiddingDetailsFragment = BiddingDetailsFragment()
        biddingDetailsFragment?.price = price
        biddingDetailsFragment?.projectDescribe = describe
        biddingDetailsFragment?.projectItems = items
        biddingDetailsFragment?.fixed = fixed
        this.navigation?.pushFragment(biddingDetailsFragment)

    }

}
