package org.tortador.transaction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.tortador.framework.ApplicationConfiguration;

/**
 * Hands out one connection per thread and data source, opened from ApplicationConfiguration on
 * first use or when the earlier one was closed. Calls on one thread share it, so the caller can
 * commit or roll back on it; nothing here commits, rolls back or closes.
 */
public class TortadorTxManagerFactory {

	private static ThreadLocal<Map<String, Connection>> connections = ThreadLocal.withInitial(HashMap::new);

	public static Connection getConnection(String dsName) {
		Map<String, Connection> map = connections.get();
		Connection conn = map.get(dsName);
		try {
			if (conn == null || conn.isClosed()) {
				ApplicationConfiguration conf = ApplicationConfiguration.getConfiguration();
				String prefix = "datasource." + dsName + ".";
				conn = DriverManager.getConnection(conf.getValue(prefix + "url"), conf.getValue(prefix + "user"),
						conf.getValue(prefix + "password"));
				map.put(dsName, conn);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return conn;
	}
}
