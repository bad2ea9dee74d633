/*
 * Round-trips a long multi-byte text through Compressor in three ways: plain byte-array
 * compression, writing to a stream in EUC-KR, and zip entries with a trimmed or default entry
 * name.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class CompressorTest {

	private static final String TEXT = "압축할 한국어 문장입니다. ".repeat(100);

	private Compressor compressor = Compressor.getInstance();

	/**
	 * The timeout turns a call that does not return into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void compressAndUncompressText() throws Exception {
		byte[] compressed = compressor.compress(TEXT, "UTF-8");
		assertEquals(TEXT, new String(compressor.uncompress(compressed), "UTF-8"));
		// a buffer larger than the compressed data, with zeros after it
		byte[] padded = Arrays.copyOf(compressed, compressed.length + 100);
		assertEquals(TEXT, new String(compressor.uncompress(padded), "UTF-8"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		compressor.writeToStream(out, TEXT, "EUC-KR");
		// InflaterInputStream reads the output back, so writeToStream is expected to write a zlib
		// stream of the text encoded in EUC-KR.
		byte[] inflated = new InflaterInputStream(new ByteArrayInputStream(out.toByteArray())).readAllBytes();
		assertEquals(TEXT, new String(inflated, "EUC-KR"));
	}

	@Test
	public void zipEntryWriteAndRead() throws Exception {
		for (String name : new String[] { " report ", " " }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			compressor.compressWriteZipEntry(out, name, "UTF-8", TEXT);
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
			// The entry name is expected trimmed, and a blank name gives the default "tmtdoc".
			assertEquals(name.isBlank() ? "tmtdoc" : "report", zip.getNextEntry().getName());
			byte[] data = compressor.uncompressReadZipEntry(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(TEXT, new String(data, "UTF-8"));
		}
	}
}
