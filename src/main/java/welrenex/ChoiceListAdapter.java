/*
 * Backs the popup's choice list with a copied list of choice items, a flag for single or multiple
 * mode, and a set of checked row positions. Each row is built fresh as a text label on the left
 * and a checkbox on the right. The checkbox's listener updates the shared checked set and fires
 * the selection callback. The set holds positions, while getItemId returns the id stored in each
 * ChoiceItem.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChoiceListAdapter extends BaseAdapter {

	static final Logger logger = LoggerFactory
			.getLogger(ChoiceListAdapter.class);
	private List<ChoiceItem> entries = new ArrayList<ChoiceItem>();

	private boolean multiple;

	/**
	 * Row positions that are currently checked. The checkbox listeners write to it directly, as do
	 * checkItem and uncheckItem, and each rebuilt row reads it.
	 */
	final Set<Integer> checked = new HashSet<Integer>();

	Callback<Void, Integer> selectionCallback;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public void setSelectionCallback(Callback<Void, Integer> selectionCallback) {
		this.selectionCallback = selectionCallback;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public ChoiceItem getEntry(int whichItem) {
		return entries.get(whichItem);
	}

	@Override
	public long getItemId(int whichItem) {
		// Returns the id stored in the ChoiceItem rather than the position, so callers get the
		// item's own id.
		return entries.get(whichItem).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChoiceItem entry = entries.get(position);
		final RelativeLayout layout = new RelativeLayout(parent.getContext());

		final TextView txt = new TextView(parent.getContext());
		txt.setText(entry.getText());

		RelativeLayout.LayoutParams txtProps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtProps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		layout.addView(txt, txtProps);

		// Single mode attaches a SingleChoiceListener and multiple mode a MultiChoiceListener;
		// both read the checked state from the same set.
		if (!multiple) {
			final CheckBox cb = new CheckBox(parent.getContext());
			// A non-focusable checkbox lets row clicks still reach the list view's item click
			// listener.
			cb.setFocusable(false);

			cb.setChecked(checked.contains(position));
			cb.setOnCheckedChangeListener(new SingleChoiceListener(this, position));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			layout.addView(cb, params);

		} else {
			final CheckBox cb = new CheckBox(parent.getContext());
			cb.setFocusable(false);
			logger.debug("settting checked " + checked.contains(position));

			cb.setChecked(checked.contains(position));
			cb.setOnCheckedChangeListener(new MultiChoiceListener(this, position));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			layout.addView(cb, params);
		}

		return layout;
	}

	public Set<Integer> getCheckedIds() {

		// Returns a copy, so later checks or unchecks do not change a set the caller is iterating.
		return new HashSet<Integer>(checked);
	}

	public void setEntries(List<ChoiceItem> entries, boolean multiple) {
		// Copies the list, so later changes to the caller's list do not reach the adapter; the
		// checked set is left as it was.
		this.entries = new ArrayList<ChoiceItem>(entries);
		this.multiple = multiple;
		notifyDataSetChanged();
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void checkItem(int item) {
		checked.add(item);
		// Invalidating makes the list rebuild its rows, so each checkbox re-reads its state from
		// the checked set.
		notifyDataSetInvalidated();
	}

	public void uncheckItem(int item) {
		checked.remove(item);
		notifyDataSetInvalidated();
	}
}
