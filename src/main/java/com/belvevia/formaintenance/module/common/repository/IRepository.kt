package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.module.common.base.IBaseMvpModel
import com.belvevia.formaintenance.module.common.repository.service.IService

/**
 * The model of the module's presenters: every server call of IService. RepositoryDelegate is the
 * one implementation (AppProperty.repository, IocFactory).
 */
interface IRepository : IService, IBaseMvpModel
