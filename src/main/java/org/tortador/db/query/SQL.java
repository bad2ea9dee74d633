package org.tortador.db.query;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One query from a query file. Its named parameters are written #name# in the text.
 */
public class SQL {

	private static final Pattern PARAMETER = Pattern.compile("#(\\w+)#");

	private String text;

	private Object[] values = new Object[0];

	public SQL(String text) {
		this.text = text;
	}

	/**
	 * Takes the value of each named parameter from param, in the order the names stand in the
	 * text. A name may stand more than once; a name param lacks gets null.
	 */
	public void setValue(SQLParam param) {
		List<Object> list = new ArrayList<Object>();
		Matcher matcher = PARAMETER.matcher(text);
		while (matcher.find()) {
			list.add(param.get(matcher.group(1)));
		}
		values = list.toArray();
	}

	public Object[] getValues() {
		return values;
	}

	/**
	 * The text with each #name# made a JDBC placeholder.
	 */
	public String toText() {
		return PARAMETER.matcher(text).replaceAll("?");
	}
}
