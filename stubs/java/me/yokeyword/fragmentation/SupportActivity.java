// Stand-in for the Fragmentation library (me.yokeyword): an activity that hosts a fragment stack and hands back presses to its fragments first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        FragmentStack.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentStack.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** Starts over the top fragment of this activity's stack. */
    public void start(ISupportFragment toFragment) {
        FragmentStack.start(getSupportFragmentManager(), FragmentStack.top(getSupportFragmentManager()), toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment top = FragmentStack.top(getSupportFragmentManager());
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).startForResult(toFragment, requestCode);
        } else {
            start(toFragment);
        }
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(getSupportFragmentManager(), FragmentStack.top(getSupportFragmentManager()), toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.startWithPopTo(getSupportFragmentManager(), FragmentStack.top(getSupportFragmentManager()),
                toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentStack.replace(getSupportFragmentManager(), FragmentStack.top(getSupportFragmentManager()), toFragment, addToBackStack);
    }

    public void pop() {
        FragmentStack.pop(getSupportFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** The active fragment (and then its parents) may take the back press; else onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        if (!FragmentStack.dispatchBackPressed(FragmentStack.active(getSupportFragmentManager()))) {
            onBackPressedSupport();
        }
    }

    /** Pops the stack while more than one fragment is on it; closes the activity on its last one. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
