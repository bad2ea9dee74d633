/*
 * Static helpers for a servlet application that delete, move and uniquely rename files on disk,
 * stream a file into an HTTP response as a download, and send a file's bytes to another host over
 * HTTP. A map filled once at class load from the "default_mimetype" resource bundle turns a file
 * extension into a MIME type, and getMimeType falls back to a generic download type. The download
 * methods check that the file exists, then set the content type and headers, then copy the bytes.
 * Their streams are released through Collector in a finally block. getSafeFileName uses the nested
 * filter to find the highest "(n)" suffix among sibling files and returns the name with the next
 * number.
 */
package org.tortador.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.tortador.io.TortadorIOException;
import org.tortador.util.Collector;

/**
 * 파일관리 및  파일다운로드 기능 제공
 *
 */
public class FileManager {

	//파일 확장자를 기준으로 MIME TYPE을 저장
	private static Map mimeTypeMap = new HashMap();
	
	static{
		// Any failure while loading the bundle, such as a missing bundle, is swallowed. The map is
		// then left empty or partly filled, and every unmapped lookup falls back to the default
		// type.
		ResourceBundle resource = null;
		try{
			//설정 파일 읽기
			resource = ResourceBundle.getBundle("default_mimetype");
			Enumeration keys = resource.getKeys();
			String key = null, value = null;
			
			//HashMap에 저장
			while(keys.hasMoreElements()){
				key = (String)keys.nextElement();
				value = resource.getString(key);
				// Keys are matched against the text after the last dot of a file name, so bundle
				// keys must be bare extensions without the dot.
				mimeTypeMap.put(key, value);
			}		
		}catch(Exception e){
			
		}
	}
	
	private static String getMimeType(String fileName){
		// For "report.tar.gz" the key is "gz". For a name with no dot, lastIndexOf gives -1, so
		// the whole name becomes the key.
		String ext = fileName.substring(fileName.lastIndexOf(".") +1);
		String mime = (String)mimeTypeMap.get(ext);
		if(mime == null || mime.length() == 0){
			// Used when the extension is unmapped or is mapped to an empty value.
			mime = "application/x-msdownload";
		}
		return mime;
	}
	
	/**
	 * 지정한 경로에 있는 파일을 삭제한다.
	 * 
	 * @param file_name 삭제할 파일 경로
	 * @return 성공시 true
	 */
	public static boolean deleteFile(String file_name){
		File f = new File(file_name);
		
		// false covers both a missing file and a failed delete, so callers can't tell them apart.
		if(!f.exists()) {
			return false;
		}
		
		return f.delete();
	}
	
	/**
	 * 파일삭제
	 * @param file_path
	 * @param file_name
	 * @return
	 */
	public static boolean deleteFile(String file_path, String file_name){
		File f = new File(file_path+File.separator+file_name);
		
		if(!f.exists()){
			return false;
		}
		
		return f.delete();
	}
		
	/**
	 * 다운로드 
	 * @param filePath
	 * @param response
	 * @throws Exception
	 */
	public static void fileStreamDownload(String filePath, HttpServletResponse response) throws Exception{
		// The MIME type comes from the bundle-backed map, with the generic fallback.
		fileStreamDownload(getMimeType(filePath), filePath, response);		
	}
	/**
	 * 다운로드 
	 * @param sc
	 * @param filePath
	 * @param response
	 * @throws Exception
	 */
	public static void fileStreamDownload(ServletContext sc, String filePath, HttpServletResponse response) throws Exception{
		// The MIME type comes from the servlet container's mapping instead of the bundle.
		fileStreamDownload(sc.getMimeType(filePath), filePath, response);		
	}
	/**
	 * 다운로드 
	 * 
	 * @param mime
	 * @param filePath
	 * @param response
	 * @throws Exception
	 */
	public static void fileStreamDownload(String mime, String filePath, HttpServletResponse response) throws Exception{
		File f = new File(filePath);
		if(!f.exists()){
			// Thrown before the response is touched, so no headers or body have been written yet.
			throw new FileNotFoundException("file not exist : " + filePath);
		}
		
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try{
			// Headers must be set before body bytes are written, because once the response is
			// committed they can no longer change.
			response.setContentType(mime);
			in = new BufferedInputStream(new FileInputStream(f));
			out = new BufferedOutputStream(response.getOutputStream());

			byte[] buffer = new byte[64];
			int recLen = -1;
			while((recLen = in.read(buffer)) != -1){
				// Only recLen bytes are written, so a final short read doesn't resend stale bytes
				// left in the buffer.
				out.write(buffer, 0, recLen);
			}
						
			// Pushes bytes still held in the buffered stream before it is released.
			out.flush();
		}finally{
			//리소스해제
			Collector.release(in);
			Collector.release(out);
		}
	}
	
	
	
	/**
	 * 다운로드
	 * @param file_name 다운로드 대상 파일명
	 * @param response HttpServletResponse 객체
	 * @throws Exception
	 */
	public static void fileDownload(String file_name, HttpServletResponse response) throws Exception{
		File f = new File(file_name);
		
		if(!f.exists()){
			throw new FileNotFoundException();
		}
		
		// Collapses each run of backslashes or slashes into one "/", so the last segment is found
		// for either path style. For example, "C:\\data\\\\a.txt" becomes "C:/data/a.txt", which
		// gives "a.txt".
		String file = file_name.replaceAll("([\\\\]+)|([/]+)", "/");
		String saveFileName = file.substring(file.lastIndexOf("/")+1);
		
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		
		try{
			response.setContentType("application/x-msdownload");
			
			// The name's EUC-KR bytes are reinterpreted as ISO-8859-1 characters, so each byte
			// goes into the header unchanged.
			response.setHeader("Content-Disposition", "attachment;filename="+new String(saveFileName.getBytes("euc-kr"), "8859_1"));
			
			in = new BufferedInputStream(new FileInputStream(f));
			out = new BufferedOutputStream(response.getOutputStream());
			
			int recLen = 0;
			
			// Copies one byte per call; the buffered streams keep this from reaching the file or
			// socket byte by byte.
			while((recLen = in.read())!=-1){
				out.write(recLen);
			}
			
		}finally{
			//리소스해제
			Collector.release(in);
			Collector.release(out);
		}
		
	}
	
	
	/**
	 * 다운로드
	 * 
	 * @param file_name   다운로드 대상에 대한 파일명 (파일명 + 확장자)
	 * @param request  HttpServletRequest 객체
	 * @param response HttpServletResponse 객체
	 * @throws Exception
	 */
	public static void fileDownload(String file_name, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// A null save name means the name is taken from the last segment of the path.
		fileDownload(file_name, request, response, null);
	}
	
	/**
	 * 다운로드
	 * 	파일이름은 다운로드시 변경가능
	 * @param file_name 다운로드 대상 파일명
	 * @param saveFileName 저장시 사용할 파일명
	 * @param response HttpServletResponse 객체
	 * @throws Exception
	 */
	public static void fileDownload(String file_name, HttpServletRequest request, HttpServletResponse response, String saveFileName) throws Exception{
		File f = new File(file_name);
		
		if(!f.exists()){
			throw new FileNotFoundException();
		}
		
		String file = file_name.replaceAll("([\\\\]+)|([/]+)", "/");
		String _saveFileName = file.substring(file.lastIndexOf("/")+1);

		// An empty save name also keeps the name taken from the path.
		if(saveFileName != null && saveFileName.length() > 0){
			_saveFileName = saveFileName;
		}
		
		String userAgent = request.getHeader("user-agent");
		String disposition = null;
		
		// For user agents containing MSIE, Chrome or Java, the name is URL-encoded in the
		// response's character encoding, so "a b.txt" becomes "a+b.txt". Other agents get the
		// name's platform-default bytes reinterpreted as ISO-8859-1.
		if(userAgent != null && (userAgent.indexOf("MSIE") > -1 || userAgent.indexOf("Chrome") > -1 || userAgent.indexOf("Java") > -1)){
			disposition = URLEncoder.encode(_saveFileName, response.getCharacterEncoding());
		}else{
			disposition = new String(_saveFileName.getBytes(), "8859_1");
		}
		
		// The type comes from the real file, not the save name, so "x.pdf" saved as "y.txt" is
		// still sent with the pdf type.
		String mime = getMimeType(file);
		
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		int recLen = 0;
		
		String characterEncoding = response.getCharacterEncoding();
		
		try{
			//contentType  
			response.setContentType(mime + ";charset="+characterEncoding);
			
			response.setHeader("Content-Disposition", "attachment;filename="+disposition);
			
			in = new BufferedInputStream(new FileInputStream(f));
			out = new BufferedOutputStream(response.getOutputStream());
			while((recLen = in.read()) != -1){
				out.write(recLen);
			}
			out.flush();
		}finally{
			//리소스해제
			Collector.release(in);
			Collector.release(out);
		}
	}
	
	/**
	 *  지정한 위치에 있는 파일 이동
	 *  
	 * @param src_file_path
	 * @param src_file_name
	 * @param dest_file_path
	 * @param dest_file_name
	 */
	public static String moveFile(String src_file_path, String src_file_name, String dest_file_path, String dest_file_name){
		File from = new File(src_file_path+File.separator+src_file_name);
		
		// A null or blank destination name keeps the source file's name.
		if(dest_file_name == null || "".equals(dest_file_name.trim())){
			dest_file_name = src_file_name;
		}
		
		String dest_file = null;
		if(from.exists()){
			File dest_dir = new File(dest_file_path);
			
			if(!dest_dir.exists()){
				// The result of mkdirs isn't checked. If the directory can't be made, the move
				// below fails and the method returns null.
				dest_dir.mkdirs();
			}
			
			File to = new File(dest_dir, dest_file_name);
			
			//다른 파일시스템이면 복사 후 원본 삭제
			try{
				// REPLACE_EXISTING overwrites a file that already has the target name.
				Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
				dest_file = to.getAbsolutePath();
			}catch(IOException e){
				//이동하지 못하면 null
			}
		}
		
		// Holds the absolute target path on success. It is null when the source is missing or the
		// move throws.
		return dest_file;
	}
	
	/**
	 * 
	 * 파일전송
	 * 
	 * @param source_file
	 * @param addr
	 * @param port
	 * @param path
	 * @param target_file_name
	 * @param target_path
	 * @return
	 */
	public static String transferFile(File source_file, String addr, int port, String path, String target_file_name, String target_path){
		StringBuffer sb = new StringBuffer();
		
		FileInputStream fis = null;
		OutputStream out = null;
		BufferedReader bin = null;
		Throwable exception = null;
		
		try{
			// The target name and path go in the query string as file_name and path, URL-encoded
			// as EUC-KR. The request body carries only the raw file bytes.
			String fileName = URLEncoder.encode(target_file_name, "EUC-KR");
			String targetPath = URLEncoder.encode(target_path, "EUC-KR");
			
			//파일 stream open
			fis = new FileInputStream(source_file);
			
			URL url = new URL("HTTP", addr, port, path+"?file_name="+fileName+"&path="+targetPath);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			// With output enabled, HttpURLConnection sends the request as a POST once the output
			// stream is used.
			con.setDoOutput(true);
			con.addRequestProperty("cache-control", "no-cache");
			out = con.getOutputStream();
			
			byte[] buffer = new byte[512];
			int recLen = -1;
					
			recLen = fis.read(buffer);
			while(recLen != -1){				
				out.write(buffer, 0, recLen);
				out.flush();
				recLen = fis.read(buffer);
			}
			
			// Reading the reply completes the exchange. Its lines are joined with no separators
			// between them.
			bin = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String readLine = bin.readLine();
			
			while(readLine != null){
				sb.append(readLine);
				readLine = bin.readLine();
			}
		}catch(Exception e){
			// Every failure is wrapped in the same type so that the finally block can rethrow it.
			exception = new TortadorIOException(e);
		}catch (Throwable e) {
			exception = new TortadorIOException(e);
		} 
		finally{
			Collector.release(fis);
			Collector.release(out);
			Collector.release(bin);
			
			// Rethrown only after all three streams are released. The method declares no checked
			// exceptions, so TortadorIOException must be unchecked.
			if(exception != null){
				throw (TortadorIOException) exception;
			}
		}
		
		return sb.toString(); 
	}
	
	/**
	 * 파일명 중복 검사
	 * 
	 * @param directory_path
	 * @param file_name
	 * @return
	 */
	public static String getSafeFileName(String directory_path, String file_name){
		String returnValue = file_name;
		
		File checkTarget = new File(directory_path+File.separator+file_name);
		// When no file with this name exists, the name is returned unchanged.
		if(checkTarget.exists()){
			File directory = new File(directory_path);
			
			int recentSeq = 0;
			int currSeq = 0;
			String seq = null;
			
			//findout recent
			FilenameCheckFilter filter = new FilenameCheckFilter(file_name); 
			// Lists the exact name and its "base(n).ext" variants that sit in the same directory.
			String[] existFileNames = directory.list(filter);
			for(int i=0; i<existFileNames.length; i++){
				seq = filter.getSeq(existFileNames[i]);
				
				// The unnumbered original counts as sequence 0.
				if("".equals(seq)){
					seq = "(0)";
				}
				
				// Strips the parentheses, so "(3)" becomes 3.
				currSeq = Integer.parseInt(seq.substring(1, seq.length() - 1));
				if(recentSeq < currSeq){
					recentSeq = currSeq;
				}
			}
			
			recentSeq = recentSeq + 1;
			// If "a.txt" and "a(2).txt" exist, the highest sequence is 2 and "a(3).txt" is
			// returned. A name without an extension, such as "readme", gives "readme(1)".
			returnValue = filter.getFileName() + "(" +recentSeq + ")" + ("".equals(filter.getFileExt())?"":("."+filter.getFileExt()));
		}else{
			returnValue = file_name;
		}
		
		return returnValue;
	}
	
	/**
	 * Splits the requested name at its last dot into a base and an extension, then matches sibling
	 * names against them.
	 */
	static class FilenameCheckFilter implements FilenameFilter{
	
		String fileName;
		String fileExt;
		
		FilenameCheckFilter(String file_name){
			if(file_name.indexOf(".") > -1){		
				int index = file_name.lastIndexOf(".");
				this.fileExt = file_name.substring(index + 1);
				this.fileName = file_name.substring(0, index);
			}else{
				this.fileName = file_name;
				this.fileExt = "";
			}
		}
		
		public String getFileName(){
			return fileName;
		}
		
		public String getFileExt(){
			return fileExt;
		}
		
		/**
		 * Accepts the exact name, where the sequence is empty, or a name whose middle is a
		 * parenthesized number.
		 */
		public boolean accept(File dir, String name) {
			if(name == null){
				return false;
				
			}
			
			String seq = getSeq(name);
			if(seq == null){
				return false;				
			}else if("".equals(seq)){
				return true;
			}

			// "(12)" matches, while "(x)" and "()" fail because at least one digit is required.
			return Pattern.matches("[(][1-9]?[0-9]+[)]", seq);
		}

		public String getSeq(String name){
			if(!name.startsWith(fileName)){
				return null;
			}
			
			String seq = null;
			
			if("".equals(fileExt)){
				seq = name.substring(fileName.length());
			}else{
				if(!name.endsWith(fileExt)){
					return null;
				}
				
				// The trailing -1 drops the dot before the extension. For base "a", extension
				// "txt" and name "a(2).txt", lastIndexOf gives 5, so substring(1, 4) yields "(2)".
				seq = name.substring(fileName.length(), name.lastIndexOf(fileExt)-1);
			}
			
			return seq;
		}
	}
}
