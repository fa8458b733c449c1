package com.jallalor.utils.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment 工具.
 */
public class FragmentUtils {

    /*
     * 当前展现的 Fragment.
     */
    private Fragment current;

    /**
     * 隐藏其他, 显示这一个 Fragment.
     *
     * @param fm
     * @param fragment
     * @param container
     */
    public Fragment showFragment(FragmentManager fm, Fragment fragment,
                               int container) {
        return showFragment(fm, fragment, container, false);
    }

    /**
     * 显示这一个 Fragment, remove 为 true 时移除当前 Fragment, 否则隐藏.
     *
     * @param fm
     * @param fragment
     * @param container
     */
    public Fragment showFragment(FragmentManager fm, Fragment fragment,
                               int container, boolean remove) {
        // A null fragment, or the one already shown, starts no transaction and returns current
        // unchanged.
        if (fragment != null && fragment != current) {
            FragmentTransaction ft = fm.beginTransaction();
            // A fragment that is already added is only shown again. It is not added a second time.
            if (!fragment.isAdded()) {
                ft.add(container, fragment);
            } else {
                ft.show(fragment);
            }

            if (current != null && current.isAdded()) {
                if (remove) {
                    ft.remove(current);
                } else {
                    ft.hide(current);
                }
            }

            // commit() only schedules the transaction. current is updated immediately, before the
            // change is applied.
            ft.commit();
            current = fragment;
        }
        return current;
    }

    /**
     * 用 A 替换 B, A 和 B 同时只能有一个显示.
     *
     * @param fm
     * @param fragment
     * @param container
     * @return
     */
    public Fragment replaceFragment(FragmentManager fm, Fragment fragment, int container) {
        try {

            // Any exception is printed and leaves current as it was.
            if (current != fragment) {
                fm.beginTransaction().replace(container, fragment).commit();
                current = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return current;
    }

    /**
     * 获取当前 Fragment.
     *
     * @return
     */
    public Fragment getCurrent() {
        return current;
    }

}
