/*
 * Orders Field objects alphabetically by name; because the raw Comparator casts both arguments,
 * anything other than a Field throws ClassCastException.
 */
package welrenex;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameComparator implements Comparator {

	final WebViewHookRunnable owner;

	FieldNameComparator(WebViewHookRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareFieldNames((Field) lhs, (Field) rhs);
	}

	public int compareFieldNames(Field f1, Field f2) {
		return f1.getName().compareTo(f2.getName());
	}
}
