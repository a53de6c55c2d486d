/*
 * Loads message entries from an XML reader into one shared static list, then looks up a message's
 * text by name, picking the ROMessage or the ENMessage field according to Config.defErrorLang.
 */
package sytevel.common.messaging;

import java.util.ArrayList;

import sytevel.common.Config;
import sytevel.common.entities.MessageEntity;
import sytevel.common.filesProcessors.XmlFileReader;

public class Messages {

	public static ArrayList<MessageEntity> messageList = new ArrayList<MessageEntity>();
	
	public static void ReadAssetMessageFile(){

		XmlFileReader rf = new XmlFileReader();
		messageList = rf.readAndGetMessageList();
	}
	
	public static String getMsg(String Name){

		String retValue = "";
		
		for(int i=0;i< messageList.size();i++){
	
			if(messageList.get(i).Name.toString().equals(Name)){
				
				if (Config.defErrorLang == 0)
					retValue = messageList.get(i).ROMessage.toString();
				else
					retValue = messageList.get(i).ENMessage.toString();
				break;
			}
		}
		
		// Returns "" when no entry matches, including before ReadAssetMessageFile has run, and
		// Messanger.showErrMessage then shows nothing.
		return retValue;
	}

}
