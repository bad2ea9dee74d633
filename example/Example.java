import org.tortador.data.MapData;
import org.tortador.db.query.SQLParam;
import org.tortador.framework.dao.GeneralDAO;

/**
 * Creates a table on the data source of application_configuration.properties, inserts two rows
 * from the query file users.xml, reads them back and counts them.
 */
public class Example {

	public static void main(String[] args) {
		GeneralDAO dao = new GeneralDAO();
		dao.execute("users.xml", "createUsers", new SQLParam());
		String[] names = { "ann", "bob" };
		for (int i = 0; i < names.length; i++) {
			SQLParam param = new SQLParam();
			param.put("id", i + 1);
			param.put("name", names[i]);
			dao.executeUpdate("users.xml", "insertUser", param);
		}
		for (MapData row : dao.selectMultiRow("users.xml", "selectUsers", new SQLParam())) {
			System.out.println(row);
		}
		System.out.println("count: " + dao.selectSingleValue("users.xml", "countUsers", new SQLParam()));
	}
}
