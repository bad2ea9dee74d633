/*
 * Sends one HTML message per call through the given SMTP host, with names, subject and body in
 * EUC-KR, and blind-copies the sender. The first send addresses a single recipient. The second
 * takes a list of maps with strToEmail and strToName keys, puts the first entry in To and the rest
 * in Cc, and returns the entries whose address could not be built, one name-email pair per line.
 * Each call builds its own Session and message, and a failure in Transport.send is thrown to the
 * caller.
 */
package org.tortador.framework.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailUtil {

    public static void send(String smtpServer, String toEmail, String toName, String fromEmail, String fromName,
            String title, String htmlStr) throws Exception {

        Session session = null;

        // An empty or null name falls back to the address.
        if ("".equals(toName) || toName == null)
            toName = toEmail;
        if ("".equals(fromName) || fromName == null)
            fromName = fromEmail;

        Properties props = new Properties();
        props.put("mail.smtp.host", smtpServer);

        // a new session per call, so each call uses its own SMTP host
        session = Session.getInstance(props, null);

        MimeMessage mimeMsg = new MimeMessage(session);

        mimeMsg.setFrom(new InternetAddress(fromEmail, fromName, "EUC-KR"));

        mimeMsg.setSubject(title, "EUC-KR");

        mimeMsg.setContent(htmlStr, "text/html;charset=euc-kr");

        mimeMsg.setRecipient(Message.RecipientType.TO, new InternetAddress(toEmail, toName, "EUC-KR"));
        mimeMsg.setRecipient(Message.RecipientType.BCC, new InternetAddress(fromEmail, fromName, "EUC-KR"));

        Transport.send(mimeMsg);
    }


    public static String send(String smtpServer, Object toEmail, String fromEmail, String fromName, String title,
            String htmlStr) throws Exception {

        Session session = null;
        String strToEmail = null;
        String strToName = null;

        StringBuffer errSb = new StringBuffer();

        // toEmail must be an ArrayList of Maps, or the casts throw ClassCastException.
        ArrayList receiverList = (ArrayList)toEmail;
		Map oMap = null;

        if ("".equals(fromName) || fromName == null)
            fromName = fromEmail;

        Properties props = new Properties();
        props.put("mail.smtp.host", smtpServer);

        session = Session.getInstance(props, null);

        MimeMessage mimeMsg = new MimeMessage(session);

        mimeMsg.setFrom(new InternetAddress(fromEmail, fromName, "EUC-KR"));

        mimeMsg.setSubject(title, "EUC-KR");

        // Unlike the first send, here the body goes inside a one-part multipart.
        MimeBodyPart mbp = new MimeBodyPart();
        mbp.setContent(htmlStr, "text/html; charset=euc-kr");

        Multipart mp = new MimeMultipart();
        mp.addBodyPart(mbp);
        mimeMsg.setContent(mp);

        if (receiverList.size() > 0) {
            oMap = (Map)receiverList.get(0);
            strToEmail = (String) oMap.get("strToEmail");
            strToName = (String) oMap.get("strToName");

            // Only the header uses this fallback; the error line below keeps the name as read.
            if ("".equals(strToName) || strToName == null)
                strToName = strToEmail;

        }

        try {
            mimeMsg.setRecipient(Message.RecipientType.TO, new InternetAddress(strToEmail, strToName,
                    "EUC-KR"));
        } catch (Exception e) {
            // A bad first address is recorded, and the message goes on without a To recipient.
            errSb.append(strToName + "-" + strToEmail + "\n");
        }

        // Slot i-1 holds list entry i, so four entries give three Cc slots for entries 1 to 3.
        InternetAddress[] ia = new InternetAddress[receiverList.size() - 1];
        for (int i = 1; i < receiverList.size(); i++) {

            oMap = (Map)receiverList.get(i);
            strToEmail = (String) oMap.get("strToEmail");
            strToName = (String) oMap.get("strToName");

            String displayName = strToName;
            if ("".equals(strToName) || strToName == null)
                displayName = strToEmail;
            try {
            	ia[i - 1] = new InternetAddress(strToEmail, displayName, "EUC-KR");

            } catch (Exception e) {
                // The failed entry is recorded with its name as read, which may be empty.
                errSb.append(strToName + "-" + strToEmail + "\n");
            }
        }

        if (ia != null) {
            mimeMsg.setRecipients(Message.RecipientType.CC, ia);
        }

        mimeMsg.setRecipient(Message.RecipientType.BCC, new InternetAddress(fromEmail, fromName, "EUC-KR"));
        Transport.send(mimeMsg);

        // Empty when every address was built.
        return errSb.toString();
    }

}
