/*
 * Holds one parsed reply: the sequence byte sent and the one received, 16 status bytes, command
 * id, data filled up to dataLen, the received CRC characters and a timeout flag.
 */
package calnetro.communication;

public class MC_REC_FRAME {

        public byte sendSeq = 0;
        public byte[] status;
        public byte[] data;
        public byte seq = 0;
        public byte[] cmdId = null;
        public int dataLen;
        public byte[] rcvCrc = null;
        public boolean recTimedout;
        
        public MC_REC_FRAME(int bufferSize) {
            status = null;
            data = new byte[bufferSize];
            dataLen = 0;
            recTimedout = false;
        }
}
