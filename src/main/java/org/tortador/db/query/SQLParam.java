package org.tortador.db.query;

import java.util.HashMap;

/**
 * Named values for a query: each key fills the parameters written #key# in its text.
 */
public class SQLParam extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
