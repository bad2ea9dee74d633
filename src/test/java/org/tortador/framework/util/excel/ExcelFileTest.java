/*
 * Round-trips workbooks through the excel utilities and checks the text form that
 * ExcelDataEntry.toString gives: each sheet name on its own line, then one line per row with every
 * cell followed by a tab. Files go to a JUnit temporary folder, written either by WriteToExcelFile
 * or directly with HSSFWorkbook. They are read back through the reader from ReadExcelFileFactory,
 * whose DefaultHSSFListener fills a new ExcelDataEntry.
 */
package org.tortador.framework.util.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tortador.data.MapData;
import org.tortador.data.RowSet;

public class ExcelFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The listener is registered before process() so that the records it handles reach the
	 * returned entry.
	 */
	private static ExcelDataEntry read(File file) throws Exception {
		ExcelDataEntry entry = new ExcelDataEntry();
		ReadExcelFile reader = ReadExcelFileFactory.getInstance().getReadExcelFile();
		reader.setFilePath(file.getPath());
		reader.addListenerForAllRecord(new DefaultHSSFListener(entry));
		reader.process();
		return entry;
	}

	@Test
	public void writeSheetsAndReadThemBack() throws Exception {
		ExcelDataEntry entry = new ExcelDataEntry();
		entry.createWorkBook();
		for (int sheet = 0; sheet < 2; sheet++) {
			entry.addWorkSheet("시트 " + sheet);
			// nextSheet makes the sheet just added current, so the rows and cells that follow go
			// to it.
			entry.nextSheet();
			for (int row = 0; row < 3; row++) {
				entry.addRow(2);
				entry.setColumnValue("칸(" + sheet + "," + row + ")", row, 0);
				entry.setColumnValue(new BigDecimal("12.5").add(BigDecimal.valueOf(row)), row, 1);
			}
		}
		// After the loop the second sheet is still current, so this one-cell row becomes its row
		// 3.
		entry.addRow(1);
		entry.setColumnValue(new BigDecimal("1200"), 3, 0);
		File file = folder.newFile("sheets.xls");
		new WriteToExcelFile(file.getPath(), entry).writeExcelFile();

		ExcelDataEntry read = read(file);
		assertEquals(entry.toString(), read.toString());
		// The part of the text before the second sheet name shows 12.5 plus the row index in
		// column 1, e.g. 13.5 for row 1.
		assertEquals("시트 0\n칸(0,0)\t12.5\t\n칸(0,1)\t13.5\t\n칸(0,2)\t14.5\t\n", entry.toString().split("시트 1")[0]);
	}

	@Test
	public void listOfMapsGivesHeaderAndRows() throws Exception {
		RowSet rows = new RowSet();
		for (String[] values : new String[][] { { "ann", "서울" }, { "bob", null } }) {
			MapData row = new MapData();
			row.put("NAME", values[0]);
			row.put("CITY", values[1]);
			rows.add(row);
		}
		WriteToExcelFile writer = new WriteToExcelFile();
		// The map keys become a header row under the sheet name, and a null value reads back as
		// the text null.
		writer.setExcelFromArrayList(rows, "users");
		File file = folder.newFile("list.xls");
		writer.writeExcelFile(new FileOutputStream(file));
		assertEquals("users\nNAME\tCITY\t\nann\t서울\t\nbob\tnull\t\n", read(file).toString());
	}

	@Test
	public void emptyRowBeforeData() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("빈 줄").createRow(1).createCell(1).setCellValue("값");
		File file = folder.newFile("gap.xls");
		FileOutputStream out = new FileOutputStream(file);
		book.write(out);
		out.close();
		// The missing row 0 reads back as an empty line, and the missing cell before the value
		// reads back as null.
		assertEquals("빈 줄\n\nnull\t값\t\n", read(file).toString());
	}

	@Test
	public void onlyTheWorkbookEntryIsRead() throws Exception {
		try {
			// The two-argument form, which also names an entry, is expected to throw with exactly
			// this message.
			ReadExcelFileFactory.getInstance().getReadExcelFile().setFilePath("any.xls", "Book");
			fail();
		} catch (Exception e) {
			assertEquals("지원하지 않는 기능입니다.", e.getMessage());
		}
	}
}
