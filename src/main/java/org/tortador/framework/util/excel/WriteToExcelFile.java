/*
 * Turns an ExcelDataEntry into an HSSF workbook and writes it to a file or a given stream. The
 * entry comes from a constructor, from setExcelDataEntry, or from setExcelFromArrayList, which
 * builds one sheet from a list of maps. writeExcelFile walks the sheets in order and copies each
 * row array into cells.
 */
package org.tortador.framework.util.excel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class WriteToExcelFile
{
	protected String fileName;
	protected ExcelDataEntry dataEntry;

	protected HSSFWorkbook workBook;

	public WriteToExcelFile(String fileName) {
		this.fileName = fileName;
	}

	public WriteToExcelFile() {
	}

	public WriteToExcelFile(String fileName, ExcelDataEntry dataEntry) {
		this.fileName = fileName;
		this.dataEntry = dataEntry;
	}

	/**
	 * 첫 행의 키를 헤더로 하여 Map 목록을 한 시트에 담음
	 */
	public void setExcelFromArrayList(ArrayList resultOfArrayList, String sheetName) throws Exception {
		if (resultOfArrayList == null) {
			throw new NullPointerException("Array Data is Null!");
		}
		dataEntry = new ExcelDataEntry();
		dataEntry.createWorkBook();
		dataEntry.addWorkSheet(sheetName);
		dataEntry.nextSheet();
		Map map;
		Set keys;
		Object[] header;
		int index = 0;
		Iterator iter = resultOfArrayList.iterator();
		if (iter.hasNext()) {
			map = (Map) iter.next();
			keys = map.keySet();
			if (keys.size() > 0) {
				// Column order is the first map's keySet order, and every later map is read by
				// these same keys; for example [{a=x,b=y},{a=z}] gives rows (a,b), (x,y),
				// (z,null).
				header = keys.toArray();
				// The header takes row 0 and the first map row 1; the loop pre-increments, so the
				// following maps take rows 2, 3 and on.
				addRow(null, header, index++);
				addRow(map, header, index);
				while (iter.hasNext()) {
					addRow((Map) iter.next(), header, ++index);
				}
			}
			dataEntry.firstSheet();
		}
	}
	
	/**
	 * rowIndex must equal the sheet's row count before the call, because setColumnValue finds the
	 * new row by that position.
	 */
	private void addRow(Map map, Object[] header, int rowIndex) throws Exception {
		dataEntry.addRow(header.length);
		String key;
		for (int j = 0; j < header.length; j++) {
			key = (String) header[j];
			if (map == null) {
				dataEntry.setColumnValue(key, rowIndex, j);
			} else {
				// A missing key stores null, which is later written as a blank cell; a value that
				// is not a String fails the cast.
				dataEntry.setColumnValue((String) map.get(key), rowIndex, j);
			}
		}
	}

	public void setExcelDataEntry(ExcelDataEntry excelDataEntry) {
		this.dataEntry = excelDataEntry;
	}

	public boolean writeExcelFile() throws FileNotFoundException, IOException {
		return writeExcelFile(null);
	}

	public boolean writeExcelFile(OutputStream stream) throws FileNotFoundException, IOException {
		validatingCheck();
		workBook = new HSSFWorkbook();

		// firstSheet sets the index to -1, so each nextSheet call moves through sheets 0 to the
		// last, and wsIdx stays equal to the index of the POI sheet just created.
		dataEntry.firstSheet();
		int wsIdx = 0;
		while (dataEntry.nextSheet()) {
			HSSFSheet sheet = workBook.createSheet();
			String sheetName = dataEntry.getCurrentWorkSheetName();
			ArrayList rows = (ArrayList) dataEntry.getCurrentWorkSheet();
			Object[] arrRows = rows.toArray();

			HSSFRow row;
			HSSFCell cell;
			Object[] columns;
			Object column;

			workBook.setSheetName(wsIdx, sheetName);
			for (int i = 0; i < arrRows.length; i++) {
				row = sheet.createRow(i);
				columns = (Object[]) arrRows[i];
				for (int j = 0; j < columns.length; j++) {
					cell = row.createCell(j);
					column = columns[j];
					// Values other than String, BigDecimal or null get a cell with no value set.
					if (column == null) {
						cell.setCellType(HSSFCell.CELL_TYPE_BLANK);
					} else {
						if (column instanceof String) {
							cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							cell.setCellValue(new HSSFRichTextString((String) column));
						} else if (column instanceof BigDecimal) {
							cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							// The value is written as a double, so digits beyond double precision
							// are lost.
							cell.setCellValue(((BigDecimal) column).doubleValue());
						}
					}
				}
			}
			wsIdx++;
		}
		// The file name is only needed when no stream is given, and a null or empty name is only
		// rejected after the workbook has been built.
		if (stream == null) {
			if (this.fileName == null || "".equals(fileName)) {
				throw new NullPointerException("FilePath not Initialized!");
			}
			stream = new FileOutputStream(this.fileName);
		}
		
		// A stream passed in by the caller is also closed here, even when writing fails. The method
		// returns true or throws.
		try {
			workBook.write(stream);
			stream.flush();
		} finally {
			stream.close();
		}
		return true;
	}

	private void validatingCheck() {
		if (dataEntry == null) {
			throw new NullPointerException("ExcelDataEntry not Initialized!");
		}
	}
}
