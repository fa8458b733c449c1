/*
 * Keeps a stack of fragments that share one container and shows only the current one, hiding the
 * previous fragment instead of removing it. Pushing either adds a fragment or returns to one
 * already stacked by closing everything above it. Finishing removes a fragment from both the stack
 * and the fragment manager. navigationLayout must hold the container id before the first push, and
 * emptying the stack finishes the host activity.
 */
package com.jallalor.framework.mvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.jallalor.framework.R

import java.util.Stack

/**
 * @description 导航管理框架实现
 */
class NavigationManager(val activity: FragmentActivity):INavigation{

    override var currentFragment:Fragment? = null
    override var navigationLayout:Int =-1

    var stack= Stack<Fragment>()

    var enterAnim=R.anim.slide_in_right
    var exitAnim=R.anim.slide_out_left
    var popEnterAnim=R.anim.slide_in_left
    var popExitAnim=R.anim.slide_out_right



    private fun showFragment(to:Fragment?,enter:Int,exit:Int){
        if(to==null||to==currentFragment){
           return
        }
        val from=currentFragment

        val ft=activity.supportFragmentManager.beginTransaction()

        // A value of -1 for both means no animation.
        if(enter!=-1&&exit!=-1){
            ft.setCustomAnimations(enter,exit)
        }
        if(from!=null&&from.isAdded){
            ft.hide(from)
        }


        if(!to.isAdded){
            ft.add(navigationLayout,to)
            ft.show(to)
        }else{
            ft.show(to)
        }
        currentFragment=to
        ft.commit()

    }

    override fun pushFragment(fragment: Fragment, enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int){
        //如果栈中存在该fragment直接显示出来
        if(stack.indexOf(fragment)!=-1){
            // When fragments sat above it, closing them already reveals it, so the showFragment
            // call then returns early because it is current.
            finishTop(fragment)
            showFragment(fragment,popEnterAnim,popExitAnim)
        }else{
            stack.push(fragment)
            if(stack.size==1){//只剩下一个fragment不显示动画
                showFragment(fragment,-1,-1)
            }else{
                showFragment(fragment,enterAnim,exitAnim)
            }

        }

    }

    override fun popFragment():Boolean{
        // With only one fragment left, it returns false and leaves the stack untouched, so the
        // caller decides what happens next.
        if(stack.size>=2){//弹出fragment
            finish(currentFragment!!)
            return true
        }
        return false
    }
    /**
     * 结束一个 fragment
     */
    fun finishFragment(fragment: Fragment,showPrevious:Boolean){
        if(showPrevious){
            var preFragment:Fragment?=null
            val index=stack.indexOf(fragment)
            if(index>0){
                preFragment=stack[index-1]
            }
            if(preFragment!=null){//显示前一个
                showFragment(preFragment,popEnterAnim,popExitAnim)
            }
        }
        stack.remove(fragment)
        // Example: finish(C) on [A, B, C] shows B, leaves [A, B] and removes C at once; if the
        // stack empties, the activity finishes instead.
        if(stack.size==0){//所有fragment弹出
            activity.finish()
        }else if(fragment.isAdded){//移除fragment


            val ft=activity.supportFragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commitNowAllowingStateLoss()
        }

    }
    override fun finish(fragment: Fragment) {

        finishFragment(fragment,true)
    }

    override fun finishPrevious(fragment: Fragment) {
        val index = stack.indexOf(fragment)
        if (index != -1) {
            //关闭前面的Fragment
            for (i in index - 1 downTo 0) {
                val fm = stack[i]
                // Example: on [A, B, C], finishPrevious(C) removes B and then A; index 0 has no
                // predecessor, so C stays current.
                finishFragment(fm, i == 0)
            }
        }
    }

    override fun finishTop(fragment: Fragment) {
        val index = stack.indexOf(fragment)
        if (index != -1 && stack.size - 1 >= index + 1) {
            //关闭后面的Fragment
            for (i in stack.size - 1 downTo index + 1) {
                val fm = stack.get(i)
                // Example: on [A, B, C, D], finishTop(B) removes D silently and then C with
                // showPrevious, so B is shown and [A, B] remains.
                finishFragment(fm, i == index + 1)
            }
        }

    }

    override fun finishAll() {
        //关闭Fragment
        for (i in stack.size-1 downTo 0) {
            val fm = stack[i]
            // No fragment is revealed, and removing the last one empties the stack, which finishes
            // the activity.
            finishFragment(fm, false)
        }
    }
}
