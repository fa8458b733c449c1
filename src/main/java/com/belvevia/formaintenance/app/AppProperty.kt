/*
 * Keeps app-wide state in one companion object: client type ids and preference key names, the
 * repository, a lazily opened database with its DAOs, and login, shop, technician and unread-count
 * values persisted through delegates and persistent live data. The database and the live data
 * holders are built only on first access. initQDdata stores the client type and, given complete
 * login data, writes the guid and user name into this object, the v4 repository, the push alias
 * and shared storage.
 */
package com.belvevia.formaintenance.app

import android.provider.Settings
import android.text.TextUtils

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.RepositoryDelegate
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.module.common.repository.db.AppDb
import com.belvevia.formaintenance.module.common.repository.db.DocDao
import com.belvevia.formaintenance.module.common.repository.db.vehicle.CascadeGetYearVehicleDao
import com.belvevia.formaintenance.module.common.vehilce.VehicleDao
import com.belvevia.formaintenance.v4.base.repository.repository as v4Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.setValueSafe
import com.jallalor.jpush.JiGuang

class AppProperty {

    companion object {

        const val CLIENT_HJG_C = 1003

        const val CLIENT_HJG = 1002

        const val CLIENT_QD: Int = 1001

        /**
         * Preference key for the client type; initQDdata stores one of the CLIENT_ ids under it.
         */
        const val CLIENT: String = "fromClient"

        const val GUID = "guid"

        const val USERNAME = "userName"

        const val PHONE_NUM = "phoneNum"

        var SHOW_EXIST_FLOAT_DIALOG = true

        val repository: IRepository = RepositoryDelegate()

        /**
         * Created on first access from JBT's application context; the three DAO properties below
         * reach it through this, so reading any of them opens the database.
         */
        val appDb: AppDb by lazy {
            AppDb.initAppDb(JBT.getApplicationContext())
        }

        val cascadeGetYearVehicleDao: CascadeGetYearVehicleDao by lazy {
            appDb.cascadeGetYearVehicleDao()
        }
        val docDao: DocDao by lazy {
            appDb.docDao()
        }
        val vehicleDao: VehicleDao by lazy {
            appDb.vehicleDao()
        }

        /**
         * Stored through PersistentProperty with an empty-string default; initQDdata writes it
         * together with the other guid copies.
         */
        var guid: String by PersistentProperty("", object : TypeToken<String>() {}.type)

        var userName: String by PersistentProperty("", object : TypeToken<String>() {}.type)

        var passWord: String by PersistentProperty("", object : TypeToken<String>() {}.type)

        /**
         * Nullable and null by default until a login response is stored, as initQDdata does.
         */
        var userInfo: LoginResp? by PersistentProperty<Any?, LoginResp?>(null, object : TypeToken<LoginResp>() {}.type)

        var userPhone: String? by PersistentProperty<Any?, String?>(null, object : TypeToken<String>() {}.type)

        /**
         * Keyed "shopInfo" with a null default and built only when first read.
         */
        val shopInfo by lazy {
            PersistentLiveData<BusinessInfo?>(
                "shopInfo", null, object : TypeToken<BusinessInfo?>() {}.type
            )
        }

        val techInfo by lazy {
            PersistentLiveData<TechnicianInfo?>(
                "techInfo", null, object : TypeToken<TechnicianInfo?>() {}.type
            )
        }

        val androidId by lazy {
            Settings.Secure.getString(JBT.getApplicationContext().contentResolver, Settings.Secure.ANDROID_ID)
        }

        val unreadCount by lazy {
            PersistentLiveData<Int?>(
                "unreadCount", 0, object : TypeToken<Int>() {}.type
            )
        }

        // Saves the client type; the login data is stored only when guid, user name and phone are all given
        fun initQDdata(fromClient: Int, guid: String, userName: String, phoneNum: String) {
            JBTSharedPreference.addCustomAppIntProfile(CLIENT, fromClient)
            if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(
                    phoneNum
                )
            ) {
                // The response is built from the three arguments alone, with guid, username and
                // tel set on its data bean.
                val dataBean = LoginResp.DataBean()
                val LoginResp = LoginResp()
                dataBean.guid = guid
                dataBean.username = userName
                dataBean.tel = phoneNum
                LoginResp.data = dataBean
                AppProperty.guid = guid
                userInfo = LoginResp
                // The guid is also copied into the v4 repository, the shared file utility and the
                // GUID preference key below, so each store gets the same value.
                v4Repository.guid = guid
                JiGuang.setAlias(JBT.getApplicationContext(), userName)
                AppProperty.userName = userName
                v4Repository.userName().setValueSafe(userName)
                JBTSharedFileUtils.setGuid(guid)
                JBTSharedPreference.addCustomAppProfile(GUID, guid)
            }
        }
    }

}
