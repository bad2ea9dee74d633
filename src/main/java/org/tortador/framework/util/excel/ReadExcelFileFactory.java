/*
 * Holds one eagerly created instance; each getReadExcelFile call returns a new, unconfigured
 * ReadExcelFile for HSSF workbooks.
 */
package org.tortador.framework.util.excel;

public class ReadExcelFileFactory
{
	private static ReadExcelFileFactory factory;
	
	static {
		factory = new ReadExcelFileFactory();
	}
	
	private ReadExcelFileFactory() {
	}
	
	public ReadExcelFile getReadExcelFile() {
		// 기본적으로 HSSF 로 처리
		return new ReadExcelFile();
	}
	
	public static ReadExcelFileFactory getInstance() {
		return factory;
	}
}
