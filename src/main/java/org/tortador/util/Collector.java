package org.tortador.util;

/**
 * Releases resources in finally blocks.
 */
public class Collector {

	/**
	 * Closes the resource. A null resource and any exception on close are ignored.
	 */
	public static void release(AutoCloseable resource) {
		if (resource == null) {
			return;
		}
		try {
			resource.close();
		} catch (Exception e) {
		}
	}
}
