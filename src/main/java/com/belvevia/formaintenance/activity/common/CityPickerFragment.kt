/*
 * Lets the user pick a city from a local city database through an alphabetical list, a side letter
 * index, keyword search and a location entry. Once the view exists, initData copies the database
 * file, reads all cities and asks the repository for the city list. When that request finishes,
 * whether it succeeded or failed, it builds the views and then starts location. initView must run
 * before initLocation, because the location callbacks use mCityAdapter with !!. Picking a city
 * stores its name and code in the shared repository, runs onPicker, may post a "city" event and
 * pops the fragment.
 */
package com.belvevia.formaintenance.activity.common

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.CityListRes
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.baidusdk.LocationUtils
import com.baidusdk.MapAddressBean
import com.zaaach.citypicker.R
import com.zaaach.citypicker.adapter.CityListAdapter
import com.zaaach.citypicker.adapter.ResultListAdapter
import com.zaaach.citypicker.db.DBManager
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.view.SideLetterBar
import org.greenrobot.eventbus.EventBus

class CityPickerFragment : ReplaceFragmentV4(), View.OnClickListener {
    private var mAllCities: List<City>? = null
    private var mCityAdapter: CityListAdapter? = null
    private var mResultAdapter: ResultListAdapter? = null
    private var mListView: ListView? = null
    private var mResultListView: ListView? = null
    private var mLetterBar: SideLetterBar? = null
    private var searchBox: EditText? = null
    private var clearBtn: ImageView? = null
    private var backBtn: ImageView? = null
    private var emptyView: ViewGroup? = null
    private var dbManager: DBManager? = null
    private var locationUtils: LocationUtils?= null
    private var contentView: View? = null
    private var fromTag: String? = null
    /**
     * Optional callback that receives the chosen city just before the fragment pops; assign it
     * before the user can pick.
     */
    var onPicker: ((City) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView =
            inflater.inflate(R.layout.cp_activity_city_list, null, false)
        // The fragment must be created with arguments, otherwise this throws; the "TAG" value
        // later decides in back() whether the "city" event is posted.
        fromTag = (arguments ?: throw NullPointerException()).getString("TAG")
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only here, because initView looks up children of contentView, which must
        // already be inflated.
        initData()
    }

    private fun initLocation() {
        // A located address becomes a City with id 0, the reported city code and city name, and
        // empty last two fields; a failure passes null instead.
        locationUtils = LocationUtils.builder()
            .addressResult(object : LocationUtils.GetMapAddressResult {
                override fun address(mapAddressBean: MapAddressBean) {
                    val city = mapAddressBean.city
                    val district = mapAddressBean.district
                    val cityCode = mapAddressBean.cityCode
                    val cityCode1 = cityCode
                    mCityAdapter!!.updateLocateState(888, City(0,cityCode1,city,"",""))
                }
            })
            .error(object : LocationUtils.LocationError {
                override fun onError() {
                    mCityAdapter!!.updateLocateState(666, null)
                }
            })
            .build(activity?: throw NullPointerException())
        // Location starts right after building, so the adapter's locate entry gets its first
        // result without a tap.
        locationUtils?.apply { startLocation() }
    }

    private fun initData() {
        // Requires an attached activity; a detached fragment throws here.
        dbManager = DBManager(activity?: throw NullPointerException())
        // The bundled database file is copied before the first read, so allCities has a table to
        // read from.
        dbManager?.copyDBFile()
        mAllCities = dbManager!!.allCities
        // a non-empty local city database is reported by its version, an empty one by 0
        val localCityDBVersion: Long =
            if (mAllCities?.isEmpty() == false) {
                1574322616190L
            } else 0
        // The views and location are set up only inside these callbacks, so until the request
        // finishes, the screen shows no lists.
        AppProperty.repository.cityList(lastTime = localCityDBVersion)
            .subscribeLifecycle(bindLifecycle(),object : UiObserver<CityListRes>(this)  {
                override fun onNext(t: CityListRes) {
                    super.onNext(t)
                    // The local table is rewritten only when the response succeeds and carries a
                    // non-null list; otherwise the cities read at start are kept.
                    if (t.isSuccess && t.data != null && t.data?.list != null) {
                        dbManager?.updateCity(t.data!!.list)
                        mAllCities = dbManager!!.allCities
                    }
                    initView()
                    initLocation()
                    // Hot cities are applied after initView, so mCityAdapter already exists when
                    // they arrive.
                    t.data?.hotCity?.let { mCityAdapter?.updateHotCities(it) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    initView()
                    initLocation()
                }
            })
    }

    private fun initView() {
        mCityAdapter = CityListAdapter(activity, mAllCities)
        mResultAdapter = ResultListAdapter(activity, null)
        mCityAdapter?.setOnCityClickListener(object :
            CityListAdapter.OnCityClickListener {
            override fun onCityClick(city: City) {
                back(city)
            }

            // Tapping the locate entry first resets the adapter's locate state, then asks for a
            // fresh position; the result arrives through the callbacks set in initLocation.
            override fun onLocateClick() {
                mCityAdapter?.updateLocateState(111, null)
                locationUtils?.startLocation()
            }
        })
        mListView = contentView?.findViewById<ListView>(R.id.listview_all_city)
        mListView?.adapter = mCityAdapter
        val overlay = contentView?.findViewById<TextView>(R.id.tv_letter_overlay)
        mLetterBar = contentView?.findViewById<SideLetterBar>(R.id.side_letter_bar)
        mLetterBar?.setOverlay(overlay)
        mLetterBar?.setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {
            override fun onLetterChanged(letter: String) {
                // Maps the touched letter to that letter's first row in the city adapter and
                // scrolls there; the adapter was assigned above, so it is present.
                val position = mCityAdapter?.getLetterPosition(letter) ?: throw NullPointerException()
                mListView?.setSelection(position)
            }
        })
        searchBox = contentView?.findViewById<EditText>(R.id.et_search)
        // The watcher touches clearBtn, emptyView and mResultListView, which are only looked up
        // further down; text changes come after initView returns, so by then they are set.
        searchBox?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                val keyword = p0.toString()
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                    mResultListView?.visibility = View.GONE
                } else {
                    clearBtn?.visibility = View.VISIBLE
                    mResultListView?.visibility = View.VISIBLE
                    // Every change queries the database with the whole current text; a null or
                    // empty result shows the empty view without changing the adapter's rows.
                    val result = dbManager?.searchCity(keyword)
                    if (result == null || result.size == 0) {
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        mResultAdapter?.changeData(result)
                        emptyView?.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })

        emptyView = contentView?.findViewById<ViewGroup>(R.id.empty_view)
        mResultListView = contentView?.findViewById<ListView>(R.id.listview_search_result)
        mResultListView?.adapter = mResultAdapter
        mResultListView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // p2 is the tapped row position within the search result adapter.
                back(mResultAdapter?.getItem(p2) ?: throw NullPointerException())
            }
        }
        clearBtn = contentView?.findViewById<ImageView>(R.id.iv_search_clear)
        backBtn = contentView?.findViewById<ImageView>(R.id.back)
        clearBtn?.setOnClickListener(this)
        backBtn?.setOnClickListener(this)
    }

    private fun back(city: City) {
        Bundle().putSerializable(KEY_PICKED_CITY, city)
        /**
         *  更新用户信息中心city 和 cityCode
         */
        repository.city = city.cityName
        repository.cityCode = city.cityCode
        onPicker?.invoke(city)
        // The global "city" event is skipped only for the "MapAddress" tag; any other tag, and a
        // missing one, posts it.
        if (!fromTag.equals("MapAddress")){
            EventBus.getDefault().post(EvenTag.build("city",city))
        }
        // pop() runs last, so onPicker and the event both see the city while this fragment is
        // still on the stack.
        pop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_search_clear -> {
                // Setting empty text also fires the watcher's empty branch, which hides the same
                // three views.
                searchBox?.setText("")
                clearBtn?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                mResultListView?.visibility = View.GONE

            }

            R.id.back -> {
                pop()
            }

        }
    }

    companion object {

        const val KEY_PICKED_CITY = "picked_city"
    }
}
