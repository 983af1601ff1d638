/*
 * Turns an order into a UTF-8 JSON note and sends it to a device on TCP port 8899, then waits for
 * a framed reply. post builds the payload with buildNoteArgs and, only when it is non-empty, calls
 * TCPConnect.run directly, so the whole exchange blocks the calling thread. TCPConnect wraps the
 * payload as a 0x1000 tag, a two-byte big-endian length, the payload and a 0xFE byte, and reads
 * until a reply of the same shape arrives. Encoding, JSON and I/O exceptions are printed rather
 * than passed to the caller.
 */
package wifi.print.manager;

import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderDetail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class UsbPrintManager
{
    UsbPrintManager() {
    }

    /**
     * Returns this whether or not anything was sent, so a build failure is not visible to the
     * caller.
     */
    public UsbPrintManager post(OrderDetail entity, String device, int count) {
        byte[] args = buildNoteArgs(entity, count);
        if (args != null && args.length > 0) {
            TCPConnect tcpConnect = new TCPConnect(args, device);
            tcpConnect.run();
        }

        return this;
    }

    /**
     * Returns null if JSON building or UTF-8 encoding throws, which post treats as nothing to
     * send.
     */
    private byte[] buildNoteArgs(OrderDetail orderDetail, int count) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject();
            // Only the first cargo is read, and only its quantity is used.
            CargoModel pickCargo = orderDetail.cargos.get(0);
            obj.put("count", count);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // created is passed to new Date(long) as epoch milliseconds and formatted in the
            // device's default time zone.
            obj.put("created", sdf.format(new Date(orderDetail.order.created)));
            String number = orderDetail.order.number;
            obj.put("number", number);
            StringBuilder sb = new StringBuilder();
            int length = number.length();
            // Puts a space before every character, e.g. "A12" becomes " A 1 2", with a leading
            // space.
            for (int i=0; i<length; i++) {
                sb.append(" ").append(number.charAt(i));
            }
            obj.put("number_format", sb.toString());
            obj.put("targetStationArea", orderDetail.order.targetStationArea);
            obj.put("sourceStation", orderDetail.order.sourceStation);
            obj.put("consigneeName", orderDetail.order.consigneeName);
            obj.put("deliveryTypeName", PickType.getPickNameWithStatu(orderDetail.orderFee.deliveryType).getItemTxt());
            // e.g. cargoNumber 10 and quantity 3 give "10-3".
            obj.put("cargoNumber", orderDetail.order.cargoNumber + "-" + pickCargo.quantity);
            obj.put("targetStation", orderDetail.order.targetStation);
            obj.put("routeStation", orderDetail.order.routeStation);
            return obj.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encodeShort(short input)
    {
        // Big-endian: 0x1000 gives {0x10, 0x00}.
        return new byte[] { (byte)(input >> 8), (byte)(input >> 0) };
    }

    private static class TCPConnect implements Runnable {
        byte [] data;
        String ip;

        /**
         * 512 KiB receive buffer, kept across loop passes so partial replies accumulate.
         */
        ByteBuffer readBuf = ByteBuffer.allocate(524288);

        TCPConnect(byte[] payload, String  host) {
            data = payload;
            ip = host;
        }

        public void run()
        {

            String servIP = ip;
            int servPort = 8899;

            SocketChannel clntChan = null;
            try
            {
                byte[] request = data;
                clntChan = SocketChannel.open();
                // In non-blocking mode connect may return before connecting, so finishConnect is
                // polled until it succeeds.
                clntChan.configureBlocking(false);
                if (!clntChan.connect(new InetSocketAddress(servIP, servPort))) {
                    while (!clntChan.finishConnect()) {
                        System.out.print(".");
                    }
                }
                System.out.print("\n");

                // frame: tag(2) + length(2) + payload + 0xFE terminator
                ByteBuffer writeBuf = ByteBuffer.allocate(request.length + 5);
                byte[] tag = encodeShort((short)0x1000);
                // The cast keeps only the low 16 bits, so a payload of 65536 bytes or more has its
                // length sent modulo 65536.
                byte[] len = encodeShort((short) request.length);
                byte[] end = {(byte)0xFE};
                writeBuf.put(tag).put(len).put(request).put(end);
                // Flip switches the buffer to reading so write sends from the tag onward.
                writeBuf.flip();

                while (true)
                {
                    if (writeBuf.hasRemaining()) {
                        // A non-blocking write may send only part of the frame; the rest goes on
                        // later passes.
                        clntChan.write(writeBuf);
                    }

                    // read returns -1 once the peer has closed the stream.
                    if (clntChan.read(readBuf) == -1) {
                        throw new SocketException("Connection closed prematurely");
                    }

                    // Parsing starts only after more than five bytes, the header plus terminator,
                    // have arrived.
                    if (readBuf.position() <= 5) {// at least
                        continue;
                    }

                    readBuf.flip();
                    short replyTag = readBuf.getShort();
                    // Masking reads the length as unsigned, so 0xFFFF is 65535 rather than -1.
                    int replyLength = readBuf.getShort() & 0xFFFF;
                    if (readBuf.limit() < replyLength + 5) {// full message (tag:2 + len:2 + 1)
                        // Puts the buffer back into append mode after the received bytes, so the
                        // next read extends it and the next pass reparses the header from the
                        // start.
                        readBuf.position(readBuf.limit());
                        readBuf.limit(readBuf.capacity());
                        continue;
                    }

                    byte[] resp = new byte[replyLength];
                    readBuf.get(resp);
                    // The loop ends only when the byte after the payload is 0xFE.
                    if ((readBuf.get() & 0xFF) == 0xFE) {
                        System.out.println("Received: " +"0x"+ Integer.toHexString(replyTag)  + ":" + new String(resp, "utf-8"));
                        break;
                    }
                }

                clntChan.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Also runs after the close above; closing an already closed channel has no
                // further effect.
                if (clntChan != null) {
                    try {
                        clntChan.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
