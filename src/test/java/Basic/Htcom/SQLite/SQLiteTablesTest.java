/*
 * Builds SQLite tables with SQLiteHelper from DataTables read out of a local MariaDB anatel
 * database, then reads them back through the helper's own query methods. The first test covers
 * create-and-insert, conditional update, the distance fill and dropping; the second covers quoted
 * text and a source column already named _id_NDH; the third checks that SQLDroidJDBC writes into
 * the app's main.sqlite. The first two need the MariaDB server with the sitar table running.
 */
package Basic.Htcom.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Basic.Htcom.Database.DataTable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTablesTest {

	/**
	 * The connection closes when this returns, so the DataTable is expected to have copied every
	 * row in its constructor.
	 */
	private static DataTable fromMariaDb(String sql) throws Exception {
		Class.forName("org.mariadb.jdbc.Driver");
		try (Connection con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/anatel", "htcom", "htcom")) {
			return new DataTable(con.createStatement().executeQuery(sql));
		}
	}

	@Test
	public void tablesFromAJdbcDataTable() throws Exception {
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
		// LATD_C * 0 yields a numeric zero column, Dist, for distanceFunction to fill later.
		DataTable sites = fromMariaDb("SELECT Estacao, NomeEntidade, Altura, LATD_C, LOND_C, DATA_INCLUSION, LATD_C * 0 AS Dist FROM sitar ORDER BY Estacao, Altura");

		assertTrue(helper.createInsertTablefromDatatable(sites, "SITES"));
		assertEquals(9, helper.PF_DataCommand_QTYROWS("SELECT * FROM SITES;"));
		// Eight columns against the seven selected: the helper adds one, the column
		// distanceFunction below names _id_NDH.
		assertEquals(8, helper.PF_DataCommand_QTYCOLUMNS("SELECT * FROM SITES;"));
		Cursor cursor = helper.PF_DataCommand_CS("SELECT DATA_INCLUSION FROM SITES WHERE Estacao = '9001';");
		cursor.moveToFirst();
		// Matched by prefix so a fractional-seconds suffix on the stored timestamp does not fail
		// it.
		assertTrue(cursor.getString(0), cursor.getString(0).startsWith("2011-01-17 10:00:00"));

		DataTable taller = fromMariaDb("SELECT Estacao, NomeEntidade, Altura + 100 AS Altura, LATD_C, LOND_C, DATA_INCLUSION, LATD_C * 0 AS Dist FROM sitar WHERE Estacao = '2001'");
		// With true and a key on both columns, the existing 2001 row is expected to be replaced
		// rather than joined by a second one.
		helper.createInsertTablefromDatatableCondicional(taller, "SITES", "Estacao && NomeEntidade", true);
		// 145 is the height after the update, the Altura selected above plus 100.
		assertEquals(145, Double.parseDouble(helper.PF_DataCommand_DT("SELECT Altura FROM SITES WHERE Estacao = '2001';").getValueAt(0, 0)), 0);

		helper.distanceFunction("SITES", "_id_NDH", "Dist", "LATD_C", "LOND_C", -23.5297, -46.6669, "Estacao = '9001'");
		DataTable dist = helper.PF_DataCommand_DT("SELECT Dist FROM SITES WHERE Estacao IN ('9001', '2001') ORDER BY Estacao;");
		// 9001 is expected to lie at the reference point, hence 0; 2001 is expected near 358,
		// within 10.
		assertEquals(0.0, Double.parseDouble(dist.getValueAt(0, 0)), 0);
		assertEquals(358, Double.parseDouble(dist.getValueAt(1, 0)), 10);

		assertTrue(helper.createTablefromDatatable(sites, "SITES"));
		// Zero rows: creating the table again replaces the filled one with an empty one.
		assertEquals(0, helper.PF_DataCommand_QTYROWS("SELECT * FROM SITES;"));
		helper.deleteTable("SITES");
		// The table's name no longer appears in sqlite_master, so deleteTable is expected to drop
		// the table, not just empty it.
		assertEquals(0, helper.PF_DataCommand_QTYROWS("SELECT name FROM sqlite_master WHERE name = 'SITES';"));
	}

	@Test
	public void quotesInValuesAndAnIdNdhColumnAreStoredAndMatched() throws Exception {
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
		// CONCAT makes _id_NDH a text column, and the doubled quote in the SQL yields a real
		// apostrophe in NomeEntidade, which the helper's generated statements must carry through.
		DataTable site = fromMariaDb("SELECT CONCAT(Estacao) AS _id_NDH, CONCAT(NomeEntidade, ' D''Oeste') AS NomeEntidade, Altura FROM sitar WHERE Estacao = '9001'");
		// A fresh DataTable sits before its first row, at position -1.
		assertFalse("nothing before the first row", site.movePrevious());
		assertEquals(-1, site.getPosition());

		assertTrue(helper.createInsertTablefromDatatable(site, "SITE"));
		// Keyed on NomeEntidade with the same data, this is expected to leave one row.
		helper.createInsertTablefromDatatableCondicional(site, "SITE", "NomeEntidade", true);
		helper.createInsertTablefromDatatableCondicional(site, "OTHER", "_id_NDH && NomeEntidade", false);
		// Run twice on a new table with false; the check below expects the second run to add
		// nothing.
		helper.createInsertTablefromDatatableCondicional(site, "OTHER", "_id_NDH && NomeEntidade", false);

		for (String table : new String[] {"SITE", "OTHER"}) {
			// The source column _id_NDH is expected back as _id_NDH_1, its name being taken by the
			// helper's own key column.
			DataTable stored = helper.PF_DataCommand_DT("SELECT _id_NDH_1, NomeEntidade FROM " + table + ";");
			assertEquals(1, stored.getRowCount());
			assertEquals("9001", stored.getValueAt(0, 0));
			assertTrue(stored.getValueAt(0, 1), stored.getValueAt(0, 1).endsWith(" D'Oeste"));
		}
	}

	@Test
	public void sqlDroidJdbcChangesMainSqlite() throws Exception {
		// Kept only for its construction, which the test expects to set up the main database that
		// SQLDroidJDBC then uses.
		new SQLiteHelper(RuntimeEnvironment.getApplication());
		SQLDroidJDBC jdbc = new SQLDroidJDBC();
		assertTrue(jdbc.executeStatment("CREATE TABLE jdbc_feita (id INTEGER)"));
		// The table exists after the first call, so the repeat fails and is expected to return
		// false rather than throw.
		assertFalse("a failed statement is reported", jdbc.executeStatment("CREATE TABLE jdbc_feita (id INTEGER)"));

		String file = RuntimeEnvironment.getApplication().getDatabasePath("main.sqlite").getPath();
		// Opened separately and read-only, so the count shows that the table really reached the
		// file on disk.
		SQLiteDatabase main = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, main.rawQuery("SELECT name FROM sqlite_master WHERE name = 'jdbc_feita'", null).getCount());
		main.close();
	}
}
