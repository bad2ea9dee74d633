package org.tortador.framework.dao;

import java.sql.Connection;

import org.tortador.data.MapData;
import org.tortador.data.RowSet;
import org.tortador.db.OracleQueryExecuter;
import org.tortador.db.QueryExecuter;
import org.tortador.db.QueryFileCache;
import org.tortador.db.query.SQL;
import org.tortador.db.query.SQLBuilder;
import org.tortador.db.query.SQLParam;
import org.tortador.framework.ApplicationConfiguration;
import org.tortador.transaction.TortadorTxManagerFactory;

/**
 * Facade over the query executers. Every public overload ends in a variant that takes a
 * Connection. That variant passes the text through SQLBuilder.build and hands it to the
 * QueryExecuter or OracleQueryExecuter singleton. The overloads differ only in how they reach that
 * point. A query file plus SQLParam takes both text and values from the loaded SQL. A query file
 * plus Object[] takes only the text and passes the array as given. A dsName asks
 * TortadorTxManagerFactory for a connection. No dsName means the default data source, looked up anew
 * on each call. For example, execute(queryFile, queryName, params) goes to execute(default name,
 * queryFile, queryName, params), then execute(dsName, params, text), then execute(connection,
 * params, text). The class holds no fields and never closes, commits or rolls back a connection it
 * obtains.
 */
public class GeneralDAO {
	
	/**
	 * Loads a named query and binds the parameter object into it. The binding must happen before
	 * callers read getValues() or toText(), since both are read from this same SQL instance after
	 * it returns.
	 */
	private SQL getSQL(String queryFile,String queryName,SQLParam param){
		ApplicationConfiguration conf=ApplicationConfiguration.getConfiguration();
		// When no configuration is loaded, the cache is still built rather than failing here. So
		// the Connection overloads that use this method do not depend on ApplicationConfiguration.
		// A new QueryFileCache is created on every call.
		QueryFileCache cache=(conf==null)?new QueryFileCache(""):new QueryFileCache(conf.getQueryFilePath());
		SQL sql=cache.getQuery(queryFile, queryName);
		sql.setValue(param);
		return sql;
	}
	
	/**
	 * Same as the overload above, but the lookup also takes timeTag. This variant reads the
	 * configuration without a null check, so it requires ApplicationConfiguration to be loaded.
	 */
	private SQL getSQL(String queryFile,String queryName,SQLParam param,String timeTag){
		ApplicationConfiguration conf=ApplicationConfiguration.getConfiguration();
		QueryFileCache cache=new QueryFileCache(conf.getQueryFilePath());
		SQL sql=cache.getQuery(queryFile, queryName,timeTag);
		sql.setValue(param);
		return sql;
	}
	
	/**
	 * The name is resolved on every call rather than stored. It requires ApplicationConfiguration
	 * to be loaded, because there is no null check here.
	 */
	public String getDefaultDSName(){
		return  ApplicationConfiguration.getConfiguration().getDefaultDatasourceName();
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String queryFile,String queryName,SQLParam parameter)
	{
		// The query lookup and value binding happen before any connection is requested. Only the
		// final overload touches a data source.
		SQL sql=getSQL(queryFile,queryName,parameter);
		// This goes through the Object[] overload without a data source name, which supplies the
		// default one.
		return this.execute(sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 传入指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String dsName,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		// Passing dsName skips the default data source lookup. The connection is still obtained
		// from TortadorTxManagerFactory further down.
		return execute(dsName, sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(Connection connection,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		// The caller's connection is used as is. Ownership of it stays with the caller, since
		// nothing here closes it.
		return execute(connection, sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 传入时间标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(Connection connection, String queryFile,
			String queryName, SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return execute(connection, sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 传入时间标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String queryFile,String queryName,SQLParam parameter,String timeTag){
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.execute(sql.getValues(), sql.toText());
	}
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 传入指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 传入时间标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String dsName,String queryFile,String queryName,SQLParam parameter,String timeTag){
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.execute(dsName,sql.getValues(), sql.toText());
	}
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params 不动态填充的对象(或者直接填充具体文本内容)
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String queryFile,String queryName,Object[] params)
	{
		// The default data source name is resolved here. The overload below then performs the
		// query lookup for an explicit name.
		return this.execute(getDefaultDSName(),queryFile, queryName, params);
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params 不动态填充的对象(或者直接填充具体文本内容)
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String dsName,String queryFile,String queryName,Object[] params)
	{
		// The Object[] overloads never call setValue. Only the text is taken from the query file,
		// and the array reaches the executer exactly as the caller passed it.
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.execute(dsName,params, sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params 不动态填充的对象(或者直接填充具体文本内容)
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(Connection connection,String queryFile,String queryName,Object[] params)
	{
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.execute(connection,params, sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时间标签
	 * @param params 不动态填充的对象(或者直接填充具体文本内容)
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String queryFile,String queryName,Object[] params,String timeTag)
	{
		// Same as the overload above, but the timeTag is kept for the cache lookup one level down.
		return this.execute(getDefaultDSName(),queryFile, queryName, params,timeTag);
	}

	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时间标签
	 * @param params 不动态填充的对象(或者直接填充具体文本内容)
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String dsName,String queryFile,String queryName,Object[] params,String timeTag)
	{
		// The timeTag is handed to the cache lookup along with the file and query name. The params
		// array is not bound into the SQL.
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.execute(dsName,params, sql.toText());
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param params   参数类 default数据源
	 * @param query 标准SQL语句
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(Object[] params,String query)
	{
		return this.execute(getDefaultDSName(),params,query);
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 制定数据源
	 * @param params  参数类
	 * @param query 标准SQL语句
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(String dsName,Object[] params,String query)
	{
		// The connection comes from TortadorTxManagerFactory for the named source. This class never
		// closes it.
		return this.execute(TortadorTxManagerFactory.getConnection(dsName),params,query);
	}
	
	/**
	 * 执行查询语句，text insert update delete ddl语句均可执行
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据连接对象
	 * @param params  参数类
	 * @param query 标准SQL语句
	 * @return Object 返回数据库类型的值(数字,字符串)
	 */
	public Object execute(Connection connection,Object[] params,String query)
	{
		// Every query, whether loaded from a file or passed in as text, is rewritten by
		// SQLBuilder.build before execution. Code that calls QueryExecuter directly skips this
		// step.
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().execute(connection,query,params);
	}
	
	
	/**
	 * Here the query text comes before the values, as in selectMultiRow(String, Object[]) and
	 * selectMultiRowForOra(String, Object[]). The dsName and Connection overloads take the values
	 * first and the text last.
	 */
	public RowSet selectStoredProc(String query, Object[] valueList) {
		return selectStoredProc(getDefaultDSName(),query,valueList);
	}

	public RowSet selectStoredProc(String dsName, String query, Object[] valueList){
		return selectStoredProc(TortadorTxManagerFactory.getConnection(dsName),query,valueList);
	}
	
	public RowSet selectStoredProc(Connection conn, String query, Object[] valueList) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().selectStoredProc(conn,query,valueList);
	}
	
	/**
	 * returnCount goes unchanged to QueryExecuter.executeStoredProc together with the bound
	 * values. The result is returned as a String array.
	 */
	public String[] executeStoredProc(String queryFile,String queryName,
			SQLParam parameter,int returnCount){
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeStoredProc(sql.getValues(), returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(String dsName,String queryFile,String queryName,
			SQLParam parameter,int returnCount){
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeStoredProc(dsName,sql.getValues(), returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(Connection conn,String queryFile,String queryName,
			SQLParam parameter,int returnCount){
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeStoredProc(conn,sql.getValues(), returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(String queryFile,String queryName,
			SQLParam parameter,int returnCount, String timeTag){
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return executeStoredProc(sql.getValues(), returnCount, sql.toText());
	}

	public String[] executeStoredProc(String dsName,String queryFile,String queryName,
			SQLParam parameter,int returnCount, String timeTag){
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return executeStoredProc(dsName,sql.getValues(), returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(Connection conn,String queryFile,String queryName,
			SQLParam parameter,int returnCount, String timeTag){
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return executeStoredProc(conn,sql.getValues(), returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(String queryFile,String queryName,
			Object[] valueList,int returnCount){
		return executeStoredProc(getDefaultDSName(),queryFile,queryName,valueList,returnCount);
	}
	
	public String[] executeStoredProc(String dsName,String queryFile,String queryName,
			Object[] valueList,int returnCount){
		// The stored-procedure text comes from the query file, while valueList and returnCount
		// pass through unchanged.
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return executeStoredProc(dsName,valueList,returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(Connection conn,String queryFile,String queryName,
			Object[] valueList,int returnCount){
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return executeStoredProc(conn,valueList,returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(String queryFile,String queryName,
			Object[] valueList,int returnCount, String timeTag){
		return executeStoredProc(getDefaultDSName(),queryFile,queryName,valueList,returnCount,timeTag);
	}

	public String[] executeStoredProc(String dsName,String queryFile,String queryName,
			Object[] valueList,int returnCount, String timeTag){
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return executeStoredProc(dsName,valueList,returnCount, sql.toText());
	}
	
	public String[] executeStoredProc(Connection conn,String queryFile,String queryName,
			Object[] valueList,int returnCount, String timeTag){
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return executeStoredProc(conn,valueList,returnCount, sql.toText());
	}
	
	
	public String[] executeStoredProc(Object[] valueList, int returnCount, String query){
		return executeStoredProc(getDefaultDSName(),valueList, returnCount, query);
	}
	
	public String[] executeStoredProc(String dsName,Object[] valueList, int returnCount, String query){
		return executeStoredProc(TortadorTxManagerFactory.getConnection(dsName),valueList,returnCount,query);
	}
	
	public String[] executeStoredProc(Connection conn,
			Object[] valueList, int returnCount, String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().executeStoredProc(conn,
				query, valueList, returnCount);
	}
	
	/**
	 * The batch overloads take no query text and do not use SQLBuilder. valueList goes straight to
	 * QueryExecuter.executeBatch.
	 */
	public int executeBatch(Object[] valueList){
		return executeBatch(getDefaultDSName(),valueList);
	}
	
	public int executeBatch(String dsName,Object[] valueList){
		return executeBatch(TortadorTxManagerFactory.getConnection(dsName),valueList);
	}
	
	/**
	 * No query is rewritten on this path, unlike every other execution path in the class.
	 */
	public int executeBatch(Connection conn,Object[] valueList){
		return QueryExecuter.getInstance().executeBatch(conn,valueList);
	}
	
	public MapData selectSingleRow(String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectSingleRow(sql.getValues(), sql.toText());
	}

	public MapData selectSingleRow(String dsName,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectSingleRow(dsName,sql.getValues(), sql.toText());
	}
	
	public MapData selectSingleRow(Connection conn,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectSingleRow(conn,sql.getValues(), sql.toText());
	}
	
	public MapData selectSingleRow(String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return this.selectSingleRow(sql.getValues(), sql.toText());
	}

	public MapData selectSingleRow(String dsName,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return this.selectSingleRow(dsName,sql.getValues(), sql.toText());
	}
	
	public MapData selectSingleRow(Connection conn,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter, timeTag);
		return this.selectSingleRow(conn,sql.getValues(), sql.toText());
	}
	
	public MapData selectSingleRow(String queryFile, String queryName,
			Object[] valueList) {
		return this.selectSingleRow(getDefaultDSName(),queryFile, queryName, valueList);
	}
	
	public MapData selectSingleRow(String dsName,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectSingleRow(dsName,valueList, sql.toText());
	}
	
	public MapData selectSingleRow(Connection conn,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectSingleRow(conn,valueList, sql.toText());
	}
	
	public MapData selectSingleRow(String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		return this.selectSingleRow(getDefaultDSName(),queryFile, queryName, valueList,timeTag);
	}

	public MapData selectSingleRow(String dsName,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectSingleRow(dsName,valueList, sql.toText());
	}
	
	public MapData selectSingleRow(Connection conn,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectSingleRow(conn,valueList, sql.toText());
	}
	
	public MapData selectSingleRow(Object[] valueList, String query){
		return selectSingleRow(getDefaultDSName(),valueList, query);
	}
	
	public MapData selectSingleRow(String dsName,Object[] valueList, String query){
		return selectSingleRow(TortadorTxManagerFactory.getConnection(dsName), valueList, query);
	}
	
	/**
	 * Single-row selects follow the same path: SQLBuilder.build first, then QueryExecuter with the
	 * caller's connection.
	 */
	public MapData selectSingleRow(Connection conn,Object[] valueList,String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().selectSingleRow(conn,query,valueList);
	}
	
	public RowSet selectMultiRow(String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		// This calls the (String query, Object[] values) overload, so the text comes first here.
		// The dsName and Connection calls below put the values first. No two-argument overload
		// takes the values first, so swapping these arguments does not compile.
		return this.selectMultiRow(sql.toText(), sql.getValues());
	}

	public RowSet selectMultiRow(String dsName,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectMultiRow(dsName,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRow(Connection conn,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectMultiRow(conn,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRow(String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		// The text comes first, matching selectMultiRow(String, Object[]). This differs from the
		// dsName and Connection calls beside it.
		return this.selectMultiRow(sql.toText(), sql.getValues());
	}

	public RowSet selectMultiRow(String dsName,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectMultiRow(dsName,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRow(Connection conn,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectMultiRow(conn,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRow(String queryFile, String queryName,
			Object[] valueList) {
		return this.selectMultiRow(getDefaultDSName(),queryFile, queryName, valueList);
	}
	
	public RowSet selectMultiRow(String dsName,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectMultiRow(dsName,valueList, sql.toText());
	}
	
	public RowSet selectMultiRow(Connection conn,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectMultiRow(conn,valueList, sql.toText());
	}
	
	public RowSet selectMultiRow(String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		return this.selectMultiRow(getDefaultDSName(),queryFile, queryName, valueList,timeTag);
	}

	public RowSet selectMultiRow(String dsName,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectMultiRow(dsName,valueList, sql.toText());
	}
	
	public RowSet selectMultiRow(Connection conn,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectMultiRow(conn,valueList, sql.toText());
	}
	
	/**
	 * Resolves the default data source and reorders the arguments into the values-first form used
	 * by the dsName overload.
	 */
	public RowSet selectMultiRow(String query, Object[] valueList){
		return selectMultiRow(getDefaultDSName(),valueList, query);
	}
	
	public RowSet selectMultiRow(String dsName,Object[] valueList, String query){
		return selectMultiRow(TortadorTxManagerFactory.getConnection(dsName), valueList, query);
	}
	
	public RowSet selectMultiRow(Connection conn, Object[] valueList, String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().selectMultiRow(conn,query, valueList);
	}
	
	
	
	
	
	public RowSet selectMultiRowForOra(String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		// This calls the (String query, Object[] values) overload of selectMultiRowForOra, so the
		// text comes first. The dsName and Connection calls below put the values first.
		return this.selectMultiRowForOra(sql.toText(), sql.getValues());
	}

	public RowSet selectMultiRowForOra(String dsName,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectMultiRowForOra(dsName,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRowForOra(Connection conn,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectMultiRowForOra(conn,sql.getValues(), sql.toText());
	}
	
	
	public RowSet selectMultiRowForOra(String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		// The text comes first here too, for the same overload reason as the call without timeTag.
		return this.selectMultiRowForOra(sql.toText(), sql.getValues());
	}

	public RowSet selectMultiRowForOra(String dsName,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectMultiRowForOra(dsName,sql.getValues(), sql.toText());
	}
	
	public RowSet selectMultiRowForOra(Connection conn,String queryFile, String queryName,
			SQLParam parameter, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectMultiRowForOra(conn,sql.getValues(), sql.toText());
	}
	
	
	public RowSet selectMultiRowForOra(String queryFile, String queryName,
			Object[] valueList) {
		return this.selectMultiRowForOra(getDefaultDSName(),queryFile, queryName, valueList);
	}
	
	public RowSet selectMultiRowForOra(String dsName,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectMultiRowForOra(dsName,valueList, sql.toText());
	}
	
	public RowSet selectMultiRowForOra(Connection conn,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectMultiRowForOra(conn,valueList, sql.toText());
	}
	
	
	public RowSet selectMultiRowForOra(String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		return this.selectMultiRowForOra(getDefaultDSName(),queryFile, queryName, valueList,timeTag);
	}

	public RowSet selectMultiRowForOra(String dsName,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectMultiRowForOra(dsName,valueList, sql.toText());
	}
	
	public RowSet selectMultiRowForOra(Connection conn,String queryFile, String queryName,
			Object[] valueList, String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectMultiRowForOra(conn,valueList, sql.toText());
	}
	
	
	
	/**
	 * Resolves the default data source and reorders the arguments into the values-first form used
	 * by the dsName overload.
	 */
	public RowSet selectMultiRowForOra(String query, Object[] valueList){
		return selectMultiRowForOra(getDefaultDSName(),valueList, query);
	}
	
	public RowSet selectMultiRowForOra(String dsName,Object[] valueList,String query){
		return selectMultiRowForOra(TortadorTxManagerFactory.getConnection(dsName),valueList,query);
	}
	
	public RowSet selectMultiRowForOra(Connection conn, Object[] valueList, String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return OracleQueryExecuter.getInstance().selectMultiRow(conn,query, valueList);
	}
	
	/**
	 * firstResult and pageSize are passed through every overload to QueryExecuter.selectPage
	 * without any check in this class.
	 */
	public RowSet selectPage(String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectPage(sql.getValues(), firstResult,pageSize, sql.toText());
	}

	public RowSet selectPage(String dsName,String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectPage(dsName,sql.getValues(), firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(Connection conn,String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return this.selectPage(conn,sql.getValues(), firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectPage(sql.getValues(), firstResult,pageSize, sql.toText());
	}

	public RowSet selectPage(String dsName,String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectPage(dsName,sql.getValues(), firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(Connection conn,String queryFile, String queryName,
			SQLParam parameter, int firstResult, int pageSize, String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return this.selectPage(conn,sql.getValues(), firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize) {
		return this.selectPage(getDefaultDSName(),queryFile, queryName, valueList,firstResult,pageSize);
	}
	
	public RowSet selectPage(String dsName,String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectPage(dsName,valueList, firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(Connection conn,String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectPage(conn,valueList, firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize,String timeTag) {
		return this.selectPage(getDefaultDSName(),queryFile, queryName, valueList,firstResult,pageSize,timeTag);
	}

	public RowSet selectPage(String dsName,String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize,String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectPage(dsName,valueList, firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(Connection conn,String queryFile, String queryName,
			Object[] valueList, int firstResult, int pageSize,String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectPage(conn,valueList, firstResult,pageSize, sql.toText());
	}
	
	public RowSet selectPage(Object[] valueList,int firstResult,int pageSize,String query) {
		return this.selectPage(getDefaultDSName(),valueList, firstResult, pageSize, query);
	}
	
	public RowSet selectPage(String dsName,Object[] valueList,int firstResult, int pageSize , String query) {
		return selectPage(TortadorTxManagerFactory.getConnection(dsName),valueList,firstResult,pageSize,query);
	}
	
	/**
	 * Same rewrite-then-execute path as the other Connection overloads. The paging arguments reach
	 * the executer unchanged.
	 */
	public RowSet selectPage(Connection conn,Object[] valueList,int firstResult, int pageSize , String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().selectPage(conn,query, valueList, firstResult,pageSize);
	}
	
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdate(sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String dsName,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdate(dsName,sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(Connection connection,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdate(connection, sql.getValues(), sql.toText());
	}

	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String queryFile,String queryName,SQLParam parameter,String timeTag)
	{
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return executeUpdate(sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String dsName,String queryFile,String queryName,SQLParam parameter,String timeTag)
	{
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return executeUpdate(dsName,sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdate(Connection connection,String queryFile,String queryName,SQLParam parameter,String timeTag)
	{
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return executeUpdate(connection, sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params   参数类
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String queryFile,String queryName,Object[] params)
	{
		return this.executeUpdate(getDefaultDSName(),queryFile, queryName, params);
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params   参数类
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String dsName,String queryFile,String queryName,Object[] params)
	{
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.executeUpdate(dsName,params, sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params   参数类
	 * @return int 返回执行结果
	 */
	public int executeUpdate(Connection connection,String queryFile,String queryName,Object[] params)
	{
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.executeUpdate(connection,params, sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params   参数类
	 * @param timeTag 时标签
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String queryFile,String queryName,Object[] params,String timeTag)
	{
		return this.executeUpdate(getDefaultDSName(),queryFile, queryName, params,timeTag);
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param params   参数类
	 * @param timeTag 时标签
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String dsName,String queryFile,String queryName,Object[] params,String timeTag)
	{
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.executeUpdate(dsName,params, sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdate(Object[] params,String query)
	{
		return this.executeUpdate(getDefaultDSName(),params,query);
	}

	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdate(String dsName,Object[] params,String query)
	{
		// The connection comes from TortadorTxManagerFactory for the named source and is not closed
		// here.
		return this.executeUpdate(TortadorTxManagerFactory.getConnection(dsName),params,query);
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdate(Connection connection,Object[] params,String query)
	{
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().executeUpdate(connection, query, params);
	}
	
	
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdateForOra(sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(String dsName,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdateForOra(dsName,sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(Connection connection,String queryFile,String queryName,SQLParam parameter)
	{
		SQL sql=getSQL(queryFile,queryName,parameter);
		return executeUpdateForOra(connection, sql.getValues(), sql.toText());
	}

	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(String queryFile,String queryName,SQLParam parameter,String timeTag)
	{
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return executeUpdateForOra(sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param queryFile 传入sql文件路径
	 * @param queryName 传入方法名称(sql文件中的标签)
	 * @param timeTag 时标签
	 * @param parameter param对象包含需要填充的key-value
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(String dsName,String queryFile,String queryName,SQLParam parameter,String timeTag)
	{
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return executeUpdateForOra(dsName,sql.getValues(), sql.toText());
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(Object[] params,String query)
	{
		return this.executeUpdateForOra(getDefaultDSName(),params,query);
	}

	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param dsName 指定数据源
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(String dsName,Object[] params,String query)
	{
		// The connection comes from TortadorTxManagerFactory for the named source and is not closed
		// here.
		return this.executeUpdateForOra(TortadorTxManagerFactory.getConnection(dsName),params,query);
	}
	
	/**
	 * 执行修改型查询语句，insert update delete ddl语句均可执行 不能执行text,也不能执行临时表加表数据方法
	 * 执行DDL语句时请注意起始需要加空格 
	 * @param connection 传入数据库连接对象
	 * @param params   参数类
	 * @param query 查询语句
	 * @return int 返回执行结果
	 */
	public int executeUpdateForOra(Connection connection,Object[] params,String query)
	{
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		// The update goes through OracleQueryExecuter instead of QueryExecuter. Otherwise this is
		// the same path as executeUpdate.
		return OracleQueryExecuter.getInstance().executeUpdate(connection,query, params);
	}

	public Object selectSingleValue(String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return selectSingleValue(sql.getValues(), sql.toText());
	}
	
	public Object selectSingleValue(String dsName,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return selectSingleValue(dsName,sql.getValues(), sql.toText());
	}
	
	public Object selectSingleValue(Connection conn,String queryFile, String queryName,
			SQLParam parameter) {
		SQL sql=getSQL(queryFile,queryName,parameter);
		return selectSingleValue(conn,sql.getValues(), sql.toText());
	}
	
	

	public Object selectSingleValue(String queryFile, String queryName,
			SQLParam parameter,String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return selectSingleValue(sql.getValues(), sql.toText());
	}
	
	public Object selectSingleValue(String dsName,String queryFile, String queryName,
			SQLParam parameter,String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return selectSingleValue(dsName,sql.getValues(), sql.toText());
	}
	
	public Object selectSingleValue(Connection conn,String queryFile, String queryName,
			SQLParam parameter,String timeTag) {
		SQL sql=getSQL(queryFile,queryName,parameter,timeTag);
		return selectSingleValue(conn,sql.getValues(), sql.toText());
	}
	
	
	public Object selectSingleValue(String queryFile, String queryName,
			Object[] valueList) {
		return this.selectSingleValue(getDefaultDSName(),queryFile, queryName, valueList);
	}
	
	public Object selectSingleValue(String dsName,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectSingleValue(dsName,valueList, sql.toText());
	}
	
	public Object selectSingleValue(Connection conn,String queryFile, String queryName,
			Object[] valueList) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName);
		return this.selectSingleValue(conn,valueList, sql.toText());
	}
	
		
	public Object selectSingleValue(String queryFile, String queryName,
			Object[] valueList,String timeTag) {
		return this.selectSingleValue(getDefaultDSName(),queryFile, queryName, valueList,timeTag);
	}
	
	public Object selectSingleValue(String dsName,String queryFile, String queryName,
			Object[] valueList,String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectSingleValue(dsName,valueList, sql.toText());
	}
	
	public Object selectSingleValue(Connection conn,String queryFile, String queryName,
			Object[] valueList,String timeTag) {
		QueryFileCache cache=new QueryFileCache(ApplicationConfiguration.getConfiguration().getQueryFilePath());
		SQL sql = cache.getQuery(queryFile,queryName,timeTag);
		return this.selectSingleValue(conn,valueList, sql.toText());
	}
	
	
	
	/**
	 * Resolves the default data source on each call before taking a connection for it.
	 */
	public Object selectSingleValue(Object[] valueList, String query){
		return 	selectSingleValue(getDefaultDSName(),valueList, query);
	}
	
	
	public Object selectSingleValue(String dsName,Object[] valueList, String query){
		return selectSingleValue(TortadorTxManagerFactory.getConnection(dsName),valueList, query);
	}
	
	/**
	 * Single-value selects follow the same path: SQLBuilder.build first, then QueryExecuter with
	 * the caller's connection.
	 */
	public Object selectSingleValue(Connection conn, Object[] valueList, String query) {
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return QueryExecuter.getInstance().selectSingleValue(conn,query,valueList);
	}
	
	//------------------------xml type begin------------------------------
	
	public Object createXmlType(String queryFile, String queryName,SQLParam param, String typeName){
		SQL sql=getSQL(queryFile, queryName, param);
		return createXmlType(getDefaultDSName(),sql,typeName);
	}
	
	/**
	 * In this overload timeTag comes before the parameter object. Everywhere else in the class
	 * timeTag is the last argument.
	 */
	public Object createXmlType(String queryFile, String queryName, String timeTag, SQLParam param, String typeName){
		SQL sql=getSQL(queryFile, queryName, param, timeTag);
		return createXmlType(getDefaultDSName(),sql,typeName);
	}
	
	/**
	 * dsName sits between the parameter object and typeName. This overload and the one above both
	 * take five arguments and differ only in where the SQLParam sits, so callers must match the
	 * position exactly.
	 */
	public Object createXmlType(String queryFile, String queryName, SQLParam param, String dsName, String typeName){
		return createXmlType(dsName, getSQL(queryFile, queryName, param), typeName);
	}
	
	public Object createXmlType(String queryFile, String queryName, String timeTag, SQLParam param, String dsName, String typeName){
		return createXmlType(dsName, getSQL(queryFile, queryName, param, timeTag), typeName);
	}
	
	/**
	 * The SQL must already carry its values, because this method only reads getValues() and
	 * toText(). The getSQL helpers do that binding.
	 */
	public Object createXmlType(String dsName,SQL sql,String typeName){
		return createXmlType(dsName,sql.getValues(),sql.toText(),typeName);
	}
	
	/**
	 * XML types have no Connection overload, so the connection always comes from the named data
	 * source. The query is still rewritten by SQLBuilder like every other path.
	 */
	public Object createXmlType(String dsName,Object[] params, String query,String typeName){
		Connection conn=TortadorTxManagerFactory.getConnection(dsName);
		SQLBuilder builder=SQLBuilder.getBuilder();
		query=builder.build(query);
		return OracleQueryExecuter.getInstance().createXMLType(conn, query, params,typeName);
	}
	
	//------------------------xml type end------------------------------
	

	
	

}
