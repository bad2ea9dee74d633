package org.tortador.data;

import java.util.LinkedHashMap;

/**
 * One row of a result: column label to value, in column order.
 */
public class MapData extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
