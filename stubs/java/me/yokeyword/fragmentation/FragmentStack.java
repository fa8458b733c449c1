// Stand-in for the Fragmentation library (me.yokeyword): the fragment transactions behind start, pop and load, on a FragmentManager's back stack.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/** Each started fragment is added over the one it came from, which is hidden; its back stack entry is named by its class. */
final class FragmentStack {
    private FragmentStack() {
    }

    static String tag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment f = (Fragment) to;
        commit(fm, fm.beginTransaction().add(containerId, f, tag(f)).addToBackStack(tag(f)));
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            ft.add(containerId, f, tag(f));
            if (i != showPosition) ft.hide(f);
        }
        commit(fm, ft);
    }

    /** Adds {@code to} in the container {@code containerId}, hiding {@code hide} (if any). */
    static void add(FragmentManager fm, int containerId, Fragment hide, ISupportFragment to) {
        Fragment f = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, f, tag(f));
        if (hide != null) ft.hide(hide);
        commit(fm, ft.addToBackStack(tag(f)));
    }

    static void start(FragmentManager fm, Fragment from, ISupportFragment to) {
        if (from == null) throw new IllegalStateException("No fragment to start " + to + " from: load a root fragment first");
        add(fm, from.getId(), from, to);
    }

    static void startWithPop(FragmentManager fm, Fragment from, ISupportFragment to) {
        Fragment below = below(fm, from);
        pop(fm);
        add(fm, from.getId(), below, to);
    }

    static void startWithPopTo(FragmentManager fm, Fragment from, ISupportFragment to, Class<?> target, boolean includeTarget) {
        Fragment targetFragment = last(fm, target);
        if (targetFragment == null) {
            start(fm, from, to);
            return;
        }
        Fragment showing = includeTarget ? below(fm, targetFragment) : targetFragment;
        popTo(fm, target, includeTarget);
        add(fm, targetFragment.getId(), showing, to);
    }

    static void replace(FragmentManager fm, Fragment from, ISupportFragment to, boolean addToBackStack) {
        Fragment f = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().replace(from.getId(), f, tag(f));
        if (addToBackStack) ft.addToBackStack(tag(f));
        commit(fm, ft);
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment s = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(s);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != s && f instanceof ISupportFragment) ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        warnIfStateSaved(fm, "pop()");
        fm.popBackStack();
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        warnIfStateSaved(fm, "popTo()");
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** The top fragment of the stack: the last shown one added to the manager, else the last one. */
    static Fragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        Fragment last = null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!(f instanceof ISupportFragment)) continue;
            if (!f.isHidden()) return f;
            if (last == null) last = f;
        }
        return last;
    }

    /** The shown fragment deepest down the top of the stacks (children first), as back presses reach them. */
    static Fragment active(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                Fragment child = active(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }

    /** Offers the back press to the active fragment, then to its parents; true when one took it. */
    static boolean dispatchBackPressed(Fragment active) {
        for (Fragment f = active; f != null; f = f.getParentFragment()) {
            if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) return true;
        }
        return false;
    }

    private static Fragment last(FragmentManager fm, Class<?> cls) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == cls) return fragments.get(i);
        }
        return null;
    }

    /** The fragment in the same container that was added before {@code fragment}. */
    private static Fragment below(FragmentManager fm, Fragment fragment) {
        List<Fragment> fragments = fm.getFragments();
        int index = fragments.indexOf(fragment);
        for (int i = index - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getId() == fragment.getId()) return f;
        }
        return null;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        warnIfStateSaved(fm, "commit()");
        ft.commitAllowingStateLoss();
    }

    private static void warnIfStateSaved(FragmentManager fm, String action) {
        if (!fm.isStateSaved()) return;
        ExceptionHandler handler = Fragmentation.getDefault().getHandler();
        if (handler != null) {
            handler.onException(new IllegalStateException("Fragmentation: " + action + " after onSaveInstanceState"));
        }
    }
}
