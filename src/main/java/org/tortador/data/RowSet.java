package org.tortador.data;

import java.util.ArrayList;

/**
 * The rows of a result, in the order they were read.
 */
public class RowSet extends ArrayList<MapData> {

	private static final long serialVersionUID = 1L;
}
