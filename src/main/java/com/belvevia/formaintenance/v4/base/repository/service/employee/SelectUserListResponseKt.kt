/*
 * Adds getButtons to EmployeeBean, building ControllerButton objects from its comma-separated
 * optionBtn and optionBtnDesc.
 */
@file:JvmName("SelectUserListResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.employee

// Pairs the comma-separated button keys with their descriptions by position
fun EmployeeBean.getButtons() : List<ControllerButton>{
    val buttons = ArrayList<ControllerButton>()
    // A null or blank optionBtn returns an empty list.
    if(!optionBtn.isNullOrBlank()){
        val btnNames = optionBtn!!.split(",")
        // optionBtnDesc must be non-null and have at least as many entries; for example, "a,b"
        // with "Edit,Delete" gives two buttons.
        val btnDescs = optionBtnDesc!!.split(",")

        for (i in btnNames.indices){
            buttons.add(ControllerButton(btnNames[i], btnDescs[i]))
        }
    }
    return buttons
}
