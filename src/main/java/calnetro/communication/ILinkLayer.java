/*
 * Byte-channel contract that a transport uses to open, query, read, write and close one link.
 */
package calnetro.communication;

public interface ILinkLayer {
   
    boolean openChannel();
    void closeChannel();
    void forceCloseChannel();
    boolean IsOpen();
    int BytesToRead();
    int Read(byte[] recBuffer, int offset, int count);
    void Write(byte[] sendBuffer, int offset, int count);
     
}
