/*
 * Defines the contract between the wash card edit screen and its presenter. The view asks the
 * presenter to load projects and to validate and submit a WashCardParams, and the presenter
 * reports back through the View callbacks.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.model.WashCardParams
import com.belvevia.formaintenance.model.WashProject
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface WashCardEditViewV4 {

    interface Presenter : IPresenter {


        fun loadProjects()
        /**
         * Gates submission: the screen shows its confirmation dialog only when this returns true.
         */
        fun checkForm(actionCodeCreate: Boolean, params: WashCardParams): Boolean
        fun createWashCard(params: WashCardParams)
        fun updateWashCard(params: WashCardParams)
    }

    interface View : IView {


        fun loadProjectsSuccess(projects: List<WashProject>)
        fun loadProjectError(message: String)
        fun loadProjectAuthError()
        fun createOrUpdateWashCardSuccess(actionCodeCreate: Boolean)
        fun createWashCardError(message: String)

        fun progressView(): ProgressView
    }
}
