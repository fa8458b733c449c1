/*
 * Runs the screen for creating a maintenance scheme: the user picks vehicles and sets mileage and
 * time intervals for the first, small and big services, and a checkbox decides the scheme type.
 * The fragment is the IView half of a contract and passes itself to NewMaintainSchemePresenter.
 * The presenter holds the selected vehicle ids and the scheme number, and the fragment reads both.
 * Vehicle choice leaves through VehicleSelectActivity and comes back as a VehicleSelectEvent on
 * EventBus. The Next button reads the six fields and the checkbox and hands them to
 * presenter.addScheme.
 */
package com.belvevia.formaintenance.module.maintain.newscheme

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import cn.qqtheme.framework.pickers.NumberPicker
import cn.qqtheme.framework.pickers.OptionPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.maintenance.MaintenanceSelectActivity
import com.belvevia.formaintenance.activity.maintenance.VehicleSelectActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.livedata.VehicleLiveData
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.bigCategory
import com.belvevia.formaintenance.module.common.repository.bean.firstCategory
import com.belvevia.formaintenance.module.common.repository.bean.smallCategory
import com.belvevia.formaintenance.module.common.repository.db.vehicle.vehicleCount
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every picker here writes its choice into its own field, and the small and big pickers read the
 * opposite field first to limit their range, so filling one field narrows the choices offered for
 * the other.
 */
class NewMaintainFragment : ReplaceFragmentV4(), INewMaintainSchemeContract.IView,
    View.OnClickListener {

    /**
     * Holds selfSchemeVehicles, otherSchemeVehicles and schemeNumber, which this fragment both
     * reads and writes, so the presenter is the single store of selection state for the screen.
     */
    val presenter = NewMaintainSchemePresenter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing a null parent means the root view's layout_* attributes from the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.maintain_fragment_new_maintain_scheme, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here and is undone in onDestroyView, so the two @Subscribe handlers
        // below only fire while this view exists. A recreated view registers again only after the
        // old one has unregistered.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "车型选择与周期设置"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        requireView().findViewById<LinearLayout>(R.id.llVehicle).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llVehicle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeFirst).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeSmall).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etKmBig).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etTimeBig).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlClear).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btNext).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cbStartZero).setOnClickListener(this)
        // Any unfinished draft the presenter finds is meant to reach the user through
        // tipUnFinishScheme, whose buttons then call presenter.loadScheme.
        presenter.loadUnfinishedScheme()
        val cascadeGetYearLiveData = VehicleLiveData(AppProperty.repository);
        // The emitted brand list is ignored; each emission only triggers a recount of the vehicles
        // currently held in presenter.selfSchemeVehicles.
        cascadeGetYearLiveData.observe(this, Observer<List<CascadeGetYearBrand>> {
            showVehicleCount(presenter.selfSchemeVehicles);
        })
        // Triggers the LiveData to load, which drives the observer above and so the first vehicle
        // count display.
        cascadeGetYearLiveData.updateVehicle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = super.getLifecycleSubject()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llVehicle -> {
                gotoVehicleSelect(presenter.selfSchemeVehicles, presenter.otherSchemeVehicles)
            }
            R.id.btNext -> {
                val etKmFirst = requireView().findViewById<TextView>(R.id.etKmFirst).text.toString()
                val etTimeFirst = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString()
                val etKmSmall = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
                val etTimeSmall = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()
                val etKmBig = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
                val etTimeBig = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
                // The checked box means 0 and unchecked means 1, matching showCategory, which
                // checks the box only for schemeType 0.
                val schemeType = if (!requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked) 1 else 0
                // Unset fields are passed as empty strings and left for the presenter to judge. A
                // null vehicle list becomes an empty list and a null scheme number becomes "0".
                presenter.addScheme(
                    schemeType,
                    etKmFirst,
                    etTimeFirst,
                    etKmSmall,
                    etTimeSmall,
                    etKmBig,
                    etTimeBig,
                    presenter.selfSchemeVehicles ?: arrayListOf(),
                    presenter.schemeNumber ?: "0"
                );
            }
            R.id.rlClear -> {
                clear()
            }
            R.id.etKmFirst -> {
                val picker = NumberPicker(activity)
                // Choices run from 500 to 100000 in steps of 500, with no link to the small or big
                // fields.
                picker.setRange(500, 100000, 500)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmFirst).text = option
                }
                picker.show()
            }
            R.id.etKmSmall -> {
                val picker = NumberPicker(activity)
                val kmBig = requireView().findViewById<TextView>(R.id.etKmBig).text.toString()
                // The upper bound is half the chosen big-service mileage, so the small interval
                // can never be set to more than half of the big one. For example, a big value of
                // 20000 gives choices from 500 to 10000 in steps of 500. With the big field
                // empty, choices go up to 50000.
                picker.setRange(
                    500,
                    if (TextUtils.isEmpty(kmBig)) 50000 else kmBig.toInt() / 2,
                    500
                )
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmSmall).text = option
                }
                picker.show()
            }
            R.id.etKmBig -> {
                val picker = NumberPicker(activity)
                val kmSmall = requireView().findViewById<TextView>(R.id.etKmSmall).text.toString()
                // The lower bound is twice the small-service mileage, which keeps big at least
                // double small. For example, a small value of 3000 gives choices from 6000 to
                // 100000, and an empty small field starts at 1000.
                picker.setRange(
                    if (TextUtils.isEmpty(kmSmall)) 1000 else kmSmall.toInt() * 2,
                    100000,
                    500
                )
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etKmBig).text = option
                }
                picker.show()
            }
            R.id.etTimeFirst -> {
                val picker = NumberPicker(activity)
                // Choices run from 1 to 60 in steps of 1, independent of the other time fields.
                picker.setRange(1, 60, 1)
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeFirst).text = option
                }
                picker.show()
            }
            R.id.etTimeSmall -> {
                val picker = NumberPicker(activity)
                // The variable named kmBig holds the text of the big-service time field, not a
                // mileage.
                val kmBig = requireView().findViewById<TextView>(R.id.etTimeBig).text.toString()
                // The upper bound is half the big-service time interval, or 30 with the big field
                // empty. For example, a big value of 12 gives choices from 1 to 6.
                picker.setRange(
                    1,
                    if (TextUtils.isEmpty(kmBig)) 30 else kmBig.toInt() / 2,
                    1
                )
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeSmall).text = option
                }
                picker.show()
            }
            R.id.etTimeBig -> {
                val picker = NumberPicker(activity)
                val etTimeSmall = requireView().findViewById<TextView>(R.id.etTimeSmall).text.toString()

                // The lower bound is twice the small-service time, so a small value of 4 gives
                // choices from 8 to 60, and an empty small field starts at 2.
                picker.setRange(
                    if (TextUtils.isEmpty(etTimeSmall)) 2 else etTimeSmall.toInt() * 2,
                    60,
                    1
                )
                picker.setOnOptionPickListener { option ->
                    requireView().findViewById<TextView>(R.id.etTimeBig).text = option
                }
                picker.show()
            }
        }
    }

    /**
     * Resets only the form: the box becomes unchecked, which means schemeType 1 on Next. The
     * selected vehicles and the scheme number in the presenter are left as they are.
     */
    fun clear() {
        requireView().findViewById<CheckBox>(R.id.cbStartZero).isChecked = false
        requireView().findViewById<TextView>(R.id.etKmFirst).text = ""
        requireView().findViewById<TextView>(R.id.etTimeFirst).text = ""
        requireView().findViewById<TextView>(R.id.etKmSmall).text = ""
        requireView().findViewById<TextView>(R.id.etTimeSmall).text = ""
        requireView().findViewById<TextView>(R.id.etKmBig).text = ""
        requireView().findViewById<TextView>(R.id.etTimeBig).text = ""
    }

    override fun showVehicleCount(vehicleNum: List<String>?) {
        // Counts the selected vehicles in the database off the main thread
        val observable = Observable.create<Int> {
            // A null or empty list emits 0 without touching the database.
            var count = 0;
            if (vehicleNum != null && vehicleNum.isNotEmpty()) {
                // runInTransaction runs the block synchronously, so count is already set when
                // onNext fires on the next line.
                AppProperty.appDb.runInTransaction(Runnable {
                    count = AppProperty.cascadeGetYearVehicleDao.vehicleCount(vehicleNum)
                })
            }
            it.onNext(count)
            it.onComplete()
        }
        // The query runs on the io scheduler and the text is set on the main thread, and the base
        // class's lifecycle binding is applied to the stream first.
        observable
            .compose(bindToLifecycle<Int>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The resulting text shows the number of matching vehicle rows in the database,
                // not the size of the id list.
                requireView().findViewById<TextView>(R.id.tvVehicleCount).text =
                    String.format("已选择%s款车型", it)
            }
    }

    /**
     * A null list sets every field to null, which a TextView shows as empty text. A checked box
     * here corresponds to schemeType 0.
     */
    override fun showCategory(schemeType: Int, categorys: List<MaintainCategoryBean>?) {
        requireView().findViewById<CheckBox>(R.id.cbStartZero)
            .isChecked = schemeType == 0
        requireView().findViewById<TextView>(R.id.etKmFirst).text =
            categorys?.firstCategory?.mileage
        requireView().findViewById<TextView>(R.id.etTimeFirst).text =
            categorys?.firstCategory?.intervals
        requireView().findViewById<TextView>(R.id.etKmSmall).text =
            categorys?.smallCategory?.mileage
        requireView().findViewById<TextView>(R.id.etTimeSmall).text =
            categorys?.smallCategory?.intervals
        requireView().findViewById<TextView>(R.id.etKmBig).text =
            categorys?.bigCategory?.mileage
        requireView().findViewById<TextView>(R.id.etTimeBig).text =
            categorys?.bigCategory?.intervals
    }

    override fun gotoVehicleSelect(
        selfSchemeVehicles: List<String>?,
        otherSchemeVehicles: List<String>?
    ) {
        // The helper receives both lists directly. The same lists are then also posted under the
        // keys below, and a themed VehicleSelectActivity instance is started with startWithRoot.
        VehicleSelectActivity.gotoVehicleSelect(
            context!!,
            selfSchemeVehicles,
            otherSchemeVehicles
        )
        // The receiving side must read these exact key names. The chosen ids come back to this
        // screen through onVehicleSelect.
        val params = Params()
        params.putParam("selfSchemeVehicles", selfSchemeVehicles)
        params.putParam("otherSchemeVehicles", otherSchemeVehicles)
        params.postSticky()
        val vehicleSelect = VehicleSelectActivity()
        vehicleSelect.style { style = R.style.AppThemeV4_Light }
        startWithRoot(vehicleSelect)
    }

    /**
     * The light theme is set and the scheme number is handed over before the screen starts, so
     * MaintenanceSelectActivity opens already bound to this scheme.
     */
    override fun gotoMaintainProject(schemeNumber: String) {
        val maintenanceSelect = MaintenanceSelectActivity()
        maintenanceSelect.style { style = R.style.AppThemeV4_Light }
        maintenanceSelect.setSchemenumberData(schemeNumber)
        startWithRoot(maintenanceSelect)
    }

    override fun tipUnFinishScheme(data: LoadUnfinishedSchemeData) {
        // Continue passes the saved draft to presenter.loadScheme and Cancel passes null. Both
        // buttons dismiss the dialog after calling the presenter.
        DialogUtils.showTwoOptionsDialog(context, null,
            "是否继续上次未完成的方案新增操作?",
            "继续", DialogInterface.OnClickListener { dialog, _ ->
                presenter.loadScheme(data)
                dialog.dismiss()
            },
            "取消", DialogInterface.OnClickListener { dialog, _ ->
                presenter.loadScheme(null)
                dialog.dismiss()
            })
    }

    /**
     * Runs on the main thread because it updates presenter state and then starts a count whose
     * result is written to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // Storing the ids in the presenter means the Next button and the next vehicle-select
        // launch both use this new selection.
        presenter.selfSchemeVehicles = data.selectVehiclesIds;
        // A null selection is shown as an empty list, which shows a count of 0 without a database
        // query.
        showVehicleCount(data.selectVehiclesIds ?: arrayListOf());
    }

    /**
     * Closes this screen once an edit-done event arrives, and only while the view is registered
     * with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        pop()
    }

}
