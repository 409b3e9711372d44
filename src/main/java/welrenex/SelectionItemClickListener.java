/*
 * Handles item taps in a ChoicePopup list. In single-select mode the tap is sent to the
 * ContainerSelector and the popup closes. In multi-select mode the tapped position is toggled in
 * the adapter's selection.
 */
package welrenex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Set;

class SelectionItemClickListener implements OnItemClickListener {
    final ChoicePopup choicePopup;
    final ContainerSelector containerSelector;

    SelectionItemClickListener(ChoicePopup choicePopup, ContainerSelector containerSelector) {
        this.choicePopup = choicePopup;
        this.containerSelector = containerSelector;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long rawId) {
        Set<Integer> selected = this.choicePopup.adapter.getSelectedPositions();
        if (!this.choicePopup.adapter.isMultiSelect()) {
            // Sends the row id, cast from long to int, rather than the position argument.
            this.containerSelector.sendIndex((int) rawId);
            this.choicePopup.popup.close();
        } else if (selected.contains(Integer.valueOf(index))) {
            this.choicePopup.adapter.removeSelection(index);
        } else {
            this.choicePopup.adapter.addSelection(index);
        }
    }
}
