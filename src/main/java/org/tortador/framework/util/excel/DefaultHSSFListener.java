package org.tortador.framework.util.excel;

import java.math.BigDecimal;

import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.ss.util.NumberToTextConverter;

/**
 * 기본 POI Listener 이용 
 */
public class DefaultHSSFListener implements HSSFListener
{
	private ExcelDataEntry dataEntry;
	
	private SSTRecord sstRec;
	
	public DefaultHSSFListener(ExcelDataEntry dataEntry) {
		if (dataEntry == null) {
			throw new NullPointerException("ExcelDataEntry is null");
		}
		this.dataEntry = dataEntry;
	}

	/**
	 * 시트 기준으로 Cell 읽어서 다수의 시트를 가진 Excel 파일을 처리함.
	 * 
	 * @see org.apache.poi.hssf.eventusermodel.HSSFListener#processRecord(org.apache.poi.hssf.record.Record)
	 */
	public void processRecord(Record record)
	{
		// Record order matters here. The workbook BOF comes first and creates the store. The
		// BoundSheet records then register sheet names. The SST comes before any label cell. Each
		// worksheet BOF then moves to the next name.
		switch (record.getSid()) {
			case BoundSheetRecord.sid :	// sheets
				BoundSheetRecord boundSheet = (BoundSheetRecord) record;
				dataEntry.addWorkSheet(boundSheet.getSheetname());
				break;
			case BOFRecord.sid:			// start of worksheet
				BOFRecord bofRecord = (BOFRecord) record;
				if (bofRecord.getType() == BOFRecord.TYPE_WORKBOOK) {
					dataEntry.createWorkBook();
				} else if (bofRecord.getType() == BOFRecord.TYPE_WORKSHEET) {
					dataEntry.nextSheet();
				}
				break;
			case SSTRecord.sid:
				this.sstRec = (SSTRecord) record;
				break;
			case RowRecord.sid :			// row
				RowRecord rowRecord = (RowRecord) record;
				// getLastCol is one past the last used column, so it serves as the row array
				// length. Rows missing from the file are added empty, so the list position
				// stays the row number.
				while (dataEntry.getCurrentWorkSheet().size() < rowRecord.getRowNumber()) {
					dataEntry.addRow(0);
				}
				dataEntry.addRow(rowRecord.getLastCol());
				break;
			case NumberRecord.sid :			// number
				NumberRecord numberRecord = (NumberRecord) record;
				// The number reads as the sheet shows it: 0.1 stays 0.1 and 12 stays 12, not 12.0.
				dataEntry.setColumnValue(new BigDecimal(NumberToTextConverter.toText(numberRecord.getValue())), numberRecord.getRow(), numberRecord.getColumn());
				break;
			case LabelSSTRecord.sid:			// label string
				LabelSSTRecord labelSST = (LabelSSTRecord) record;
				// Relies on the SST record having been stored earlier in the stream.
				dataEntry.setColumnValue(sstRec.getString(labelSST.getSSTIndex()), labelSST.getRow(), labelSST.getColumn());
				break;
		}

	}
	
}
