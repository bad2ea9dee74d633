package org.tortador.framework.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 이메일 발송대행시스템 
 *
 */
public class MultipartEmailSender {

	private static final String MAIL_SMTP_AUTH = "mail.smtp.auth";
	private static final String MAIL_SMTP_HOST = "mail.smtp.host";
	
	public static final String CONTENT_TYPE_TEXT = "text/plain";
	public static final String CONTENT_TYPE_HTML = "text/html";
	
	// property
	private String strSmtpHost;
	private String strCharSet;
	private boolean debug;
	private boolean smtpAuth;
	private String strAuthUserId;
	private String strAuthPassword;
		
	private SimpleMailAddr fromAddr;
	private List receiptors;
	
	private String strSubject;
	private List bodyParts = new ArrayList();
	
	// Constructor
	public MultipartEmailSender(){
		receiptors = new ArrayList();
	}
	
	/**
	 * SMTP서버 주소 설정
	 * @param strSmtpHost
	 */
	public void setSmtpHost(String strSmtpHost){
		this.strSmtpHost = strSmtpHost;
	}
	
	/**
	 * 메세지 생성시 사용할 문자열 집합 ex)EUC-KR
	 * @param strCharSet
	 */
	public void setCharSet(String strCharSet){
		this.strCharSet = strCharSet;
	}
	
	/**
	 * 디버그 모드 설정
	 * @param debug
	 */
	public void setDebug(boolean debug){
		this.debug = debug;
	}
	
	/**
	 * smtp서버 인증 사용여부 설정
	 * @param smtpAuth
	 */
	public void setSmtpAuth(boolean smtpAuth){
		this.smtpAuth = smtpAuth;
	}
	
	/**
	 * smtp서버 인증시 사용할 사용자 정보 설정
	 * @param strAuthUserId
	 * @param strAuthPassword
	 */
	public void setAuth(String strAuthUserId, String strAuthPassword){
		this.strAuthUserId = strAuthUserId;
		this.strAuthPassword = strAuthPassword;
	}
	
	/**
	 * From 설정 이메일 주소만
	 * @param emailAddr
	 */
	public void setFromAddr(String emailAddr){
		fromAddr = new SimpleMailAddr(emailAddr);
	}
	
	/**
	 * From 설정 이메일과 사용자 이름을 셋팅
	 * @param emailAddr
	 * @param emailNm
	 */
	public void setFromAddr(String emailAddr, String emailNm){
		fromAddr = new SimpleMailAddr(emailAddr, emailNm);
	}
	
	/**
	 * 전신자 전체 삭제
	 */
	public void clearReceiptors(){
		receiptors.clear();
	}
	
	/**
	 * 전신자 등록 (이메일주소만)
	 * @param emailAddr
	 */
	public void addReceiptor(String emailAddr){
		SimpleMailAddr simpleMailAddr = new SimpleMailAddr(emailAddr);
		receiptors.add(simpleMailAddr);
	}
	/**
	 * 전신자 등록 (이메일?사용자 이름)
	 * @param emailAddr
	 * @param emailNm
	 */
	public void addReceiptor(String emailAddr, String emailNm){
		SimpleMailAddr simpleMailAddr = new SimpleMailAddr(emailAddr, emailNm);
		receiptors.add(simpleMailAddr);
	}
	
	/**
	 * 메일의 제목을 지정
	 * @param strSubject
	 */
	public void setSubject(String strSubject){
		this.strSubject = strSubject;
	}
	
	/**
	 * 멀티파트 클리어
	 */
	public void clearBodyPart(){
		bodyParts.clear();
	}
	
	public void addBody(String body, String mimeType) throws MessagingException{
		bodyParts.add(new SimpleBodyPart(body, mimeType));
	}
	
	public void addBody(String body, String mimeType, String filename) throws MessagingException{
		bodyParts.add(new SimpleBodyPart(body, mimeType, filename));
	}
	
	
	// for JavaMail API
	

	/**
	 * 
	 * Mime type을 설정한다.
	 * 
	 * @param contentType	지정할 문서유형(예, text/plain, text/html..)
	 * @param charSet		적용할 CharSet (예, EUC~~~, UTF-8...)
	 * @return
	 */
	public static String getMimeType(String contentType, String charSet){
		return contentType + ";charset=" + charSet;
	}
	
	/**
	 * mime과 첨부파일에 대한 정보를 가진다. 
	 *
	 */
	private class SimpleBodyPart {
		private BodyPart bodyPart = new MimeBodyPart();
		private String body;
		private String mimeType;
		
		@SuppressWarnings("unused")
		private SimpleBodyPart(){
			
		}	
		
		private SimpleBodyPart(String body, String mimeType) throws MessagingException{
			this();
			bodyPart.setContent(body, mimeType);
			this.body = body;
			this.mimeType = mimeType;
		}
		
		private SimpleBodyPart(String body, String mimeType, String fileName) throws MessagingException{
			this();
			bodyPart.setFileName(fileName);
			bodyPart.setContent(body, mimeType);
			this.body = body;
			this.mimeType = mimeType;
		}
		
		public BodyPart getBodyPart(){
			return bodyPart;
		}
	}
	
	
	/**
	 * 사용자의 이메일정보와 사용자 이름을 가진다.
	 * 
	 *
	 */
	private class SimpleMailAddr{
		private String strAddr;
		private String strNm;
		
		// Constructor
		private SimpleMailAddr(String strAddr){
			this.strAddr = strAddr;
			this.strNm = strAddr;
		}
		
		private SimpleMailAddr(String strAddr, String strNm){
			this.strAddr = strAddr;
			this.strNm = strNm;
		}
		
		public String getMailAddress(){
			return strAddr;
		}
		
		public String getUserNm(){
			return strNm;
		}
		
		public InternetAddress getInternetAddress(String charSet) throws UnsupportedEncodingException{
			return new InternetAddress(strAddr, strNm, charSet);
		}
	}
	
	
	/**
	 * E-MAIL을 발송한다.
	 * 
	 * @throws Exception
	 */
	public void send() throws Exception{
		
		if(receiptors.size() == 0){
			return;
		}
		
		Properties props = new Properties();
		props.put(MAIL_SMTP_HOST, strSmtpHost);
		Session session = null;
		
		if(smtpAuth){
			props.put(MAIL_SMTP_AUTH, "true");
			
			//SMTP서버의 인증처리를 위한 Authenticator
			final String smtpAuthId = strAuthUserId;
			final String smtpAuthPw = strAuthPassword;
			Authenticator auth = new Authenticator() {
		        protected PasswordAuthentication getPasswordAuthentication() {
		            return new PasswordAuthentication(smtpAuthId, smtpAuthPw);
		        }
			};
			session = Session.getInstance(props, auth);
		}else{
			session = Session.getInstance(props, null);
		}
		
		if(debug){
			session.setDebug(true);
		}
		
		//메세지 작성
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(fromAddr.getInternetAddress(strCharSet));
		msg.setSubject(strSubject, strCharSet);
		
		Multipart mp = new MimeMultipart();
		
		//파일명이 있는 하나의 파트는 첨부로 보내도록 멀티파트로 구성
		if(bodyParts.size() == 1 && ((SimpleBodyPart)bodyParts.get(0)).getBodyPart().getFileName() == null){
			SimpleBodyPart simpleBodyPart = (SimpleBodyPart)bodyParts.get(0);
			msg.setContent(simpleBodyPart.body, simpleBodyPart.mimeType);
		}else{
			SimpleBodyPart simpleBodyPart = null;
			for(Iterator iter = bodyParts.iterator(); iter.hasNext();){
				simpleBodyPart = (SimpleBodyPart)iter.next();
				if(simpleBodyPart == null){
					continue;
				}
				
				mp.addBodyPart(simpleBodyPart.getBodyPart());
			}
			msg.setContent(mp);
		}
		
		//수신자 등록
		SimpleMailAddr simpleMailAddr = null;
		for(Iterator iter = receiptors.iterator(); iter.hasNext();){
			simpleMailAddr = (SimpleMailAddr)iter.next();
			msg.addRecipient(Message.RecipientType.TO, simpleMailAddr.getInternetAddress(strCharSet));
		}
		Transport.send(msg);
	}
}
