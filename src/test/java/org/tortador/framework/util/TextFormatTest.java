/*
 * Checks the text helpers. NumFormat.format inserts comma thousands separators for int, long,
 * double, float and numeric strings, returns non-numeric strings unchanged, and must give the same
 * results when called from several threads at once. StringUtil is checked for escaping and
 * unescaping HTML, splitting, replacing, joining, building reply indents and replacing nulls.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class TextFormatTest {

	@Test
	public void numberFormat() {
		assertEquals("1,234,567", NumFormat.format(1234567));
		assertEquals("12,345,678,901", NumFormat.format(12345678901L));
		assertEquals("1,234.567", NumFormat.format(1234.567d));
		assertEquals("1,234.5", NumFormat.format(1234.5f));
		assertEquals("1,234.5", NumFormat.format("1234.5"));
		// Text that is not a number comes back as given rather than throwing.
		assertEquals("abc", NumFormat.format("abc"));
	}

	@Test
	public void numberFormatFromSeveralThreads() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> wrong = new ArrayList<Future<String>>();
		for (int t = 1; t <= 4; t++) {
			// Four tasks each format 20000 consecutive longs from their own base; for example,
			// task 1 starts at 1000000007, expected as 1,000,000,007. A task returns the first
			// text that differs from String.format, so any interference between concurrent calls
			// shows up as a non-null result.
			final long base = t * 1000000007L;
			wrong.add(pool.submit(new Callable<String>() {
				public String call() {
					for (long i = base; i < base + 20000; i++) {
						String text = NumFormat.format(i);
						if (!String.format(Locale.KOREA, "%,d", i).equals(text)) {
							return text;
						}
					}
					return null;
				}
			}));
		}
		for (Future<String> result : wrong) {
			// get() also rethrows, wrapped, any exception a task threw, failing the test.
			assertEquals(null, result.get());
		}
		pool.shutdown();
	}

	@Test
	public void htmlEscapeAndBack() {
		String html = "<a href=\"x\">Tom & 'Jerry'</a>";
		String escaped = StringUtil.toInputText(html);
		assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; &#39;Jerry&#39;&lt;/a&gt;", escaped);
		assertEquals(html, StringUtil.toHtmlDisplay(escaped));
		// toText turns the second of two spaces and a space after a newline into &nbsp;, escapes
		// the tag, and puts <BR> after each newline.
		assertEquals("a &nbsp;&lt;b&gt;\n<BR>&nbsp;c", StringUtil.toText("a  <b>\n c"));
	}

	@Test
	public void splitReplaceJoin() {
		// separateString trims tokens and drops empty ones. splitString keeps the empty token
		// between two adjacent delimiters and keeps surrounding spaces.
		assertArrayEquals(new String[] { "a", "b", "c" }, StringUtil.separateString(" a, b ,,c", ","));
		assertArrayEquals(new String[] { "a", "", "b " }, StringUtil.splitString("a::::b ", "::"));
		assertEquals("a--b--c", StringUtil.replaceString("aXbXc", "X", "--"));
		assertEquals("a|b|c", StringUtil.collectionToString(Arrays.asList("a", "b", "c"), "|"));
		// Depth 3 gives two copies of the indent unit and depth 1 gives none, one unit per level
		// past the first.
		assertEquals("&nbsp; &nbsp; &nbsp&nbsp; &nbsp; &nbsp", StringUtil.markReply(3));
		assertEquals("", StringUtil.markReply(1));
		assertEquals("", StringUtil.fixNull(null));
		assertEquals("d", StringUtil.fixNull(null, "d"));
		assertEquals("v", StringUtil.fixNull("v", "d"));
	}
}
