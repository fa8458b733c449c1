package com.jallalor.framework.mvp

/**
 * MVP的View(Activity或Fragment); its helpers are the extensions in MvpArch.
 */
interface IBaseView
