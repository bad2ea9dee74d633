package org.tortador.db;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.tortador.db.query.SQL;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads query files and keeps them in a cache shared by all instances. A query file is XML: each
 * child element of its root is one query, the tag its name and the text (CDATA allowed) its SQL.
 */
public class QueryFileCache {

	private static Map<String, CachedFile> cache = new HashMap<String, CachedFile>();

	private String queryFilePath;

	/**
	 * @param queryFilePath the folder of the query files; "" takes the file names as given
	 */
	public QueryFileCache(String queryFilePath) {
		this.queryFilePath = queryFilePath;
	}

	/**
	 * The query as cached; the file is read on first use only.
	 */
	public SQL getQuery(String queryFile, String queryName) {
		return getQuery(queryFile, queryName, false, null);
	}

	/**
	 * The query, with the file read again when timeTag differs from the tag it was cached under.
	 */
	public SQL getQuery(String queryFile, String queryName, String timeTag) {
		return getQuery(queryFile, queryName, true, timeTag);
	}

	private SQL getQuery(String queryFile, String queryName, boolean tagged, String timeTag) {
		File file = "".equals(queryFilePath) ? new File(queryFile) : new File(queryFilePath, queryFile);
		CachedFile cached;
		synchronized (cache) {
			cached = cache.get(file.getPath());
			if (cached == null || (tagged && !Objects.equals(timeTag, cached.timeTag))) {
				cached = new CachedFile(timeTag, read(file));
				cache.put(file.getPath(), cached);
			}
		}
		String text = cached.queries.get(queryName);
		if (text == null) {
			throw new IllegalArgumentException("query " + queryName + " not found in " + file.getPath());
		}
		return new SQL(text);
	}

	private Map<String, String> read(File file) {
		Map<String, String> queries = new HashMap<String, String>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					queries.put(node.getNodeName(), node.getTextContent());
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("query file " + file.getPath() + " cannot be read", e);
		}
		return queries;
	}

	private static class CachedFile {
		private String timeTag;
		private Map<String, String> queries;

		private CachedFile(String timeTag, Map<String, String> queries) {
			this.timeTag = timeTag;
			this.queries = queries;
		}
	}
}
