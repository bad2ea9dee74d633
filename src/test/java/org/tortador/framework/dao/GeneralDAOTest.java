/*
 * Checks GeneralDAO against the in-memory HSQLDB sources "main" and "other". It covers named
 * queries from users.xml with SQLParam or positional values, raw SQL on a caller's connection,
 * rereading a query file by time tag, stored procedures, batches, the Oracle variants and errors.
 * Before each test both sources get an empty users table, and the default source gets three rows
 * with ids 1 to 3.
 */
package org.tortador.framework.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;
import org.tortador.data.MapData;
import org.tortador.data.RowSet;
import org.tortador.db.query.SQLParam;

public class GeneralDAOTest {

	private GeneralDAO dao = new GeneralDAO();

	@Before
	public void createUsers() {
		for (String ds : new String[] { "main", "other" }) {
			// Dropping first resets the table an earlier test left in the in-memory database, so
			// every test starts from the same rows.
			dao.execute(ds, null, "DROP TABLE users IF EXISTS CASCADE");
			dao.execute(ds, null, "CREATE TABLE users (id INT PRIMARY KEY, name VARCHAR(50), note CLOB)");
		}
		dao.executeBatch(new Object[] { "INSERT INTO users (id, name) VALUES (1, 'ann')",
				"INSERT INTO users (id, name) VALUES (2, 'bob')", "INSERT INTO users (id, name) VALUES (3, 'cid')" });
	}

	/**
	 * Keys sit at even positions with their values right after them; param() with no arguments
	 * gives an empty SQLParam.
	 */
	private static SQLParam param(Object... pairs) {
		SQLParam param = new SQLParam();
		for (int i = 0; i < pairs.length; i += 2) {
			param.put((String) pairs[i], pairs[i + 1]);
		}
		return param;
	}

	/**
	 * HSQLDB returns unquoted column labels in upper case, hence "NAME". The names are joined with
	 * spaces so a whole result compares as one string.
	 */
	private static String names(RowSet rows) {
		StringBuffer sb = new StringBuffer();
		for (MapData row : rows) {
			sb.append(row.get("NAME")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void namedQueryWithSQLParamOnDefaultDataSource() {
		assertEquals(1, dao.executeUpdate("users.xml", "insertUser", param("id", 4, "name", "dan")));
		assertEquals("bob cid dan", names(dao.selectMultiRow("users.xml", "selectUsers", param("minId", 2))));
		assertEquals(2, dao.selectSingleRow("users.xml", "selectUsers", param("minId", 2)).get("ID"));
		assertNull(dao.selectSingleRow("users.xml", "selectUsers", param("minId", 9)));
		// HSQLDB returns COUNT(*) as a Long, hence 4L rather than 4.
		assertEquals(4L, dao.selectSingleValue("users.xml", "countUsers", param()));
		// With minId 1 all four rows match. Skipping 1 and taking 2 gives bob and cid, while
		// skipping 3 leaves only dan, even though 2 were asked for.
		assertEquals("bob cid", names(dao.selectPage("users.xml", "selectUsers", param("minId", 1), 1, 2)));
		assertEquals("dan", names(dao.selectPage("users.xml", "selectUsers", param("minId", 1), 3, 2)));
		// For a query, execute is expected to return the first column of the first row; for an
		// insert, the update count.
		assertEquals(4L, dao.execute("users.xml", "countUsers", param()));
		assertEquals(1, dao.execute("users.xml", "insertUser", param("id", 5, "name", "eve")));
	}

	@Test
	public void positionalValuesOnNamedSourceAndCallersConnection() throws SQLException {
		// Positional values follow the order of the #name# markers in insertUser's text: id, name,
		// then a null note.
		assertEquals(1, dao.executeUpdate("other", "users.xml", "insertUser", new Object[] { 7, "gil", null }));
		assertEquals("gil", dao.selectSingleRow("other", "users.xml", "selectUserById", new Object[] { 7 }).get("NAME"));
		// The row written to "other" is absent from the default source, so the two are separate
		// databases.
		assertNull(dao.selectSingleRow("users.xml", "selectUserById", new Object[] { 7 }));

		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:main", "SA", "");
		// The line breaks and tabs inside the text are expected not to stop the query from
		// running.
		RowSet rows = dao.selectMultiRow(conn, new Object[] { 2 }, "SELECT id, name FROM users\n\tWHERE id >= ?\r\n ORDER BY id");
		assertEquals("bob cid", names(rows));
		// The caller's connection sees only the three setup rows, not the one put into "other",
		// and stays open after the calls.
		assertEquals(3L, dao.selectSingleValue(conn, "users.xml", "countUsers", new Object[0]));
		assertFalse(conn.isClosed());
		conn.close();
	}

	@Test
	public void timeTagRereadsAChangedQueryFile() throws Exception {
		File file = new File("target/test-classes/query/changing.xml");
		Files.write(file.toPath(), "<q><value>SELECT COUNT(*) FROM users</value></q>".getBytes("UTF-8"));
		assertEquals(3L, dao.selectSingleValue("changing.xml", "value", param(), "t1"));
		Files.write(file.toPath(), "<q><value>SELECT MAX(id) * 10 FROM users</value></q>".getBytes("UTF-8"));
		// The file now holds other text, but the same tag t1 keeps the cached query, and so does a
		// call with no tag. Only the new tag t2 rereads the file, giving the largest id, 3, times
		// 10.
		assertEquals(3L, dao.selectSingleValue("changing.xml", "value", param(), "t1"));
		assertEquals(3L, dao.selectSingleValue("changing.xml", "value", param()));
		assertEquals(30L, dao.selectSingleValue("changing.xml", "value", param(), "t2"));
	}

	@Test
	public void storedProcedures() {
		dao.execute(null, "CREATE PROCEDURE user_name(IN p_id INT, OUT p_name VARCHAR(50)) READS SQL DATA\n"
				+ "BEGIN ATOMIC SELECT name INTO p_name FROM users WHERE id = p_id; END");
		dao.execute(null, "CREATE PROCEDURE users_from(IN p_id INT) READS SQL DATA DYNAMIC RESULT SETS 1\n"
				+ "BEGIN ATOMIC DECLARE result CURSOR WITH RETURN FOR SELECT id, name FROM users WHERE id >= p_id ORDER BY id;\n"
				+ "OPEN result; END");
		// The query takes id from SQLParam, and the 1 asks for one OUT value after the bound ones,
		// returned as a string.
		assertArrayEquals(new String[] { "bob" }, dao.executeStoredProc("users.xml", "userName", param("id", 2), 1));
		// The call text runs as given, and the procedure's returned cursor comes back as rows.
		assertEquals("bob cid", names(dao.selectStoredProc("{call users_from(?)}", new Object[] { 2 })));
	}

	@Test
	public void batches() throws SQLException {
		// One insert plus an update of ids 1 and 2 gives 1 + 2 = 3 rows affected.
		assertEquals(3, dao.executeBatch(new Object[] { "INSERT INTO users (id, name) VALUES (4, 'dan')",
				"UPDATE users SET name = 'x' WHERE id < 3" }));
		assertEquals("x x cid dan", names(dao.selectMultiRow("users.xml", "selectUsers", param("minId", 0))));

		TortadorBatchExecuter batch = new TortadorBatchExecuter("INSERT INTO users (id, name) VALUES (?, ?)");
		batch.setBatchSize(2);
		for (int id = 10; id < 13; id++) {
			batch.addBatchParam(new Object[] { id, "n" + id });
		}
		// With a batch size of 2, the rows for 10 and 11 ran on the second add, while 12 still
		// waits: 4 + 2 = 6.
		assertEquals(6L, dao.selectSingleValue("users.xml", "countUsers", param()));
		batch.addBatchParam(new Object[] { 13, "n13" });
		batch.addBatchParam(new Object[] { 14, "n14" });
		// Adding 13 made the batch of 12 and 13 run, and finish runs 14 alone: 2 + 2 + 1 = 5,
		// leaving 4 + 5 = 9 rows.
		assertEquals(5, batch.finish());
		assertEquals(9L, dao.selectSingleValue("users.xml", "countUsers", param()));
	}

	@Test
	public void oracleVariants() {
		// The note goes into the CLOB column, and the Oracle read returns it as a String.
		assertEquals(1, dao.executeUpdateForOra("users.xml", "insertUser", param("id", 4, "name", "a&b", "note", "long text")));
		RowSet rows = dao.selectMultiRowForOra("users.xml", "selectNotes", param());
		assertEquals("long text", rows.get(0).get("NOTE"));
		// Only ID and NAME appear, with the & in the name escaped; typeName becomes the root
		// element.
		assertEquals("<USERS><ROW><ID>4</ID><NAME>a&amp;b</NAME></ROW></USERS>",
				dao.createXmlType("users.xml", "selectForXml", param("id", 4), "USERS"));
	}

	@Test
	public void errors() {
		try {
			// An unknown query name is expected to fail as IllegalArgumentException naming it,
			// while a database error comes back as RuntimeException with the SQLException as its
			// cause.
			dao.selectMultiRow("users.xml", "noSuchQuery", param());
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("noSuchQuery"));
		}
		try {
			dao.selectMultiRow("SELECT * FROM no_such_table", null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SQLException);
		}
	}
}
