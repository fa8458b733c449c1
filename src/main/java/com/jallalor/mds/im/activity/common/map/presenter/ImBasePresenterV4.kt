/*
 * Ties the external v4 base presenter to the BaseViewV4 contracts without adding members.
 */
package com.jallalor.mds.im.activity.common.map.presenter

class ImBasePresenterV4 : com.belvevia.formaintenance.v4.base.ImBasePresenterV4<BaseViewV4.View>(), BaseViewV4.Presenter
