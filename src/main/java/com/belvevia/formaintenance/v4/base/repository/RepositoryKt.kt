/*
 * Keeps one process-wide Repository, built lazily on first access from six service proxies that
 * createService makes with one shared base URL. Kotlin reads the repository property, and Java can
 * call either the renamed getter repository() or getRepository(); both return the same instance.
 */
@file:JvmName("RepositoryKt")

package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
import com.belvevia.formaintenance.v4.base.repository.service.common.ICommonApi
import com.belvevia.formaintenance.v4.base.repository.service.insurance.IInsuranceApi
import com.belvevia.formaintenance.v4.base.repository.service.maintain.IMaintainApi
import com.belvevia.formaintenance.v4.base.repository.service.repair.IRepairApi
import com.belvevia.formaintenance.v4.base.repository.service.wash.IWashApi
import com.jallalor.arch.net.retrofit.createService

/**
 * The getter is renamed because its default JVM name, getRepository, would clash with the
 * top-level getRepository() function below.
 */
@get:JvmName("repository")
val repository: Repository by lazy {
    val baseUrl = "https://api.example/v1/"

    Repository(
        createService(ICommonApi::class.java, baseUrl),
        createService(IRepairApi::class.java, baseUrl),
        createService(IMaintainApi::class.java, baseUrl),
        createService(IWashApi::class.java, baseUrl),
        createService(IInsuranceApi::class.java, baseUrl),
        createService(IBidApi::class.java, baseUrl)
    )
}

fun getRepository(): Repository = repository
