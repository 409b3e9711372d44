/*
 * Empty class with no fields or methods.
 */
package welrenex;

public class Placeholder {
}
