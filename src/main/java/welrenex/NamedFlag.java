/*
 * Immutable pair of a name and an enabled flag, exposing the name.
 */
package welrenex;

public class NamedFlag {

	private final String name;
	private final boolean enabled;

	NamedFlag(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

}
