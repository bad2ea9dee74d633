/*
 * Compresses strings into raw deflate bytes or zip entries and reads them back as byte arrays.
 * compress and writeToStream share getDeflater, which encodes the string in the given charset and
 * returns a Deflater whose input is already finished, and uncompress reverses compress with an
 * Inflater. The loops collect output in 512-byte chunks, grow the result by copying through
 * byteArrayAppend, and cut it to the counted length with byteTrim. Callers reach one shared
 * instance through getInstance, and it holds no mutable state.
 */
package org.tortador.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Compressor {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static Compressor compressor = new Compressor();

    private final int DEFAULT_BUFFER_SIZE = 512;
    
    private final String DEFAULT_ZIP_ENTRY_NAME = "tmtdoc";

    private Compressor() {
    }

    public static Compressor getInstance() {
        return compressor;
    }

    protected Deflater getDeflater(String source, String encoding) throws UnsupportedEncodingException {
        byte[] data = source.getBytes(encoding);
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setLevel(Deflater.DEFAULT_COMPRESSION);
        deflater.setStrategy(Deflater.DEFAULT_STRATEGY);
        deflater.setInput(data);
        // finish() marks the input complete so that deflate runs until finished() turns true;
        // without it the compress loop would never see finished() and would not end.
        deflater.finish();
        return deflater;
    }

    /**
     * Returns a new array holding target followed by source; a null target returns source itself
     * rather than a copy, which lets the first chunk start the result.
     */
    protected byte[] byteArrayAppend(byte[] target, byte[] source) {
        if (target == null)
            return source;
        byte[] dest = new byte[target.length + source.length];
        System.arraycopy(target, 0, dest, 0, target.length);
        System.arraycopy(source, 0, dest, target.length, source.length);
        return dest;
    }

    /**
     * Copies the first size bytes; a size above source.length makes arraycopy throw.
     */
    protected byte[] byteTrim(byte[] source, int size) {
        byte[] dest = new byte[size];
        System.arraycopy(source, 0, dest, 0, size);
        return dest;
    }

    public byte[] compress(String source, String encoding) throws UnsupportedEncodingException {
        byte[] compressData = null;
        byte[] buffer;
        int size = 0;
        Deflater deflater = getDeflater(source, encoding);
        while (!deflater.finished()) {
            buffer = new byte[DEFAULT_BUFFER_SIZE];
            // Whole 512-byte buffers are appended even when deflate fills only part of one, while
            // size counts the real bytes; if the calls return 512 and 188, 1024 bytes are appended
            // and the final trim keeps 700.
            size += deflater.deflate(buffer);
            compressData = byteArrayAppend(compressData, buffer);
        }
        // end() frees the deflater's native memory, and the deflater cannot be used after it.
        deflater.end();
        return byteTrim(compressData, size);
    }

    /**
     * The wrapped deflater was finished in getDeflater, so finish() drains the whole source into
     * target. close() also closes target.
     */
    public void writeToStream(OutputStream target, String source, String encoding)
            throws UnsupportedEncodingException, IOException {
        Deflater deflater = getDeflater(source, encoding);
        DeflaterOutputStream out = new DeflaterOutputStream(target, deflater);
        out.finish();
        out.close();
        // DeflaterOutputStream does not end a Deflater it was handed, so it is ended here.
        deflater.end();
    }

    public byte[] uncompress(byte[] compressData) throws DataFormatException {
        byte[] uncompressData = null;
        int size = 0;
        byte[] buffer = null;
        Inflater inflater = new Inflater();
        inflater.setInput(compressData);
        // Inflates in 512-byte steps until the end of the compressed data, or until input that
        // ends early is used up and gives no more output.
        int count = 0;
        while (!inflater.finished() && (count != 0 || !inflater.needsInput())) {
            buffer = new byte[DEFAULT_BUFFER_SIZE];
            count = inflater.inflate(buffer);
            size += count;
            // The first chunk becomes the result directly, skipping one copy.
            if (uncompressData == null) {
                uncompressData = buffer;
            } else {
                uncompressData = byteArrayAppend(uncompressData, buffer);
            }
        }
        inflater.end();
        return byteTrim(uncompressData, size);
    }

    public void compressWriteZipEntry(OutputStream out, String zipEntryName, String encoding,
            String source) throws IOException {

    	String strZipEntry = null;
    	// A null or blank name falls back to the default entry name; any other name is trimmed.
    	if(zipEntryName == null || "".equals(zipEntryName.trim())) {
    		strZipEntry = DEFAULT_ZIP_ENTRY_NAME;
    	} else {
    		strZipEntry = zipEntryName.trim();
    	}
    	
        ZipEntry entry = new ZipEntry(strZipEntry);
    	ZipOutputStream zipOut = new ZipOutputStream(out);
        zipOut.putNextEntry(entry);
        // An unknown encoding throws UnsupportedEncodingException, which is an IOException and so
        // leaves through this method's throws clause.
        zipOut.write(source.getBytes(encoding));
        zipOut.flush();
        zipOut.finish();
        zipOut.closeEntry();
        // Closing the zip stream also closes out, the caller's stream.
        zipOut.close();
    }

    public byte[] uncompressReadZipEntry(InputStream in) throws IOException {
        byte[] data = null;
        ZipInputStream zipIn = new ZipInputStream(in);
        int size = 0;

        // The bytes of every entry are joined into one array, with nothing marking where one entry
        // ends.
        while (zipIn.getNextEntry() != null) {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int len = 0;
            while ((len = zipIn.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                // only the bytes actually read belong to the result
                data = byteArrayAppend(data, byteTrim(buffer, len));
                size += len;
            }
        }
        // data already holds exactly size bytes, so this only copies it once more.
        return byteTrim(data, size);
    }
}
