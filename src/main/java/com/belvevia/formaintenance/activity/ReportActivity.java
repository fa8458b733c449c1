/*
 * Report screen for a repair order, shown as two lists: faults found and normal systems. initData
 * reads the order from the "RepairOrder" extra. DealIntentData then binds the faults to a
 * FaultsRecordAdapter, copies the normal system names into array, and sets both counts. Tapping a
 * fault opens ReportDetailsActivity for that fault with request code 200. The result that comes
 * back is only passed to the base class.
 */
package com.belvevia.formaintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.FaultsRecordAdapter;
import com.belvevia.formaintenance.adapter.NormalSystemAdapter;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报告
 */
public class ReportActivity extends BaseActivity {

	/**
	 * Replaced by the order's fault list; tapped positions index into it, so it must be the same
	 * list fault_adapter shows.
	 */
	private List<FaultData> list_faults;
	/**
	 * Normal system names copied from the order; the count label is set from its size.
	 */
	private List<String> array;
	private ListView listView1;
	private ListView listView2;
	private TextView text1, text2;//用于显示发现故障和正常系统
	private TextView text1_1, text2_1;
	private Object object_bean;//故障model

	private NormalSystemAdapter normal_adapter;
	private FaultsRecordAdapter fault_adapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);

		text1 = (TextView) findViewById(R.id.textView1);
		text2 = (TextView) findViewById(R.id.textView2);
		listView1 = (ListView) findViewById(R.id.listview1);
		listView2 = (ListView) findViewById(R.id.listview2);
		text1_1 = (TextView) findViewById(R.id.textView1_1);
		text2_1 = (TextView) findViewById(R.id.textView2_1);

		setTitleListener();

		setTitle(getString(R.string.title_report));
		setLeftButtonVisibility();
		setBackButtonground(R.drawable.return_new);
	}

	@Override
	public void setListener() {
		CommonUtils.setListViewHeightBasedOnChildren(listView1);

		normal_adapter = new NormalSystemAdapter(array,this);
		listView2.setAdapter(normal_adapter);
		CommonUtils.setListViewHeightBasedOnChildren(listView2);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int item, long arg3) {
				// 跳转到下个环节
				Bundle mBundle = new Bundle();
				// The tapped position picks the fault; the cast to Serializable throws
				// ClassCastException if the item does not implement it.
				mBundle.putSerializable("faultsdata", (Serializable) list_faults.get(item));
				Intent mIntent = new Intent(ReportActivity.this.getFrameWorkContext(), ReportDetailsActivity.class);
				mIntent.putExtras(mBundle);
				// Request code 200 is what onActivityResult would receive for this detail screen.
				startActivityForResult(mIntent, 200);
			}
		});
	}

	@Override
	public void initData() {
		list_faults = new ArrayList<FaultData>();
		array = new ArrayList<>();
		object_bean = new Object();

		// getSerializableExtra returns null when the extra is absent; then nothing is bound and
		// both lists keep their initial state.
		object_bean = getIntent().getSerializableExtra("RepairOrder");

		if (object_bean != null) {
			DealIntentData(object_bean);
		}
	}

	private void DealIntentData(Object object_bean) {
		if (object_bean instanceof RepairOrder) {
			RepairOrder data = (RepairOrder) object_bean;
			list_faults = data.getFaults();
			fault_adapter = new FaultsRecordAdapter(list_faults,this);
			listView1.setAdapter(fault_adapter);

			// Each normal system name is appended to array one by one.
			for (int i=0;i<data.getNormal_system().length;i++) {
				array.add(data.getNormal_system()[i]);
			}

			// With 3 faults the label shows "3" and text1_1 becomes visible; with none, only the
			// count label is hidden.
			if (list_faults.size() > 0) {
				text1.setText(String.valueOf(list_faults.size()));
				text1_1.setVisibility(View.VISIBLE);
			}else{
				text1.setVisibility(View.INVISIBLE);
			}

			// Same rule for normal systems: a non-empty list shows its size and text2_1, an empty
			// one hides text2.
			if (array.size() > 0) {
				text2.setText(String.valueOf(array.size()));
				text2_1.setVisibility(View.VISIBLE);
			}else{
				text2.setVisibility(View.INVISIBLE);
			}

		} else if (object_bean instanceof RepairOrder) {
			RepairOrder data = (RepairOrder) object_bean;
			list_faults = data.getFaults();
			fault_adapter = new FaultsRecordAdapter(list_faults,this);
			listView1.setAdapter(fault_adapter);

			for (int i=0;i<data.getNormal_system().length;i++) {
				array.add(data.getNormal_system()[i]);
			}

			if (list_faults.size() > 0) {
				text1.setText(String.valueOf(list_faults.size()));
				text1_1.setVisibility(View.VISIBLE);
			}else{
				text1.setVisibility(View.INVISIBLE);
			}

			if (array.size() > 0) {
				text2.setText(String.valueOf(array.size()));
				text2_1.setVisibility(View.VISIBLE);
			}else{
				text2.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.linearBack) {
			ReturnBack();
		}
	}

	//**************************************** 键盘事件 *********************************************//

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			ReturnBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Both the back area and the back key come here, so closing behaves the same either way.
	 */
	private void ReturnBack() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen's result is only passed to the base class; nothing on this screen is
		// refreshed.
		super.onActivityResult(requestCode, resultCode, data);

	}
}
