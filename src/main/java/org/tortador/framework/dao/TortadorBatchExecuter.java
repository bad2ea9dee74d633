/*
 * Wraps a BatchExecuter and passes each call on to it, so callers can run a batched statement on a
 * connection they supply or on one taken for the default datasource. The constructor creates the
 * wrapped executer, and every later method delegates to it. The order of setBatchSize,
 * addBatchParam, execute and finish is whatever BatchExecuter requires.
 */
package org.tortador.framework.dao;

import java.sql.Connection;
import java.sql.SQLException;

import org.tortador.db.BatchExecuter;
import org.tortador.framework.ApplicationConfiguration;
import org.tortador.transaction.TortadorTxManagerFactory;

public class TortadorBatchExecuter {
	
	private BatchExecuter executer = null;

	/**
	 * Runs the batch on the connection of the default datasource named in
	 * ApplicationConfiguration, obtained through TortadorTxManagerFactory.
	 */
	public TortadorBatchExecuter(String sql) throws SQLException{
		Connection conn = getDefaultConnection();
		executer = new BatchExecuter(conn, sql);
	}
	
	public TortadorBatchExecuter(Connection conn, String sql) throws SQLException{
		executer = new BatchExecuter(conn, sql);
	}
		
	/**
	 * Reads the default datasource name from the application configuration on each call and asks
	 * the transaction manager factory for that datasource's connection.
	 */
	private Connection getDefaultConnection() throws SQLException{
		return TortadorTxManagerFactory.getConnection(ApplicationConfiguration.getConfiguration().getDefaultDatasourceName());
	}

	public void setBatchSize(int batchSize) {
		executer.setBatchSize(batchSize);
	}

	public void addBatchParam(Object[] param) throws SQLException{
		executer.addBatchParam(param);
	}
	
	public void execute() throws SQLException{
		executer.execute();
	}

	public int finish() throws SQLException{
		return executer.finish();
	}
	
	/**
	 * Because it is public and named finalize, this also overrides Object.finalize, so the garbage
	 * collector may call it as well as callers.
	 */
	public void finalize(){
		executer.finalize();
	}
}
