/*
 * Sends one command frame over a LinkLayer and waits for the reply frame. buildAndSendFrame opens
 * the channel and wraps the sequence byte, command id and escaped data between STX and ETX. It
 * then appends a two-digit hex XOR checksum and, when a communication key is set, an eight-digit
 * hex hash of that key. waitAndAssembleResponse polls the link every 10 ms and feeds the bytes
 * through a state machine (STX, seq, 16 status bytes, 2 command bytes, unescaped data, ETX, 2 CRC
 * characters). It stops when a reply with a matching checksum arrives or when the frame's timeout
 * passes. The parser state and the send buffer are instance fields, and the sequence counter is
 * static and shared by every instance.
 */
package calnetro.communication;

import java.nio.charset.Charset;
import java.util.Date;

import calnetro.containers.LinkSettingsContainer;

public class TransportLayer {
   
        int SEND_BUFFER_SIZE = 0x1000;
        int RECV_BUFFER_SIZE = 0x1000;
       
        /**
         * Static, so the sequence keeps counting across all TransportLayer instances. It cycles
         * 1..9 and then back to 0.
         */
        static byte crtSendBinSeq = 0;
        
        LinkLayer link;
        LinkSettingsContainer linkParams;
        /**
         * Reset to RCV_WAIT_STX when a new wait starts.
         */
        RCV_STATE rcvState = RCV_STATE.RCV_WAIT_STX;
        /**
         * XOR of every reply byte after STX up to and including ETX, with ESC bytes and escaped
         * bytes counted as received.
         */
        byte rcvCalcCrc;
    
	final byte STX =	(byte) 0x02;
	final byte ETX = 	(byte) 0x03;
	final byte ESC =	(byte) 0x1B;

	final byte ESCAPED_STX =	(byte) (0x80 | STX);	// 0x82
	final byte ESCAPED_ETX =	(byte) (0x80 | ETX);	// 0x83
	final byte ESCAPED_ESC =	(byte) (0x80 | ESC);	// 0x9B
      
        /**
         * Position inside the current fixed-size field (status, command id or CRC). It is reset to
         * 0 at the start of each field.
         */
        int crtRcvIndex;
        
        byte[] sendBuffer = new byte[SEND_BUFFER_SIZE];
        /**
         * US-ASCII bytes of the communication key. When null, frames end with only the two CRC
         * characters.
         */
        byte[] comKey;
       
        enum RCV_STATE { 
         RCV_WAIT_STX,
         RCV_WAIT_SEQ,
         RCV_WAIT_STATUS,
         RCV_WAIT_CMD,
         RCV_WAIT_DATA,
         RCV_WAIT_ESCAPED_DATA,
         RCV_WAIT_CRC,
        }
        
        public TransportLayer(LinkSettingsContainer linkParams) {
            
           if(linkParams.communicationKey != null) comKey = linkParams.communicationKey.getBytes(Charset.forName("US-ASCII"));
           
           link = new LinkLayer(linkParams);
           this.linkParams = linkParams;
              
        }
        
        // One request and its reply at a time: the worker, the windows' status timer and the
        // console share the printer, and interleaved frames break the sequence.
        public synchronized MC_REC_FRAME SendCommandToFiscalPrinter (MC_SEND_FRAME sendFrame) {
            
            // A channel that could not be opened is reported the same way as a reply that never
            // came: an empty frame with recTimedout set.
            if (buildAndSendFrame(sendFrame)) {
                return waitAndAssembleResponse(sendFrame);
            } else {
                MC_REC_FRAME timeoutRecFrame = new MC_REC_FRAME(0);
                timeoutRecFrame.recTimedout = true;
                
                return timeoutRecFrame;
            }
            
        }
        
        public void Dispose() {
            link.Dispose();
        }
        
        boolean buildAndSendFrame(MC_SEND_FRAME sendFrame) {
          
          int crtIndex = 0;
          byte crcBin = 0;
          boolean opResult = true;
          
          // The channel is opened before every frame. For TCP this does nothing once connected;
          // for serial it reopens the port that the previous reply closed.
          if (!link.openChannel()) return false;
          
          // Construct the frame
          
          // STX
          sendBuffer[crtIndex++] = STX;
          // FRAME BINARY SEQUENCE ('0' - '9')
          crtSendBinSeq = (byte) ((crtSendBinSeq +1) % 10);
          // Example: when the counter wraps from 9 to 0, the sequence byte is '0' (0x30). The
          // first frame after start-up gets '1'.
          byte sequence = (byte) (crtSendBinSeq + '0');
          sendFrame.seq = sequence;
          sendBuffer[crtIndex++] = sequence;
          
          // COMMAND IDENTIFIER
          System.arraycopy(sendFrame.cmdId, 0, sendBuffer, crtIndex, sendFrame.cmdId.length);
          crtIndex += sendFrame.cmdId.length;
          
          // DATA
          for (int i=0; i < sendFrame.data.length; i++) {
          
          // STX, ETX and ESC each become two bytes: ESC, then the same byte with bit 7 set. For
          // example, a data byte 0x02 is sent as 0x1B 0x82, so raw STX and ETX mark only the frame
          // edges.
          switch (sendFrame.data[i]) {
            // Escaped STX
            case STX:
                sendBuffer[crtIndex++] = ESC;
                sendBuffer[crtIndex++] = ESCAPED_STX;
                break;

            // Escaped ETX
            case ETX:
              sendBuffer[crtIndex++] = ESC;
              sendBuffer[crtIndex++] = ESCAPED_ETX;
              break;

            // Escaped ESC
            case ESC:
              sendBuffer[crtIndex++] = ESC;
              sendBuffer[crtIndex++] = ESCAPED_ESC;
              break;
            
              // Simple char. No escaping needed
            default:
              sendBuffer[crtIndex++] = sendFrame.data[i];
              break;
          }
         }
          
         // ETX
          sendBuffer[crtIndex++] = ETX;
          
         // CRC in hex, followed by the FNV hash of the communication key in hex
          
             
          String frameKey = "";
          if (comKey != null) frameKey = String.format("%08X", fnv_hash(comKey));
          
          // The checksum is the XOR of sendBuffer[1..crtIndex-1], which is everything after STX
          // through ETX in escaped form. Example: seq 0x31, command bytes 0x41 0x42, no data and
          // ETX 0x03 give 0x31^0x41^0x42^0x03 = 0x31, sent as "31".
          crcBin = calculateCRC(sendBuffer, crtIndex);
          // %02X on a byte prints its unsigned value, so a negative byte such as (byte)0x9B still
          // becomes the two characters "9B".
          String crcAux = String.format("%02X", crcBin);
       
          crcAux += frameKey;
          
          byte[] crcStr = crcAux.getBytes(Charset.forName("US-ASCII")); 
          
          System.arraycopy(crcStr, 0, sendBuffer, crtIndex, crcStr.length);
          crtIndex += crcStr.length;
          
        // send the frame
        try {
            
          link.Write(sendBuffer, 0, crtIndex);
          
          // an extra byte follows frames whose length is a multiple of 64
          if (crtIndex % 64 == 0) {
              // crtIndex here is the full frame length including the CRC and key characters. A 64-
              // or 128-byte frame, for example, is followed by one 'X'.
              link.Write(new byte[] {'X'}, 0, 1);
          }
          
        } catch (Exception ex) {
         
        }
          
          // True whenever the channel opened. Write failures never show up here, because LinkLayer
          // swallows them.
          return opResult;
        
        }
        
        /**
         * Each pass reads up to 2048 bytes and runs each one through the state machine. It then
         * checks the timeout and sleeps 10 ms. The loop ends when a frame passes the CRC check or
         * time runs out, and the frame is returned as parsed so far.
         */
        MC_REC_FRAME waitAndAssembleResponse(MC_SEND_FRAME sendFrame) {
            
          long timeDifference;
          Date frameSendStart = new Date();
                
          byte[] recBuffer = new byte[2048];
          MC_REC_FRAME mcRcvFrame = new MC_REC_FRAME(RECV_BUFFER_SIZE);
          mcRcvFrame.recTimedout = false;
          // The state restarts at STX so that leftovers from an earlier, abandoned reply do not
          // leak into this one.
          rcvState = RCV_STATE.RCV_WAIT_STX;
          
          boolean frameReceived = false;
          // Records the sequence byte that was sent beside the reply's own seq. Nothing in this
          // method compares the two.
          mcRcvFrame.sendSeq = sendFrame.seq;
              
          do {
           
         
          // Read returns 0 when nothing is waiting, so the inner loop is skipped and only the
          // timeout check runs.
          int recLen = link.Read(recBuffer, 0, 2048);
          
          int crtIndex = 0;
          
          while (recLen > 0) {
            
            // The byte widens to a sign-extended int, as do the byte constants it is compared
            // with. For example, 0x82 is -126 on both sides.
            int crtChar = recBuffer[crtIndex];
	    
            switch (rcvState)
              {

              // Wait for STX
              case RCV_WAIT_STX:
                // Anything before STX is ignored, such as noise or a padding byte. STX itself is
                // not part of the checksum.
                if (crtChar == STX)
                {
                  crtRcvIndex = 0;
                  rcvState = RCV_STATE.RCV_WAIT_SEQ;
                  rcvCalcCrc = 0;
                  
                  break;
                }
                break;

              case RCV_WAIT_SEQ:
                rcvCalcCrc ^= (byte)crtChar;
                mcRcvFrame.seq = (byte) crtChar;
                // Status is always exactly 16 bytes, because the reply carries no length field for
                // it.
                mcRcvFrame.status = new byte[16];
	        rcvState = RCV_STATE.RCV_WAIT_STATUS;
                break;

              case RCV_WAIT_STATUS:
                rcvCalcCrc ^= (byte)crtChar;
                mcRcvFrame.status[crtRcvIndex++] = (byte) crtChar;
                if (crtRcvIndex >= mcRcvFrame.status.length)
                {
                  // OK we have the status
                  mcRcvFrame.cmdId = new byte[2];
                  crtRcvIndex = 0;
                  rcvState = RCV_STATE.RCV_WAIT_CMD;
                  break;
                }
                break;

              case RCV_WAIT_CMD:
                rcvCalcCrc ^= (byte)crtChar;
                mcRcvFrame.cmdId[crtRcvIndex++] = (byte) crtChar;
                if (crtRcvIndex >= mcRcvFrame.cmdId.length)
                {
                  // OK we have the cmdid
                  mcRcvFrame.dataLen = 0;
                  crtRcvIndex = 0;
                  rcvState = RCV_STATE.RCV_WAIT_DATA;
                  break;
                }
                break;


              case RCV_WAIT_DATA:
                rcvCalcCrc ^= (byte)crtChar;
	        switch (crtChar)
                {
                  // ETX was already XORed in above, so the checksum covers ETX, as it does when
                  // sending.
                  case ETX:
	            mcRcvFrame.rcvCrc = new byte[2];
	            rcvState = RCV_STATE.RCV_WAIT_CRC;
	            break;

	          // ESC is XORed into the checksum as well and only marks the next byte.
	          case ESC:
	            rcvState = RCV_STATE.RCV_WAIT_ESCAPED_DATA;
	            break;
	        
                  default:
	            mcRcvFrame.data[mcRcvFrame.dataLen++] = (byte) crtChar;
                    // When data fills all RECV_BUFFER_SIZE (0x1000) slots, the frame is dropped
                    // and the parser waits for a new STX.
                    if (mcRcvFrame.dataLen >= mcRcvFrame.data.length) rcvState = RCV_STATE.RCV_WAIT_STX;	            
                    break;
               }
	       break;

              case RCV_WAIT_ESCAPED_DATA:
	         rcvState = RCV_STATE.RCV_WAIT_DATA;
                 // Only 0x82, 0x83 and 0x9B are accepted after ESC. Any other byte drops the frame
                 // without being XORed in.
                 if ((crtChar == ESCAPED_ESC) || (crtChar == ESCAPED_ETX) || (crtChar == ESCAPED_STX))
		  {
	            rcvCalcCrc ^=  (byte) crtChar;
                    // Subtracting 0x80 clears bit 7. For example, 0x82 is -126 as an int, -126 -
                    // 128 = -254, and the byte cast keeps 0x02.
                    mcRcvFrame.data[mcRcvFrame.dataLen++] = (byte) (crtChar - 0x80);
		    
                    if (mcRcvFrame.dataLen >= mcRcvFrame.data.length) rcvState = RCV_STATE.RCV_WAIT_STX;
                    break;
                  }
	          else
                  {
	            rcvState = RCV_STATE.RCV_WAIT_STX;
                  }
                  break;
                
              case RCV_WAIT_CRC:
	        // The two CRC characters are raw ASCII and are not part of the checksum. No key hash
	        // is expected in the reply.
	        mcRcvFrame.rcvCrc[crtRcvIndex++] = (byte) crtChar;
                
                if (crtRcvIndex >= mcRcvFrame.rcvCrc.length)
                {
                  // make the comparison

	          // transform data into a string
                  String crcRec = new String (mcRcvFrame.rcvCrc, Charset.forName("US-ASCII"));
                  
                  // Non-hex characters throw NumberFormatException, and the frame is then
                  // treated as a mismatch.
                  int recBinCrc;
                  try {
                      // Parsed as hex: "9B" gives 155, which the byte cast below turns into -101
                      // to match the signed rcvCalcCrc.
                      recBinCrc = Integer.valueOf(crcRec, 16);
                  } catch (NumberFormatException ex) {
                      // the complement never matches, so the frame is discarded
                      recBinCrc = ~rcvCalcCrc;
                  }
                  
	          if ((byte)recBinCrc == rcvCalcCrc) {
                  
                    frameReceived = true;
                  
                    // An optional pause, then closeChannel. For serial this closes the port with
                    // its own configured pauses; for TCP it does nothing.
                    if (linkParams.waitTimeBeforePortClose > 0) {
                        try {
                            Thread.sleep(linkParams.waitTimeBeforePortClose);
                        } catch (Exception ex) {
                        }
                    }
                  
                    link.closeChannel();
                  }
                  
	          // The parser goes back to STX after both a match and a mismatch. After a mismatch
	          // the loop keeps reading for another frame until the timeout.
	          rcvState = RCV_STATE.RCV_WAIT_STX;
                  break;
                }
	        break;
              
              default:
                rcvState = RCV_STATE.RCV_WAIT_STX;
                break;
              }
            
               recLen--;
               crtIndex++;
          }
           
            Date ts = new Date();
            timeDifference = ts.getTime() - frameSendStart.getTime();
            
            // timed out
            if ((timeDifference / 1000) > sendFrame.TIMEOUT()) {
                
                // This check is >= 0, unlike the > 0 checks elsewhere, and a zero sleep returns at
                // once.
                if (linkParams.waitTimeBeforePortClose >= 0) {
                    
                    try {
                    Thread.sleep(linkParams.waitTimeBeforePortClose);
                    } catch (Exception ex) {
                    }
                 }
   
                // TCP drops and replaces the socket so the next command reconnects. Serial closes
                // the port.
                link.forceCloseChannel();
                
                mcRcvFrame.recTimedout = true;
                
                break;
            }
            
            // sleep 0,01 sec then go for the next read...
            try {
                Thread.sleep(10);
            } catch (Exception ex) {

            }
            
            } while (!frameReceived);
          
            // This pause applies after both success and timeout.
            if (linkParams.waitTimeAfterPortClose > 0) {
                    
                    try {
                    Thread.sleep(linkParams.waitTimeAfterPortClose);
                    } catch (Exception ex) {
                    }
            }
          
            return mcRcvFrame;
            
        }
        
        
        
        /**
         * XOR of the whole array, or 0 for null or empty.
         */
        private static byte calculateCRC(byte[] data) 
        {
            byte crc = 0x00; // initial value
            if (data != null) {
               
                for (int i = 0; i < data.length; i++) crc ^= data[i];
            }
             
            return crc;
        }
        
        /**
         * Starts at index 1 to leave out the leading STX, and covers indexes 1..dataLen-1.
         */
        private static byte calculateCRC(byte[] data, int dataLen) 
        {
            byte crc = 0x00; // initial value
            if (data != null) {
               
                for (int i = 1; i < dataLen; i++) crc ^= data[i];
            }
             
            return crc;
        }
        
        /**
         * Starts at 0, and for each byte multiplies by 0x01000193 and then XORs the byte in,
         * wrapping in 32 bits. Bytes above 0x7F would XOR in sign-extended, but US-ASCII encoding
         * yields none.
         */
        private static int fnv_hash(byte[] key)
        {
         int h = 0;
         int i = 0;

         while(i < key.length) {
          h *= 0x01000193;
          h ^= key[i];
          i += 1;
         }

         return h;
        }
}
