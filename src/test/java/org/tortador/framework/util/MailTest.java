/*
 * Exercises the mail utilities against an in-memory GreenMail SMTP server. The server is started
 * before each test and stopped after it, so every test begins with an empty mailbox. The static
 * EmailUtil.send overloads are checked with one address and with a list of receiver maps,
 * including delivery counts. They must also throw MessagingException without delivering when the
 * host has no server. MultipartEmailSender is built through a helper with SMTP login and two body
 * parts, then sent with no receivers, several, one, and a wrong password.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The mail code sets only mail.smtp.host, so GreenMail listens on port 25 of 127.0.0.1.
 */
public class MailTest {

	/**
	 * Each send below also gets this as its SMTP host, so its mail reaches the server bound here.
	 */
	private static final String HOST = "127.0.0.1";

	private GreenMail greenMail;

	@Before
	public void startSmtp() {
		// A new server each test keeps the received-message counts below starting from zero.
		greenMail = new GreenMail(new ServerSetup(25, HOST, ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	/**
	 * Builds one receiver entry in the form the list overload of EmailUtil.send is given, keyed by
	 * strToEmail and strToName.
	 */
	private static Map<String, String> receiver(String email, String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("strToEmail", email);
		map.put("strToName", name);
		return map;
	}

	@Test
	public void sendToOneAddress() throws Exception {
		EmailUtil.send(HOST, "to@test.org", "받는이", "from@test.org", null, "제목 인사", "<b>안녕</b>");
		MimeMessage[] received = greenMail.getReceivedMessages();
		// One send to one address yields two deliveries. The subject, HTML content type, body and
		// recipient display name are all checked on the first.
		assertEquals(2, received.length);
		MimeMessage message = received[0];
		assertEquals("제목 인사", message.getSubject());
		assertTrue(message.getContentType().toLowerCase().startsWith("text/html"));
		assertEquals("<b>안녕</b>", message.getContent());
		assertEquals("받는이", ((InternetAddress) message.getRecipients(RecipientType.TO)[0]).getPersonal());
		// the second delivery is the sender's BCC copy
		assertNotNull(greenMail.getUserManager().getUserByEmail("from@test.org"));
		try {
			// nothing listens on 127.0.0.2, so a send there must fail and not go to the first host
			EmailUtil.send("127.0.0.2", "to@test.org", "받는이", "from@test.org", null, "제목", "본문");
			fail();
		} catch (MessagingException e) {
			assertEquals(2, greenMail.getReceivedMessages().length);
		}
	}

	@Test
	public void sendToAList() throws Exception {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(receiver("first@test.org", "첫째"));
		list.add(receiver("second@test.org", ""));
		// An empty string is the expected return on success. Two listed receivers give three
		// deliveries: the first listed address goes in TO and the second in CC, and the body
		// arrives as a multipart whose first part is the HTML.
		assertEquals("", EmailUtil.send(HOST, list, "from@test.org", "보낸이", "목록", "<p>본문</p>"));
		assertEquals(3, greenMail.getReceivedMessages().length);
		MimeMessage message = greenMail.getReceivedMessagesForDomain("second@test.org")[0];
		assertEquals("first@test.org", ((InternetAddress) message.getRecipients(RecipientType.TO)[0]).getAddress());
		assertEquals("second@test.org", ((InternetAddress) message.getRecipients(RecipientType.CC)[0]).getAddress());
		assertEquals("<p>본문</p>", ((Multipart) message.getContent()).getBodyPart(0).getContent());
		try {
			// The same list sent to a host with no server must throw and leave the count at three.
			EmailUtil.send("127.0.0.2", list, "from@test.org", "보낸이", "목록", "<p>본문</p>");
			fail();
		} catch (MessagingException e) {
			assertEquals(3, greenMail.getReceivedMessages().length);
		}
	}

	/**
	 * Builds a fresh sender on each call, with SMTP auth as login "user" with the given password,
	 * an HTML body part and a text part named memo.txt. No receivers are added here.
	 */
	private MultipartEmailSender sender(String password) throws Exception {
		MultipartEmailSender sender = new MultipartEmailSender();
		sender.setSmtpHost(HOST);
		sender.setCharSet("UTF-8");
		sender.setSmtpAuth(true);
		sender.setAuth("user", password);
		sender.setFromAddr("user@test.org", "보낸이");
		sender.setSubject("첨부 메일");
		sender.addBody("<p>본문</p>", MultipartEmailSender.getMimeType(MultipartEmailSender.CONTENT_TYPE_HTML, "UTF-8"));
		sender.addBody("첨부 내용", MultipartEmailSender.getMimeType(MultipartEmailSender.CONTENT_TYPE_TEXT, "UTF-8"), "memo.txt");
		return sender;
	}

	@Test
	public void multipartMailWithLogin() throws Exception {
		greenMail.setUser("user@test.org", "user", "secret");
		MultipartEmailSender sender = sender("secret");
		// With no receivers yet, the send is expected to return without error and deliver nothing.
		sender.send();
		assertEquals(0, greenMail.getReceivedMessages().length);

		sender.addReceiptor("one@test.org");
		sender.addReceiptor("two@test.org", "둘");
		sender.send();
		MimeMessage[] received = greenMail.getReceivedMessages();
		// Two receivers give two deliveries, each a two-part multipart whose part 1 carries the
		// memo.txt attachment.
		assertEquals(2, received.length);
		assertEquals("첨부 메일", received[0].getSubject());
		Multipart multipart = (Multipart) received[0].getContent();
		assertEquals(2, multipart.getCount());
		assertEquals("memo.txt", multipart.getBodyPart(1).getFileName());
		assertEquals("첨부 내용", multipart.getBodyPart(1).getContent());

		// a single attachment is still sent as a named part
		sender.clearReceiptors();
		sender.addReceiptor("one@test.org");
		sender.clearBodyPart();
		sender.addBody("첨부 내용", MultipartEmailSender.getMimeType(MultipartEmailSender.CONTENT_TYPE_TEXT, "UTF-8"), "memo.txt");
		sender.send();
		assertEquals("memo.txt", ((Multipart) greenMail.getReceivedMessagesForDomain("one@test.org")[1].getContent()).getBodyPart(0).getFileName());

		// A wrong password must fail login with AuthenticationFailedException, leaving the total
		// at the three earlier deliveries (two plus one).
		sender = sender("wrong");
		sender.addReceiptor("one@test.org");
		try {
			sender.send();
			fail();
		} catch (AuthenticationFailedException e) {
			assertEquals(3, greenMail.getReceivedMessages().length);
		}
	}
}
