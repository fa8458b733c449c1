// Stand-in for the Fragmentation library (me.yokeyword): a fragment that starts and pops fragments on its stack, with results, lazy init and visibility callbacks.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean resumed;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private boolean firstVisiblePosted;
    private boolean enterAnimationEndDone;
    private Bundle savedState;

    /** Set on a fragment started for a result: who gets it, under which request code. */
    private SupportFragment resultRequester;
    private int requestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        // No animations here: the enter "animation" ends right away, after lazy init if the fragment is to be shown.
        handler.post(() -> {
            if (lazyInitDone || isHidden() || !getUserVisibleHint()) notifyEnterAnimationEnd();
        });
        // The first visible dispatch is queued here already, ahead of what onStart queues (a location request's answer).
        if (!lazyInitDone && !isHidden() && getUserVisibleHint()) postFirstVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) updateSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        supportVisible = false;
        lazyInitDone = false;
        enterAnimationEndDone = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment started for a result hands it back when it leaves the stack.
        SupportFragment requester = resultRequester;
        resultRequester = null;
        if (requester != null && isRemoving() && requester.isAdded()) {
            requester.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    private boolean computeSupportVisible() {
        if (!resumed || isHidden() || !getUserVisibleHint()) return false;
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) return ((ISupportFragment) parent).isSupportVisible();
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void updateSupportVisible() {
        boolean visible = computeSupportVisible();
        if (visible == supportVisible) return;
        if (visible && !lazyInitDone) {
            postFirstVisible();
            return;
        }
        dispatchSupportVisible(visible);
    }

    private void postFirstVisible() {
        // The first visible dispatch (with the lazy init) waits for the main looper, so that the whole of onResume,
        // the subclass's part too, has run before onLazyInitView.
        if (firstVisiblePosted) return;
        firstVisiblePosted = true;
        handler.post(() -> {
            firstVisiblePosted = false;
            if (!lazyInitDone && computeSupportVisible()) dispatchSupportVisible(true);
        });
    }

    private void dispatchSupportVisible(boolean visible) {
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
                handler.post(this::notifyEnterAnimationEnd);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateSupportVisible();
            }
        }
    }

    private void notifyEnterAnimationEnd() {
        if (enterAnimationEndDone || !isAdded()) return;
        enterAnimationEndDone = true;
        onEnterAnimationEnd(savedState);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        FragmentStack.showHide(getChildFragmentManager(), showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentStack.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        FragmentStack.start(getParentFragmentManager(), this, toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (toFragment instanceof SupportFragment) {
            SupportFragment to = (SupportFragment) toFragment;
            to.resultRequester = this;
            to.requestCode = requestCode;
        }
        start(toFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(getParentFragmentManager(), this, toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.startWithPopTo(getParentFragmentManager(), this, toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentStack.replace(getParentFragmentManager(), this, toFragment, addToBackStack);
    }

    public void pop() {
        FragmentStack.pop(getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        View view = getView() != null ? getView() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(final View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
