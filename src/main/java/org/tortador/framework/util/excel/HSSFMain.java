/*
 * Reads a binary Excel workbook into an ExcelDataEntry through the event listener, and builds a
 * three-sheet entry by hand and writes it to a file.
 */
package org.tortador.framework.util.excel;

import java.io.IOException;

public class HSSFMain
{
	private HSSFMain() {};
	
	// 엑셀 파일 읽기
	private void readFile(String excelFileName) throws IOException {
		// createWorkBook is not called here because the listener calls it when the workbook's BOF
		// record arrives.
		ExcelDataEntry dataEntry = new ExcelDataEntry();
		ReadExcelFile fread = ReadExcelFileFactory.getInstance().getReadExcelFile();
		fread.setFilePath(excelFileName);
		fread.addListenerForAllRecord(new DefaultHSSFListener(dataEntry));
		fread.process();
	}
	
	/**
	 * 엑셀 파일 쓰기
	 */
	private void writeFile(String excelFileName) throws IOException {
	    ExcelDataEntry dataEntry = new ExcelDataEntry();
	    dataEntry.createWorkBook();
	    
	    // Each new sheet is added and then made current with nextSheet before rows go in; it
	    // starts empty, so row i sits at list position i, which is the position setColumnValue
	    // looks up.
	    for (int k = 0; k < 3; k++) {
	    	dataEntry.addWorkSheet("쉬트번호 " + k);
	    	dataEntry.nextSheet();
	    	for (int i = 0; i < 10; i++) {
	    		dataEntry.addRow(15);
	    		for (int j = 0; j < 15; j++) {
	    			dataEntry.setColumnValue("컬럼위치(" + i + ", " + j + ")", i, j);
	    		}
	    	}
	    }
	    
	    WriteToExcelFile wtf = new WriteToExcelFile(excelFileName, dataEntry);
	    wtf.writeExcelFile();
	    
	}
}
