// Stand-in for NiceSpinner (org.angmarch.views): a text view that shows its selected item and drops a list down to pick another.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private View anchor;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> showDropDown());
    }

    /** The view the list drops down under (this spinner when none is set). */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        for (T item : list) items.add(String.valueOf(item));
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) return;
        selectedIndex = position;
        setText(items.get(position));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void showDropDown() {
        if (items.isEmpty()) return;
        ListView listView = new ListView(getContext());
        // The list shows every item, the selected one too, so a click position is the item's own
        // index. The library leaves the selected item out of its drop-down.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            dismissDropDown();
            if (onItemClickListener != null) onItemClickListener.onItemClick(parent, view, position, id);
        });
        View at = anchor != null ? anchor : this;
        popupWindow = new PopupWindow(listView, at.getWidth() > 0 ? at.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.spinner_drawable));
        popupWindow.showAsDropDown(at);
    }

    public void dismissDropDown() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
