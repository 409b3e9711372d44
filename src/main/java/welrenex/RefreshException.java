/*
 * Checked exception with no fields or constructors of its own.
 */
package welrenex;

public class RefreshException extends Exception {
}
