package org.tortador.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.tortador.data.MapData;
import org.tortador.data.RowSet;
import org.tortador.util.Collector;

/**
 * Runs queries on the connection it is given, with the values bound in order. It never commits,
 * rolls back or closes the connection. A SQLException leaves as a RuntimeException with it as
 * the cause.
 */
public class QueryExecuter {

	private static QueryExecuter executer = new QueryExecuter();

	protected QueryExecuter() {
	}

	public static QueryExecuter getInstance() {
		return executer;
	}

	/**
	 * The first column of the first row for a query, else the update count.
	 */
	public Object execute(Connection conn, String query, Object[] values) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(query);
			bind(ps, values);
			if (!ps.execute()) {
				return Integer.valueOf(ps.getUpdateCount());
			}
			rs = ps.getResultSet();
			return rs.next() ? getValue(rs, 1) : null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Collector.release(rs);
			Collector.release(ps);
		}
	}

	/**
	 * The first row, or null when there is none.
	 */
	public MapData selectSingleRow(Connection conn, String query, Object[] values) {
		RowSet rows = selectPage(conn, query, values, 0, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public RowSet selectMultiRow(Connection conn, String query, Object[] values) {
		return selectPage(conn, query, values, 0, Integer.MAX_VALUE);
	}

	/**
	 * The first column of the first row, or null when there is no row.
	 */
	public Object selectSingleValue(Connection conn, String query, Object[] values) {
		MapData row = selectSingleRow(conn, query, values);
		return row == null ? null : row.values().iterator().next();
	}

	/**
	 * Up to pageSize rows after the first firstResult rows (0-based).
	 */
	public RowSet selectPage(Connection conn, String query, Object[] values, int firstResult, int pageSize) {
		return select(conn, query, false, values, firstResult, pageSize);
	}

	public int executeUpdate(Connection conn, String query, Object[] values) {
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(query);
			bind(ps, values);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Collector.release(ps);
		}
	}

	/**
	 * The rows that a procedure call returns.
	 */
	public RowSet selectStoredProc(Connection conn, String query, Object[] values) {
		return select(conn, query, true, values, 0, Integer.MAX_VALUE);
	}

	/**
	 * Binds the values, registers returnCount OUT parameters (VARCHAR) right after them, runs the
	 * call and returns the OUT values as strings.
	 */
	public String[] executeStoredProc(Connection conn, String query, Object[] values, int returnCount) {
		CallableStatement cs = null;
		try {
			cs = conn.prepareCall(query);
			int first = bind(cs, values) + 1;
			for (int i = 0; i < returnCount; i++) {
				cs.registerOutParameter(first + i, Types.VARCHAR);
			}
			cs.execute();
			String[] result = new String[returnCount];
			for (int i = 0; i < returnCount; i++) {
				result[i] = cs.getString(first + i);
			}
			return result;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Collector.release(cs);
		}
	}

	/**
	 * Runs each element, one SQL statement, in one JDBC batch and returns the sum of the update
	 * counts.
	 */
	public int executeBatch(Connection conn, Object[] statements) {
		Statement st = null;
		try {
			st = conn.createStatement();
			for (int i = 0; i < statements.length; i++) {
				st.addBatch(String.valueOf(statements[i]));
			}
			int total = 0;
			for (int count : st.executeBatch()) {
				total += count;
			}
			return total;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Collector.release(st);
		}
	}

	/**
	 * Binds values in order and returns how many were bound; null values bind nothing.
	 */
	static int bind(PreparedStatement ps, Object[] values) throws SQLException {
		int count = (values == null) ? 0 : values.length;
		for (int i = 0; i < count; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return count;
	}

	/**
	 * Up to pageSize rows after the first firstResult rows, from a prepared statement or, when
	 * call is true, a procedure call.
	 */
	private RowSet select(Connection conn, String query, boolean call, Object[] values, int firstResult,
			int pageSize) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = call ? conn.prepareCall(query) : conn.prepareStatement(query);
			bind(ps, values);
			ps.execute();
			rs = ps.getResultSet();
			ResultSetMetaData meta = rs.getMetaData();
			RowSet rows = new RowSet();
			boolean more = true;
			for (int i = 0; i < firstResult && more; i++) {
				more = rs.next();
			}
			while (more && rows.size() < pageSize && rs.next()) {
				MapData row = new MapData();
				for (int column = 1; column <= meta.getColumnCount(); column++) {
					row.put(meta.getColumnLabel(column), getValue(rs, column));
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			Collector.release(rs);
			Collector.release(ps);
		}
	}

	/**
	 * The value of a column as the driver gives it.
	 */
	protected Object getValue(ResultSet rs, int column) throws SQLException {
		return rs.getObject(column);
	}
}
