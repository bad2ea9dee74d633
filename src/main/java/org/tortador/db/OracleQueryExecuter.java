package org.tortador.db;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.tortador.data.MapData;
import org.tortador.framework.util.StringUtil;

/**
 * The Oracle variant: CLOB values are read as String, and rows can be given as an XML document.
 */
public class OracleQueryExecuter extends QueryExecuter {

	private static OracleQueryExecuter executer = new OracleQueryExecuter();

	protected OracleQueryExecuter() {
	}

	public static OracleQueryExecuter getInstance() {
		return executer;
	}

	/**
	 * Runs the query and returns an XML document whose root element is typeName, with one ROW
	 * element a row and in it one element a column, named by its label and holding the value's
	 * text, escaped.
	 */
	public Object createXMLType(Connection conn, String query, Object[] values, String typeName) {
		StringBuffer sb = new StringBuffer("<").append(typeName).append(">");
		for (MapData row : selectMultiRow(conn, query, values)) {
			sb.append("<ROW>");
			for (Map.Entry<String, Object> column : row.entrySet()) {
				sb.append("<").append(column.getKey()).append(">");
				if (column.getValue() != null) {
					sb.append(StringUtil.toInputText(column.getValue().toString()));
				}
				sb.append("</").append(column.getKey()).append(">");
			}
			sb.append("</ROW>");
		}
		return sb.append("</").append(typeName).append(">").toString();
	}

	protected Object getValue(ResultSet rs, int column) throws SQLException {
		Object value = rs.getObject(column);
		if (value instanceof Clob) {
			Clob clob = (Clob) value;
			return clob.getSubString(1, (int) clob.length());
		}
		return value;
	}
}
