package org.tortador.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 스트링과 관련된 유틸리티 클래스
 * 
 *
 */
public class StringUtil {
	
	/**
	 * 입력된 경우 스트링을 강제 치환 한다.
	 * 
	 * @param strin		소스스트링
	 * @param findStr	찾아 바꾸려는 대상
	 * @param replaceStr	교체문자열
	 * @return			교체된 문자열
	 */
	public static String replaceString(String strin, String findStr, String replaceStr){
		String outStr = null;
			
		try{
			StringBuffer sb = new StringBuffer();
			int findStrLen = findStr.length();
			int pos = 0;
			
			while((pos = strin.indexOf(findStr)) > -1){
				int nextPos = pos + findStrLen;
				
				sb.append(strin.substring(0,pos))
					.append(replaceStr);
				
				strin = strin.substring(nextPos);
			}
			
			sb.append(strin);
			outStr = sb.toString();
					
		}catch(NullPointerException e){
			outStr = null;
		}

		return outStr;
	}
	/**
	 * 일반문자열을 홈페이지에 삽입하기 적당하도록 강제 치환한다.
	 * 
	 * @param strin
	 * @return
	 */
	public static String toInputText(String strin){
		String outStr = strin;
		
		try{
			outStr = replaceString(outStr, "&", "&amp;");
			outStr = replaceString(outStr, "<", "&lt;");
			outStr = replaceString(outStr, ">", "&gt;");
			outStr = replaceString(outStr, "\"", "&quot;");
			outStr = replaceString(outStr, "\'", "&#39;");		
		}catch(NullPointerException e){
		}
		
		return outStr;
	}
	
	/**
	 * 홈페이지에 출력되기 적합하도록 교체된 문자열을 강제 치환한다.
	 * 
	 * @param strin
	 * @return
	 */
	public static String toText(String strin){
		String outStr = " ";
		outStr = outStr + toInputText(strin);
		
		try{
			outStr = replaceString(outStr, "\t", "        ");
			outStr = replaceString(outStr, "\n ", "\n&nbsp;");
			outStr = replaceString(outStr, "  ", " &nbsp;");
			outStr = replaceString(outStr, "\n", "\n<BR>");		
		}catch(NullPointerException e){
		}
		
		//원래 스트링 반환
		return outStr.substring(1);
	}
	
	/**
	 * 구분자로 나눈다. StringTokenizer
	 * 
	 * @param strin 소스스트링
	 * @param delimter 구분자 
	 * @return
	 */
	public static String[] separateString(String strin, String delimter){
		String[] array = null;
			
		try{
			List list = new ArrayList();
			StringTokenizer st = new StringTokenizer(strin, delimter);
			while(st.hasMoreTokens()){
				list.add(st.nextToken().trim());
			}
			array = (String[])list.toArray(new String[list.size()]);
		}catch(NullPointerException e){
			array = null;
		}
		return array;
	}
	
	/**
	 * 구분자로 나눈다.
	 * 
	 * @param strin
	 * @return
	 */
	public static String[] splitString(String strin, String delimter){
		String[] arrRtnString = null;
			
		try{
			List list = new ArrayList();
			int delimterLen = delimter.length();
			int pos = 0;
			
			while((pos = strin.indexOf(delimter)) > -1){
				int nextPos = pos + delimterLen;
				
				list.add(strin.substring(0,pos));
				
				strin = strin.substring(nextPos);
			}
			
			list.add(strin);
			arrRtnString = (String[])list.toArray(new String[list.size()]);
					
		}catch(NullPointerException e){
			arrRtnString = null;
		}
		return arrRtnString;
	}
	
	/**
	 * HTML 엔티티로 치환된 문자열을 원래 문자로 되돌린다.
	 * 
	 * @param strin
	 * @return
	 */
	public static String toHtmlDisplay(String strin){
		String outStr = strin;

		try{
			outStr = replaceString(outStr, "&lt;", "<");
			outStr = replaceString(outStr, "&gt;", ">");
			outStr = replaceString(outStr, "&quot;", "\"");
			outStr = replaceString(outStr, "&#39;", "\'");		
			//&amp; 는 마지막에 되돌려야 다른 엔티티로 다시 바뀌지 않음
			outStr = replaceString(outStr, "&amp;", "&");
		}catch(NullPointerException e){
		}
		return outStr;
	}
	
	/**
	 * 리스트를 스트링으로 바꿈
	 * 
	 * [방법]  
	 * StringBuffer에 돌면서 append한다.
	 * 이 때 마지막에 delimiter를 붙이지 않는다.
	 * @param collection
	 * @return
	 */
	public static String collectionToString(Collection collection, String delimiter) {
		int i = 0;
		StringBuffer buffer = new StringBuffer();
        Iterator<String> iterator = collection.iterator();
        while(iterator.hasNext()) {
            String token = iterator.next();
            i++;
            if(collection.size() == i) {
            	buffer.append(token);
            } 
            else {
            	buffer.append(token).append(delimiter);
            }
        } 
		return buffer.toString();
	} 
	
	/**
	*
	* 답변글 깊이만큼 빈칸주기 :@
	* 답변글이 달릴 때, 그 글의 깊이만큼 빈칸을 준다.
	*
	* @param depth 답변글의 깊이 : int
	* @return 깊이 만큼 빈칸 : String
	*/
	
	public static String markReply(int depth) {
		String tempString = "";

		for (int i = 1; i < depth; i++) {
			tempString = tempString + "&nbsp; &nbsp; &nbsp";
		}

		return tempString;
	}
	 
	 /**
	   * null값은 ""로 변환.
	   * @param value null값일경우 ""로 변환할 String
	   * @param defaultValue null값일경우 반환할 String
	   * @return value가 null일경우 defaultValue, 아닐경우 value
	   */
	public static String fixNull(String value) {
		return fixNull(value, "");
	}
	 public static String fixNull(String value, String defaultValue) {
	     return (value == null ? defaultValue : value);
	}
}
