package org.tortador.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.tortador.util.Collector;

/**
 * One prepared statement run with many rows of values in JDBC batches.
 */
public class BatchExecuter {

	private PreparedStatement ps;

	private int batchSize;

	private int pending;

	private int affected;

	public BatchExecuter(Connection conn, String sql) throws SQLException {
		ps = conn.prepareStatement(sql);
	}

	/**
	 * The number of rows after which a batch runs by itself; 0 or less waits for execute or finish.
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void addBatchParam(Object[] param) throws SQLException {
		QueryExecuter.bind(ps, param);
		ps.addBatch();
		pending++;
		if (batchSize > 0 && pending >= batchSize) {
			execute();
		}
	}

	/**
	 * Runs the rows pending.
	 */
	public void execute() throws SQLException {
		if (pending == 0) {
			return;
		}
		for (int count : ps.executeBatch()) {
			affected += count;
		}
		pending = 0;
	}

	/**
	 * Runs what is pending, closes the statement and returns the rows affected in all.
	 */
	public int finish() throws SQLException {
		try {
			execute();
		} finally {
			finalize();
		}
		return affected;
	}

	/**
	 * Closes the statement if it is still open.
	 */
	public void finalize() {
		Collector.release(ps);
		ps = null;
	}
}
