/*
 * Loads the message catalogue from a classpath resource into a list of MessageEntity objects, one
 * for each Message element, copying the text of its Name, RO and EN children. The parse is DOM
 * based, so the whole resource is read before any message is built.
 */
package sytevel.common.filesProcessors;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sytevel.common.LoggerRom;
import sytevel.common.entities.MessageEntity;

/**
 * Reads the application's messages from the resource /Messages.xml: one Message element a key,
 * holding Name, RO and EN.
 */
public class XmlFileReader {
	private static final String MESSAGE_FILE = "/Messages.xml";

	public ArrayList<MessageEntity> readAndGetMessageList() {
		ArrayList<MessageEntity> messageList = new ArrayList<MessageEntity>();

		// When the resource can't be opened or parsed, the error is only logged, and the list
		// built up to that point is returned. That list may be empty, but it is never null.
		try (InputStream stream = XmlFileReader.class.getResourceAsStream(MESSAGE_FILE)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			NodeList nodes = document.getElementsByTagName("Message");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);
				MessageEntity message = new MessageEntity();
				message.Name = getText(node, "Name");
				message.ROMessage = getText(node, "RO");
				message.ENMessage = getText(node, "EN");
				messageList.add(message);
			}
		} catch (Exception ex) {
			LoggerRom.LogFile("XmlFileReader", "error", "Fisierul de mesaje nu a putut fi citit: " + ex.getMessage());
		}
		return messageList;
	}

	private String getText(Element node, String tag) {
		NodeList list = node.getElementsByTagName(tag);
		// A missing tag gives an empty string instead of null. When several descendants match,
		// only the first one is read.
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}
}
