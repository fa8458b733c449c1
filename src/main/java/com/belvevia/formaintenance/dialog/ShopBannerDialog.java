/*
 * Builds a dialog that lists the given strings in a vertical RecyclerView through
 * ShopBannerAdapter. It forwards the position of a tapped row to an IGetBannerDataCallBack.
 * Setters record the items and the callback; create() inflates the layout, looks up the list view,
 * and wires the adapter and the click handler. The dialog is returned unshown and is not dismissed
 * by a tap.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.ShopBannerAdapter;
import com.belvevia.formaintenance.base.BaseRecyclerViewAdapter;
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack;

import java.util.List;

public class ShopBannerDialog extends Dialog {

	public ShopBannerDialog(Context context) {
		super(context);
	}

	public ShopBannerDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Handed to the adapter as it stands when create() runs, so items must be set before
		 * calling create().
		 */
		public List<String> listContent;
		private IGetBannerDataCallBack iGetBannerDataCallBack;
		/**
		 * Assigned by initView during create(); null before that.
		 */
		private RecyclerView recyclerViewBannerShop;


		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setItems(List<String> listContent) {
			this.listContent = listContent;
			return this;
		}

		public Builder setClickItemCallBack(IGetBannerDataCallBack getBannerListener) {
			iGetBannerDataCallBack = getBannerListener;
			return this;
		}

		@SuppressLint("InflateParams")
		public ShopBannerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShopBannerDialog dialog = new ShopBannerDialog(context,R.style.dialogStyle);
			View layout = inflater.inflate(R.layout.dlg_banner_shop, null);
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

			if(null != dialog.getWindow())
			{
				final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.gravity = Gravity.CENTER;
			}


			// Must run first, because it assigns recyclerViewBannerShop, which the following lines
			// use.
			initView(layout);
			//初始化适配器，并将数据填充进适配器
			ShopBannerAdapter adapter = new ShopBannerAdapter(context, listContent, R.layout.item_rv_banner_shop);
			LinearLayoutManager finalStoreLayoutManage = new LinearLayoutManager(context);
			finalStoreLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerViewBannerShop.setLayoutManager(finalStoreLayoutManage);
			recyclerViewBannerShop.setAdapter(adapter);
			adapter.setItemEventListener(new BaseRecyclerViewAdapter.OnItemEventListener() {
				@Override
				public void onItemClick(View view, int posion) {
					// Reports only the position, which the callback maps back to listContent
					// itself. It is called without a null check, so setClickItemCallBack is needed
					// before a row is tapped.
					iGetBannerDataCallBack.getBannerOnItemclick(posion);
				}

				@Override
				public boolean onItemLongClick(View view, int posion) {
					// Returning false leaves long presses unhandled.
					return false;
				}
			});


			return dialog;
		}

		private void initView(View v) {

			recyclerViewBannerShop = v.findViewById(R.id.recyclerViewBannerShop);

		}
	}
}
