/*
 * Shows the details of one fault record as a list, using DetailsReportAdapter. The record arrives
 * as a serializable extra named "faultsdata". initData must run before setListener, because
 * setListener casts the stored data to FaultData to build the adapter.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.DetailsReportAdapter;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

/**
 * 故障码详情
 */
public class ReportDetailsActivity extends BaseActivity {
    private ListView listView;
    private Object data;
    private DetailsReportAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_details);
        listView = findViewById(R.id.details_listview);
        setTitleListener();

        setTitle(getString(R.string.title_details_report));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
    }

    @Override
    public void initData() {
        // data ends up holding the extra's value, which is null when the Intent has no
        // "faultsdata".
        data = new FaultData();
        data = getIntent().getSerializableExtra("faultsdata");
    }

    @Override
    public void setListener() {
        adapter = new DetailsReportAdapter((FaultData) data, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.linearBack) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is acted on at key-down and consumed by returning true, so the superclass
        // never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
