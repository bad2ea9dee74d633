package org.tortador.framework.util.excel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 엑셀 내용을 읽어서 보관하고 관리할 Data 구조를 정의함.
 * 
 * 참고:
 *   다수의 시트 형태로 ExcelDataEntry 를 생성한다.
 * 
 */
public class ExcelDataEntry
{
	private Map workBook;
	private int workSheetIndex;
	private ArrayList workSheetNames;
	
	private String currentWorkSheetName;
	
	/**
	 * 다수개의 시트를 가진 엑셀 파일의 내용을 보관하며 선언함
	 */
	public void createWorkBook() {
		workBook = new HashMap();
		// -1 means "before the first sheet", so the first nextSheet lands on index 0.
		workSheetIndex = -1;
		workSheetNames = new ArrayList();
	}
	
	/**
	 * 새로운 시트 추가
	 */
	public void addWorkSheet(String sheetName) {
		workSheetNames.add(sheetName);
		// A duplicate name is listed twice but maps to one shared row list.
		workBook.put(sheetName, new ArrayList());
	}
	
	/**
	 * 다음 시트로 이동 (실제 엑셀 파일에서 다음 시트로 이동)
	 */
	public boolean nextSheet() {
		// Stops at the last sheet. With 3 sheets, index 2 returns false and stays at 2.
		if (workBook == null || workBook.size() - 1 <= workSheetIndex) {
			return false;
		}
		workSheetIndex++;
		return true;
	}
	
	/**
	 * 이전 시트로 이동 (실제 엑셀 파일에서 이전 시트로 이동)
	 */
	public boolean prevSheet() {
		if (workBook == null || workSheetIndex <= -1) {
			return false;
		}
		workSheetIndex--;
		return true;
	}
	
	public void firstSheet() {
		// Leaves no current sheet. Row and name access throws until nextSheet is called.
		workSheetIndex = -1;
	}
	
	/**
	 * 시트에 신규 행 추가
	 */
	public void addRow(int columnCount) {
		// The new row starts with every column null.
		Object[] row = new Object[columnCount];
		Collection rows = getCurrentWorkSheet();
		rows.add(row);
		rebindWorkSheet(rows);
	}
	
	/**
	 * 컬럼 추가
	 */
	public void setColumnValue(Object value, int row, int column) {
		ArrayList rows = (ArrayList) getCurrentWorkSheet();
		// The row number is used as a list position. It matches only when rows were added in order
		// from 0 with no gaps. A column at or past the row length throws.
		Object[] columns = (Object[]) rows.get(row);
		columns[column] = value;
		rows.set(row, columns);
		rebindWorkSheet(rows);
	}
	
	/**
	 * RowRecord 가 선언될 때마다, 자동으로 계속 수정되어야 함. 
	 */
	private void rebindWorkSheet(Collection rows) {
		setWorkSheetName();
		workBook.remove(currentWorkSheetName);
		workBook.put(currentWorkSheetName, rows);
	}
	
	public Collection getCurrentWorkSheet() {
		setWorkSheetName();
		return (Collection) workBook.get(currentWorkSheetName);
	}
	
	public String getCurrentWorkSheetName() {
		setWorkSheetName();
		return currentWorkSheetName;
	}
	
	private void setWorkSheetName() {
		// Index -1 makes ArrayList.get throw, so a sheet must be selected first.
		currentWorkSheetName = (String) workSheetNames.get(workSheetIndex);
	}
	
	public String toString() {
		if (workBook == null) {
			return "not initialized workbook";
		}
		StringBuffer sb = new StringBuffer();
		String workSheetName;
		Collection workSheet;
		Object[] value;
		
		// Walks names by position but stops at the map size, which is smaller when names repeat.
		for (int j = 0; j < workBook.size(); j++) {
			workSheetName = (String) workSheetNames.get(j);
			workSheet = (Collection) workBook.get(workSheetName);
			sb.append(workSheetName).append("\n");
			for(Iterator iter = workSheet.iterator(); iter.hasNext(); ) {
				value = (Object[]) iter.next();
				for (int i = 0; i < value.length; i++) {
					if (value[i] == null) {
						sb.append("null").append("\t");
					} else {
						sb.append(value[i].toString()).append("\t");
					}
				}
				sb.append("\n");
			}
		}
		
		return sb.toString();
	}
}
