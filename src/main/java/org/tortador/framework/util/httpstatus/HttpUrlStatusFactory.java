/*
 * Shares one instance that caches a status per URL string and probes a URL again only once its
 * last probe is older than the check interval, which is given in seconds.
 */
package org.tortador.framework.util.httpstatus;

import java.util.HashMap;
import java.util.Map;

public class HttpUrlStatusFactory {

	private static long checkInterval = 300; //second
	private Map statusCache = new HashMap();
	private HttpPing httpPing = new HttpPing();

	
	public static HttpUrlStatusFactory factory = new HttpUrlStatusFactory();
	
	private HttpUrlStatusFactory(){}
	
	public static HttpUrlStatusFactory getInstance(){
		return factory;
	}
	
	public static HttpUrlStatusFactory getInstance(long interval){
		// The interval is static, so this changes it for every caller of the shared instance.
		checkInterval = interval;
		return factory;
	}
	
	
	public HttpUrlStatus getUrlStatus(String url)throws Exception{
		HttpUrlStatus status = null;
		if(statusCache.containsKey(url)){
			status = (HttpUrlStatus)statusCache.get(url);
		}else{
			status = new HttpUrlStatus(url);
		}
		
		if(requireCheck(status)){
			httpPing.validCheck(status);
			statusCache.put(url, status);
		}
		
		
		return status;

	}
	
	
	public boolean isUrlValid(String url)throws Exception{
		HttpUrlStatus status = getUrlStatus(url);
		return status.isValid();
	}
	
	
	private boolean requireCheck(HttpUrlStatus status){
		long last = status.getLastTest();
		long now = System.currentTimeMillis();
		// With the default 300 seconds, a status last probed at time t ms is reused until now
		// passes t+300000.
		if((last+checkInterval*1000) > now){
			return false;
		}
		
		return true;
	}
	
	
	
}
