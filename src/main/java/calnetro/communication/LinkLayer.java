/*
 * Implements the byte channel over either a TCP socket or a serial port, chosen once from the
 * settings' LinkType. Each interface method switches on that type and forwards to a TCP or serial
 * variant, so only the matching field, myTcpClient or serialPort, is created by the constructor
 * and used afterwards. Socket and port errors are swallowed: reads report 0, writes are dropped
 * without notice and opens return false. The TCP side keeps its connection across closeChannel
 * calls and tears it down only in forceCloseChannel, while the serial side closes the port on
 * every close, with configurable pauses around it.
 */
package calnetro.communication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import jssc.SerialPort;

import calnetro.containers.LinkSettingsContainer;

public class LinkLayer implements ILinkLayer {

    LinkSettingsContainer LinkSettings;
     
    SerialPort serialPort;

    Socket myTcpClient;
       
    /**
     * Only creates the socket or port object, and nothing connects until openChannel. If the
     * SerialPort constructor throws, serialPort stays null.
     */
    public LinkLayer(LinkSettingsContainer linkSettings) {
        
        this.LinkSettings = linkSettings;
       
        switch (LinkSettings.LinkType) {
            
            case LINK_ETHERNET:
                myTcpClient = new Socket();
                break;
                
            case LINK_SERIAL:
            {
                try {
                    serialPort = new SerialPort(linkSettings.comPortName);
                } catch (Exception ex) {
                    return;
                }
            }
            break;
        }
              
    }

    boolean openChannelSerial() {
       
        // An already open port counts as success, so calling openChannel before every command
        // leaves an open port as it is.
        if (!serialPort.isOpened()) {

            try {
                serialPort.openPort();
                    
            } catch (Exception ex) {
                return false;
            }
        }
       
        return true;
    }

    void closeChannelSerial() {

        // Values of zero or less skip the pause. Positive values are milliseconds passed to
        // Thread.sleep.
        if (LinkSettings.waitTimeBeforePortClose > 0) {
            try {
                Thread.sleep(LinkSettings.waitTimeBeforePortClose);
            } catch (Exception ex) {
            }
        }

        // Close errors are ignored so that the after-close pause still runs.
        try {
            serialPort.closePort();
        } catch (Exception ex) {
        }
            
        if (LinkSettings.waitTimeAfterPortClose > 0) {
            try {
                Thread.sleep(LinkSettings.waitTimeAfterPortClose);
            } catch (Exception ex) {
            }
        }
    }

    boolean IsOpenSerial() {

        return serialPort.isOpened();

    }

    int BytesToReadSerial() {

        try {
            return serialPort.getInputBufferBytesCount();
        } catch (Exception ex) {
            return 0;
        }
    }

    int ReadSerial(byte[] recBuffer, int offset, int count) {
        try {
            
            // Asking for the buffered count first means readBytes is only asked for bytes already
            // there. For example, with 3000 bytes buffered and count 2048, exactly 2048 are read.
            int bytesAvailable = serialPort.getInputBufferBytesCount();
            
            if (bytesAvailable <= 0) {
               return 0;
            } else {   
                
                // Takes at most count of the buffered bytes; the rest stay for the next read.
                byte[] buffer = serialPort.readBytes(Math.min(bytesAvailable, count));
                int bytesRecvd = buffer.length;
                
                // Data lands at recBuffer[offset] onward, so the caller must leave room for count
                // bytes there.
                System.arraycopy(buffer, 0, recBuffer, offset, buffer.length);
               
                return bytesRecvd;
            }
            
        } catch (Exception ex) {
         return 0;
        }
    }

    void WriteSerial(byte[] sendBuffer, int offset, int count) {

        try {
            
            // Bytes are sent one at a time. The first failing write ends the loop, and the rest of
            // the range is dropped without any report.
            for (int i=0; i< count; i++) {
               serialPort.writeByte(sendBuffer[offset + i]);
            }
            
        } catch (Exception ex) {

        }
    }

    boolean openChannelTCP() {

        if (!myTcpClient.isConnected()) {
            try {
                // connect is given no timeout, so it blocks until the connection succeeds or
                // fails.
                myTcpClient.connect(new InetSocketAddress(LinkSettings.remoteIPAddress, LinkSettings.TCPPortNumber));
            } catch (Exception ex) {
                try {
                    myTcpClient.getInputStream().close();
                } catch (Exception exc) {
                }
                // The next openChannel starts from a Socket that has never tried to connect.
                // Because of this, the isConnected check below reports false after any failure.
                myTcpClient = new Socket();
            }
        }

        return myTcpClient.isConnected();
    }

    void closeChannelTCP() {
        // do not close the port; the connection stays open for later commands
    }

    boolean IsOpenTCP() {
        // isConnected stays true once a Socket has connected, even after the peer drops or the
        // socket is closed. Only the Socket replacement in forceCloseChannelTCP brings this back
        // to false.
        return myTcpClient.isConnected();
    }

    int BytesToReadTCP() {

        try {
            // Returns 1 rather than the real count, so callers only learn whether something is
            // waiting.
            if (myTcpClient.getInputStream().available() == 0) {
                return 0;
            } else {
                return 1;
            }

        } catch (Exception ex) {
            return 0;
        }
    }

    int ReadTCP(byte[] recBuffer, int offset, int count) {

        try {

            // Reading only when available() is positive keeps read from blocking on an idle
            // connection. read may still return fewer than count bytes.
            int bytesAvailable = myTcpClient.getInputStream().available();

            if (bytesAvailable <= 0) {
                return 0;
            } else {

                try {
                    InputStream inTcp = myTcpClient.getInputStream();
                    int recCount = inTcp.read(recBuffer, offset, count);
                    return recCount;
                } catch (Exception ex) {

                }

                return 0;

            }

        } catch (Exception ex) {
            return 0;
        }
    }

    void WriteTCP(byte[] sendBuffer, int offset, int count) {

        try {

            OutputStream outTcp = myTcpClient.getOutputStream();
            outTcp.write(sendBuffer, offset, count);

        } catch (Exception ex) {
        }

    }

    void forceCloseChannelTCP() {

        try {
            // The input stream is closed first, then the socket. Each step ignores its own errors,
            // so the Socket replacement below is always reached.
            myTcpClient.getInputStream().close();
        } catch (Exception ex) {
        }

        try {
            myTcpClient.close();

        } catch (Exception ex) {
        }

        // The fresh Socket makes IsOpen report false again and lets openChannelTCP connect anew.
        myTcpClient = new Socket();
    }

    public void Dispose() {
        try {
            forceCloseChannel();
            myTcpClient = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean openChannel() {

        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                return openChannelTCP();

            case LINK_SERIAL:
                return openChannelSerial();
        }

        // Reached only for a LinkType with no case in this switch.
        return false;
    }

    @Override
    public void closeChannel() {
        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                closeChannelTCP();
                break;
                
            case LINK_SERIAL:
                closeChannelSerial();
                break;
        }

    }

    @Override
    public boolean IsOpen() {
        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                return IsOpenTCP();

            case LINK_SERIAL:
                return IsOpenSerial();

        }

        return false;
    }

    @Override
    public int BytesToRead() {
        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                return BytesToReadTCP();

            case LINK_SERIAL:
                return BytesToReadSerial();

        }

        return 0;
    }

    @Override
    public int Read(byte[] recBuffer, int offset, int count) {

        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                return ReadTCP(recBuffer, offset, count);

            case LINK_SERIAL:
                return ReadSerial(recBuffer, offset, count);

        }

        return 0;

    }

    @Override
    public void Write(byte[] sendBuffer, int offset, int count) {

        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                WriteTCP(sendBuffer, offset, count);
                break;
                
            case LINK_SERIAL:
                WriteSerial(sendBuffer, offset, count);
                break;
        }

    }

    @Override
    public void forceCloseChannel() {

        switch (LinkSettings.LinkType) {
            case LINK_ETHERNET:
                forceCloseChannelTCP();
                break;
                
            case  LINK_SERIAL:
                // Serial has no separate forced close. It uses the normal close, including both
                // configured pauses.
                closeChannelSerial();
                break;
        }
    }

}
