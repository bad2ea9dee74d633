/*
 * Probes the status's URL by reading its response code, then writes the start time, elapsed
 * milliseconds, code and success flag back onto that status.
 */
package org.tortador.framework.util.httpstatus;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPing {

	
	public void validCheck(HttpUrlStatus status){
		boolean valid = true;
		HttpURLConnection con = null;
		int code;
		try {
			URL url = status.getUrl();
			long time1, time2;
			time1 = System.currentTimeMillis();
			// This is set before connecting, so a failed probe still records when it was tried.
			status.setLastTest(time1);
			con = (HttpURLConnection) url.openConnection();
			code = con.getResponseCode();
			time2 = System.currentTimeMillis();
			long needTime = time2-time1;
			status.setNeedTime(needTime);
			status.setHttpStatus(code);
		}catch(Exception ex) {
			System.out.println(status.getStrUrl() + ex.getMessage());
			valid = false;
		}finally {
			if(con!=null)con.disconnect();
		}
		status.setValid(valid);
	}
}
