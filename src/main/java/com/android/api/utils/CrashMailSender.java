/*
 * Builds a crash-report email and sends it over SMTP with JavaMail. Each static entry point
 * creates an instance, configures the session, the sender credentials, the recipients, the subject
 * and body and an optional attachment, then calls sendEmail. setProperties must run first because
 * it creates the session, message and multipart that the other setters fill, and setSelfInfo must
 * come before setMessage because the From address uses mAccount. sendEmail connects, then waits on
 * mLock for the opened or disconnected callback to set mIsOpened, and sends only if the connection
 * opened.
 */
package com.android.api.utils;

import android.content.Context;

import com.android.api.utils.android.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;
import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class CrashMailSender implements ConnectionListener, TransportListener {

    private static final String TAG = CrashMailSender.class.getName();

    public static final String CONTENT_NAME = "content.eml";
    public static final String CONTENT_ID = "Content-ID";   // 邮件头
    public static final String TEXT_HTML = "text/html;charset=utf-8";   // HTML格式的邮件消息
    public static final String TEXT_PLAIN = "text/plain;charset=utf-8"; // 标准文本消息格式
    public static final String MAIL_TITLE = "RCS Crash Report";   // 邮箱标题
    public static final String DEFAULT_CONTENT = "以下为TeaTalk项目的Crash Log，请认领，谢谢！";
    public static final String ADDR_SPLIT = ":";
    public static final String DIR = "temp/mail/";

    /**
     * Monitor that sendEmail waits on after connecting and that the connection and delivery
     * callbacks notify.
     */
    private final Object mLock = new Object();


    private Message message;
    private Session session;
    private Properties properties;
    private MimeMultipart multipart;
    private Transport transport;

    private String mAccount;
    private String mPassword;
    private String mHost;
    /**
     * Set true by opened and false by closed or disconnected; sendEmail reads it after its wait to
     * decide whether to send.
     */
    private boolean mIsOpened;
    private boolean mIsMessageSendOk;

	/**
	 * Instances are created only by the static sendCrashMail methods, which perform the setup in
	 * the required order.
	 */
	private CrashMailSender() {

	}

    /**
     * Sends content to one address and shows a toast with the result; ctx is used only for the
     * toast. Any exception during setup or sending is printed and no toast appears.
     */
    public static void sendCrashMail(Context ctx, String email, String content) {
        try {
            CrashMailSender csm = new CrashMailSender();
            csm.setProperties(CrashMailSender.SMTP_ADDRESS, "25");
            csm.setSelfInfo(MAIL_ACCOUNT, MAIL_PWD);
            String[] email_num = new String[1];
            email_num[0] = email;
            csm.setReceiver(email_num);
            // The body is the fixed default text, a blank line, then the caller's content.
            csm.setMessage(CrashMailSender.MAIL_TITLE, DEFAULT_CONTENT + "\n\n" + content);
            boolean isok = csm.sendEmail();
            if (isok) {
                ToastUtils.showShortToast(ctx, "Send Success");
            } else {
                ToastUtils.showShortToast(ctx, "Send Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends to the fixed MAIL_RECEIVER list, shows no toast, and ignores the boolean result of
     * sendEmail.
     */
    public static void sendCrashMail(String file) {
        try {
            CrashMailSender csm = new CrashMailSender();
            csm.setProperties(CrashMailSender.SMTP_ADDRESS, "25");
            csm.setSelfInfo(MAIL_ACCOUNT, MAIL_PWD);
            csm.setReceiver(CrashMailSender.MAIL_RECEIVER);
            csm.setMessage(CrashMailSender.MAIL_TITLE, DEFAULT_CONTENT);
            // A null path sends the message with the text part only.
            if (null != file) {
                csm.addAttachment(file);
            }
            csm.sendEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this again would replace the session, message and multipart, discarding any
     * recipients and parts set earlier.
     */
    private void setProperties(String host, String post) {
        properties = new Properties();
        mHost = host;
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.post", post);
        properties.put("mail.smtp.auth", true);
        // getInstance builds a new session for these properties on each call instead of sharing
        // the default session.
        session = Session.getInstance(properties);
        message = new MimeMessage(session);
        multipart = new MimeMultipart("mixed");
    }

    private void setSelfInfo(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    public void setReceiver(String[] receiver) throws MessagingException {
        // Each string is parsed by InternetAddress, so one invalid address throws AddressException
        // before any recipient is set. An empty array sets no recipients.
        Address[] address = new InternetAddress[receiver.length];
        for (int i = 0; i < receiver.length; i++) {
            address[i] = new InternetAddress(receiver[i]);
        }
        message.setRecipients(Message.RecipientType.TO, address);
    }

    public void setMessage(String title,
                           String content
    ) throws AddressException, MessagingException {
        message.setFrom(new InternetAddress(mAccount));
        message.setSubject(title);

        MimeBodyPart contentMultipart = new MimeBodyPart();
        // The plain-text UTF-8 part is added first, so it precedes any attachment added later in
        // the mixed multipart.
        contentMultipart.setContent(content, CrashMailSender.TEXT_PLAIN);

        MimeBodyPart contentHtml = new MimeBodyPart();
        contentHtml.setContent(content, CrashMailSender.TEXT_HTML);
        multipart.addBodyPart(contentMultipart);
    }

    /**
     * The file name is encoded with encodeText so non-ASCII names can be carried in MIME headers.
     * The data source reads the file's contents when the message is written out during sending.
     */
    public void addAttachment(String filePath)
            throws MessagingException, UnsupportedEncodingException {
        File file = new File(filePath);
        FileDataSource fileDataSource = new FileDataSource(file);
        DataHandler dataHandler = new DataHandler(fileDataSource);
        MimeBodyPart attachmentBodyPart = new MimeBodyPart();
        attachmentBodyPart.setDataHandler(dataHandler);
        attachmentBodyPart.setFileName(MimeUtility
                .encodeText(fileDataSource.getName()));
        multipart.addBodyPart(attachmentBodyPart);
    }

    /**
     * Same as addAttachment, plus a Content-ID header built from mapUrl, which lets an HTML part
     * refer to the image with a cid: reference.
     */
    public void addImgContent(String mapUrl, String filePath)
            throws MessagingException, UnsupportedEncodingException {
        File file = new File(filePath);
        FileDataSource fileDataSource = new FileDataSource(file);
        DataHandler dataHandler = new DataHandler(fileDataSource);
        MimeBodyPart imgBodyPart = new MimeBodyPart();
        imgBodyPart.setDataHandler(dataHandler);
        imgBodyPart.setFileName(MimeUtility
                .encodeText(fileDataSource.getName()));
        imgBodyPart.setHeader(CrashMailSender.CONTENT_ID,
                MimeUtility.encodeText(mapUrl));
        multipart.addBodyPart(imgBodyPart);
    }

    public boolean sendEmail() throws MessagingException {
        try {
            // saveChanges updates the message headers after the multipart is set as content and
            // before it is sent.
            message.setSentDate(new Date());
            message.setContent(multipart);
            message.saveChanges();
            // JavaMail delivers connection events on its own event thread, so the result of
            // connect is learned through the opened and disconnected callbacks.
            transport = session.getTransport("smtp");
            transport.addConnectionListener(this);
            transport.addTransportListener(this);
            FinLog.e(TAG, "start to connect");
            // connect runs while holding mLock, and the callbacks need that lock to notify, so a
            // notify cannot fire before wait has released the lock. If no callback arrives within
            // 6000 ms the wait ends anyway; an interrupt is printed and the method continues.
            synchronized (mLock) {
                transport.connect(mHost, mAccount, mPassword);
                try {
                    mLock.wait(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            FinLog.e(TAG, "start to connect after");
            // Without the opened callback no send is attempted; the transport is closed and the
            // flag keeps its current value.
            if (mIsOpened) {
                transport.sendMessage(message, message.getAllRecipients());
                mIsMessageSendOk = true;
            }
            // Closing the transport triggers the closed callback, which resets mIsOpened.
            transport.close();
        } catch (MessagingException e) {
            e.printStackTrace();
            mIsMessageSendOk = false;
        }
        // The result is true once sendMessage has returned without throwing. Otherwise the value
        // stays false, as it is on a new instance.
        return mIsMessageSendOk;
    }

    @Override
    public void closed(ConnectionEvent e) {
        FinLog.e(TAG, "closed");
        mIsOpened = false;
    }

    @Override
    public void disconnected(ConnectionEvent e) {
        FinLog.e(TAG, "disconnected");
        mIsOpened = false;
        synchronized (mLock) {
            // Wakes sendEmail before its 6-second timeout when the connection drops, and mIsOpened
            // is false by then.
            mLock.notify();
        }
    }

    @Override
    public void opened(ConnectionEvent arg0) {
        FinLog.e(TAG, "opened");
        mIsOpened = true;
        synchronized (mLock) {
            // Wakes sendEmail early once the connection is open, so it can send without waiting
            // out the full timeout.
            mLock.notify();
        }
    }

    @Override
    public void messageDelivered(TransportEvent arg0) {
        FinLog.e(TAG, "messageDelivered");
        // The delivery callbacks run on the event thread and can change the flag after sendEmail
        // has returned it.
        mIsMessageSendOk = true;
        synchronized (mLock) {
            mLock.notify();
        }
    }

    @Override
    public void messageNotDelivered(TransportEvent arg0) {
        FinLog.e(TAG, "messageNotDelivered");
        mIsMessageSendOk = false;
    }

    @Override
    public void messagePartiallyDelivered(TransportEvent arg0) {
        FinLog.e(TAG, "messagePartiallyDelivered");
        // Partial delivery counts as a failure, the same as no delivery.
        mIsMessageSendOk = false;
    }

    /**
     * Host and credentials shared by both static entry points.
     */
    private static final String SMTP_ADDRESS = "smtp.163.com";
    private static final String SMTP_PORT = "25";

    private static final String MAIL_ACCOUNT = "crash.reporter@mail.example";
    private static final String MAIL_PWD = "YOUR_MAIL_PASSWORD";


    /**
     * The default recipient list holds only the sender's own account.
     */
    public static final String[] MAIL_RECEIVER = {
            MAIL_ACCOUNT
    };
}
