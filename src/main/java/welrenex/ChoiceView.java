/*
 * Lets the list box handler load choices into a popup and then show it.
 */
package welrenex;

import java.util.List;

public interface ChoiceView {

	public void show();

	public void setItems(List<ChoiceItem> items, boolean multiple);
}
