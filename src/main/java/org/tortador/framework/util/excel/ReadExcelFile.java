/*
 * Streams the records of a binary Excel file to HSSF listeners using POI's event model.
 * setFilePath opens the file, takes its Workbook stream and creates a fresh request. Listeners are
 * then registered on that request, and process pushes each record to them before closing the
 * streams. The calls must follow that order.
 */
package org.tortador.framework.util.excel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ReadExcelFile
{
	private HSSFRequest request;
	private HSSFEventFactory factory;
	private FileInputStream fin;
	private POIFSFileSystem poifs;
	private InputStream din;
	/**
	 * Name of the stream inside the POIFS container that holds the workbook records; the
	 * two-argument setFilePath accepts no other name.
	 */
	private final String DEFAULT_DIRECTORY_ENTRY = "Workbook";
	
	ReadExcelFile() {
		factory = new HSSFEventFactory();
	}
	
	/**
	 * request stays null until setFilePath runs.
	 */
	public void addListener(HSSFListener listener, short sid) {
		request.addListener(listener, sid);
	}
	
	public void addListenerForAllRecorda(HSSFListener listener) {
		
	}
	
	public void addListenerForAllRecord(HSSFListener listener) {
		request.addListenerForAllRecords(listener);
	}
	
	public void addListenerForAllRecord(DefaultHSSFListener listener) {
		request.addListenerForAllRecords(listener);
	}
	
	public void setFilePath(String filePath, String directoryEntryName) throws IOException, Exception {
		if (!DEFAULT_DIRECTORY_ENTRY.equals(directoryEntryName)) {
			throw new Exception("지원하지 않는 기능입니다.");
		}
		
		fileAssociate(filePath, directoryEntryName);
	}
	
	public void setFilePath(String filePath) throws IOException {
		fileAssociate(filePath, DEFAULT_DIRECTORY_ENTRY);
	}
	
	/**
	 * Each call replaces the request, so listeners registered before a later setFilePath are no
	 * longer attached.
	 */
	private void fileAssociate(String filePath, String directoryEntryName) throws IOException {
		fin = new FileInputStream(filePath);
		poifs = new POIFSFileSystem(fin);
		din = poifs.createDocumentInputStream(directoryEntryName);
		request = new HSSFRequest();
		
	}
	
	public void process() throws IOException {
		// Listeners receive records synchronously while this call runs. The file is closed even
		// when processing throws.
		try {
			factory.processEvents(request, din);
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (din != null) {
					din.close();
				}
				fin = null;
				din = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
