/*
 * Hosts AutoReportFragment in the autoreport_content container. The activity registers itself as
 * the fragment's AddingSetFragmentListener, but all of its callbacks do nothing. The back key
 * closes the activity only when the fragment back stack is empty, and otherwise it goes to the
 * default handling.
 */
package com.belvevia.formaintenance.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.fragment.AutoReport.AutoReportFragment;
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;

public class AutoReportActivity extends BaseActivity implements AddingSetFragmentListener {
    /**
     * Both fields are set only on a fresh start and stay null after the activity is recreated.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_report);
        // The fragment is added only when there is no saved state. After recreation the fragment
        // manager restores the existing fragment, so adding another would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            AutoReportFragment fragment = new AutoReportFragment();
            fragment.setAddingSetFragmentListener(this);
            transaction.replace(R.id.autoreport_content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void jump_getparam(int position, Bundle bundle) {

    }

    @Override
    public void editContent(int position, String msg) {

    }

    @Override
    public void clearLast() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With entries on the back stack, the key falls through to super.onKeyDown, which
            // leaves the default back handling to deal with the stack.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
