/*
 * Holds one URL together with the results of its most recent probe: when the probe ran, how long
 * it took, the response code and whether it succeeded. Each constructor builds both a text form
 * and a URL object from the given parts, and uses http where no protocol is passed.
 */
package org.tortador.framework.util.httpstatus;

import java.net.URL;
import java.text.SimpleDateFormat;

public class HttpUrlStatus {

	protected static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
	private final String PROTOCOL = "http";
	// URL that is checked
	URL url;
	
	String strUrl;
	
	// last checked time
	long lastTest;
	
	// time taken by the last check, in milliseconds
	long needTime;
	
	/**
	 * Response code of the last probe that completed; a failed probe leaves the earlier value in
	 * place.
	 */
	int httpStatus;
	
	/**
	 * This stays false until a probe has run.
	 */
	boolean valid;
	

	
	public HttpUrlStatus(String url)throws Exception{
		if(!url.toLowerCase().startsWith(PROTOCOL)){
			url = PROTOCOL + "://" + url;
		}
		this.strUrl = url;
		this.url = new URL(url);
	}
	
	public HttpUrlStatus(String host, String file)throws Exception{
		this.strUrl = PROTOCOL + "://" + host + "/" + file;
		this.url = new URL(PROTOCOL, host, file);
	}
	
	public HttpUrlStatus(String protocol, String host, String file)throws Exception{
		this.strUrl = protocol.toLowerCase() + "://" + host + "/" + file;
		this.url = new URL(protocol, host, file);
	}
	
	public HttpUrlStatus(String host, int port, String file)throws Exception{
		this.strUrl = PROTOCOL + "://" + host + ":" + port + "/" + file;
		this.url = new URL(PROTOCOL, host, port, file);
	}
	
	public HttpUrlStatus(String protocol,String host, int port, String file)throws Exception{
		this.strUrl = protocol.toLowerCase() + "://" + host + ":" + port + "/" + file;
		this.url = new URL(protocol, host, port, file);
	}
	

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public long getLastTest() {
		return lastTest;
	}

	public void setLastTest(long lastTest) {
		this.lastTest = lastTest;
	}

	public long getNeedTime() {
		return needTime;
	}

	public void setNeedTime(long needTime) {
		this.needTime = needTime;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}
	
	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	
}
