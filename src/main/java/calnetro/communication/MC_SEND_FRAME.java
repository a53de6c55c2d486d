/*
 * Describes one request: command id, raw data, the sequence byte that TransportLayer fills in, and
 * the reply timeout in seconds, which defaults to 10 and is 20 when extended.
 */
package calnetro.communication;

public class MC_SEND_FRAME {
      
        int EXTENDED_REC_TIMEOUT = 20;
        int DEFAULT_REC_TIMEOUT = 10;
        
        public byte seq;
        public byte[] cmdId;
        public byte[] data;
        
        int timeout = DEFAULT_REC_TIMEOUT;
       
        public int TIMEOUT() {
            
            return timeout;
        }
        
        public void SetExtendedTimeout () {
            timeout = EXTENDED_REC_TIMEOUT;
        }
        
        public void setCustomTimeout(int timeout) {
           
           // Values outside 1..20 are ignored and the previous timeout is kept.
           if ((timeout > 0) && (timeout < 21)) {
               this.timeout = timeout;
           }
        }
}
