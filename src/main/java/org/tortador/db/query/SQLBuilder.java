package org.tortador.db.query;

/**
 * Lays a query read from a file or passed as text on one line before it is run.
 */
public class SQLBuilder {

	private static SQLBuilder builder = new SQLBuilder();

	private SQLBuilder() {
	}

	public static SQLBuilder getBuilder() {
		return builder;
	}

	/**
	 * Each run of line breaks and tabs becomes one space.
	 */
	public String build(String query) {
		return query.replaceAll("[\r\n\t]+", " ");
	}
}
