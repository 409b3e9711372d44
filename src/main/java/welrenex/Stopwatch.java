/*
 * Records System.nanoTime marks. markGlobal sets the shared static pair and mark sets this
 * instance's pair; after either call, both values in the pair are equal.
 */
package welrenex;

public class Stopwatch {
	
	private static long globalStart = 0;
	
	private static long globalMark = 0;
	
	private long start = 0;
	
	private long lastMark = 0;

	public static void markGlobal()
	{
		globalStart = System.nanoTime();
	    globalMark = globalStart;
	}
	
	public void mark()
	{
		start = System.nanoTime();
		lastMark = start;
	}
	
}
