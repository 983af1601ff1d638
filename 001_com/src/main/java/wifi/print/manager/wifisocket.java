/*
 * Keeps one blocking TCP connection to a printer on port 9100 and writes raw bytes or GBK-encoded
 * text to it. OpenPrinter must succeed first, since it sets the socket and streams that wifiWrite
 * uses and wifiClose releases. Failures reach the caller as AsynEventException with a user-facing
 * message. wifiClose sleeps one second before and 200 ms after teardown and nulls each field, so
 * it may be called repeatedly.
 */
package wifi.print.manager;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class wifisocket {
    private Socket wifiSocket = null;
    private OutputStream myOutStream = null;
    private InputStream myInStream = null;


    public void OpenPrinter(String ip) throws AsynEventException
    {
        if (null == ip)
            throw new AsynEventException("IP地址没有设置！");

        int port = 9100;

        try
        {
            InetAddress mInetaddr = InetAddress.getByName(ip);
            // Connects with no explicit timeout, so this blocks until the connection succeeds or
            // fails.
            wifiSocket = new Socket(mInetaddr, port);
            myOutStream = wifiSocket.getOutputStream();
            myInStream = wifiSocket.getInputStream();
        }
        catch (UnknownHostException e) {
            throw new AsynEventException("IP地址连接不通，请检测你的地址是否设置正确！");
        } catch (IOException e) {
            // Releases any partly opened socket or streams before reporting the failure.
            wifiClose();
            throw new AsynEventException("打印机连接异常，请重试！");
        }
    }

    /**
     * Always returns true; interrupts during the sleeps and close errors are ignored.
     */
    public boolean wifiClose()
    {
        try
        {
            TimeUnit.SECONDS.sleep(1);
        } catch (InterruptedException e) {
        }
        if (null != myOutStream)
        {
            try {
                // Flushes pending bytes before closing the output stream.
                myOutStream.flush();
            } catch (IOException e) {
            }
            try {
                myOutStream.close();
            } catch (IOException e) {
            }
            myOutStream = null;
        }
        if (null != myInStream)
        {
            try {
                myInStream.close();
            } catch (IOException e) {
            }
            myInStream = null;
        }
        if (null != wifiSocket)
        {
            try {
                wifiSocket.close();
            } catch (IOException e) {
            }
            wifiSocket = null;
        }
        try {
            TimeUnit.MILLISECONDS.sleep(200);
        } catch (InterruptedException e) {
        }
        return true;
    }


    public boolean wifiWrite(String Data) throws AsynEventException
    {
        // Null or empty text writes nothing and returns false.
        if (TextUtils.isEmpty(Data))
            return false;

        try
        {
            // GBK bytes are sent, so Chinese text reaches the printer in that encoding.
            return wifiWrite(Data.getBytes("GBK"));
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new AsynEventException("汉字编码不对！");
        }
    }

    /**
     * Needs a successful OpenPrinter first, since it writes straight to myOutStream.
     */
    public boolean wifiWrite(byte[] Data) throws AsynEventException
    {
        try
        {
            myOutStream.write(Data);
        }
        catch (IOException e) {
            throw new AsynEventException("数据发送失败，打印连接断开！");
        }
        return true;
    }
}
