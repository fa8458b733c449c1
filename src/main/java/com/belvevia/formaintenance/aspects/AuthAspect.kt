/*
 * AspectJ advice around methods annotated with AuthFilter: the call runs only when the
 * repository's business info and its value are both present. Otherwise the method is skipped and a
 * shop-completion dialog is shown.
 */
package com.belvevia.formaintenance.aspects

import android.util.Log
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.formaintaince.annotations.AuthFilter
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MemberSignature
import org.aspectj.lang.reflect.MethodSignature

/**
* @描述 : 权限切面
*/
@Aspect
class AuthAspect {

    /**
     * Matches executions of any method annotated with AuthFilter, whatever its return type, name
     * or parameters.
     */
    @Pointcut("execution(@com.formaintaince.annotations.AuthFilter * *(..))")
    fun authFilter(){
        Log.d("AuthAspect", "authFilter")
    }

    @Around("authFilter()")
    fun aroundAuthPoint(joinPoint: ProceedingJoinPoint){
        Log.d("AuthAspect", "aroundAuthPoint")
        if (repository.businessInfo() != null && repository.businessInfo().value != null){
            joinPoint.proceed()
        } else {
            val signature = joinPoint.signature
            // Rejects non-method join points before the MethodSignature cast.
            if (signature !is MemberSignature) throw RuntimeException("该注解只能用于方法上")
            // The dialog only appears when the executed method itself carries AuthFilter.
            if ((signature as MethodSignature).method.getAnnotation(AuthFilter::class.java) != null){
                ShopCompleteDialog.tipCompleteInfo()
            }
        }
    }
}
