/*
 * Opens a TCP connection to port 9100 on a given host and tears it down again, keeping the socket
 * and its streams in fields between the two calls. OpenPrinter must run before wifiClose for
 * anything to be closed. wifiClose tolerates null fields and resets the socket and stream to null,
 * so the same object can be reused. Failures are turned into AsynEventException with a user-facing
 * message.
 */
package wifi.print.manager;

import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class WifiCheckSocket {
    private Socket wifiSocket = null;
    private OutputStream myOutStream = null;
    private OutputStreamWriter writer = null;

    /**
     * serialnumber is used as a host name or a literal IP address; null is rejected before any
     * lookup.
     */
    void OpenPrinter(String serialnumber) throws AsynEventException {
        if (serialnumber == null) {
            throw new AsynEventException("IP地址没有设置！");
        }
        try {
            InetAddress address = InetAddress.getByName(serialnumber);
            wifiSocket = new Socket(address, 9100);
            myOutStream = new DataOutputStream(wifiSocket.getOutputStream());
            writer = new OutputStreamWriter(myOutStream, "utf-8");
        } catch (UnknownHostException e) {

            // The lookup failed before a Socket was created, so this call opened nothing that
            // needs closing.
            throw new AsynEventException("IP地址连接不通，请检测你的地址是否设置正确！");
        } catch (IOException e) {

            // Socket creation or stream wrapping failed; wifiClose releases whatever was already
            // assigned before the exception is thrown.
            wifiClose();
            throw new AsynEventException("打印机连接异常，请重试！");
        }
    }

    /**
     * Waits 1000 ms, flushes and closes the stream, closes the writer and the socket, then waits
     * 200 ms, so each close costs at least 1.2 s. Each close error is only logged, so the later
     * steps still run.
     */
    void wifiClose() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (myOutStream != null) {
            try {
                myOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                myOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closing a socket's output stream also closes the socket, so the later
            // wifiSocket.close finds it already closed, which Socket allows.
            myOutStream = null;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (wifiSocket != null) {
            try {
                wifiSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            wifiSocket = null;
        }

        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
}
