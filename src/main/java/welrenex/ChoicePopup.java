/*
 * Builds a full-screen modal panel with the choice list above a row of Ok and Cancel buttons, and
 * wires every control to listeners that report through one CoreMessenger. setItems loads the
 * adapter and shows the buttons only in multiple mode. In single mode the item select callback
 * sends the choice and dismisses the panel, so no buttons are needed. show then displays the
 * panel.
 */
package welrenex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.Executor;

public class ChoicePopup implements ChoiceView {

	private Button okButton, cancelButton;

	final ChoiceListAdapter adapter;

	final ModalPanel popup;

	public ChoicePopup(final Context context, final CoreMessenger messenger,
			final Executor executor) {
		final RelativeLayout layout = new RelativeLayout(context);

		final ListView view = new ListView(context);

		adapter = new ChoiceListAdapter();

		view.setAdapter(adapter);

		okButton = new Button(context);
		cancelButton = new Button(context);
		okButton.setText("Ok");
		cancelButton.setText("Cancel");

		final LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.addView(okButton);
		buttonsLayout.addView(cancelButton);

		final RelativeLayout.LayoutParams buttonProps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		buttonProps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The list's ABOVE rule refers to this id, so the list fills only the space above the
		// buttons row.
		final int id = 88;
		buttonsLayout.setId(id);
		layout.addView(buttonsLayout, buttonProps);

		final RelativeLayout.LayoutParams listViewProps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listViewProps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listViewProps.addRule(RelativeLayout.ABOVE, id);
		layout.addView(view, listViewProps);

		popup = new ModalPanel(context, layout,
				ModalPanel.TouchMode.TOUCHABLE_NOT_TRANSPARENT, true, executor);

		// Every listener reaches the panel through owner.popup to dismiss it after sending its
		// result.
		okButton.setOnClickListener(new OkClickListener(this, messenger));

		cancelButton.setOnClickListener(new CancelClickListener(this,
				messenger));

		adapter.setSelectionCallback(new ItemSelectCallback(this, messenger));

		layout.setBackgroundColor(Color.BLACK);

		view.setOnItemClickListener(new SelectionItemClickListener(this,
				messenger));

		popup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		popup.setX(0);
		popup.setY(0);

	}

	@Override
	public void show() {
		popup.show();

	}

	@Override
	public void setItems(final List<ChoiceItem> items, final boolean multiple) {
		adapter.setEntries(items, multiple);
		// Single mode hides both buttons because a pick is sent as soon as it is made. Multiple
		// mode needs Ok to send the set and Cancel to abort.
		if (!multiple) {
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
		}
	}

}
