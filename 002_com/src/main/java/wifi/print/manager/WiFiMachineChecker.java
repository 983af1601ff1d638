/*
 * Probes a network printer on TCP port 9100 in two ways. checkWifi opens and closes a plain socket
 * through WifiCheckSocket, and checkLabelIp opens and closes a GpDevice Ethernet port. Both
 * helpers are created once along with the singleton and reused on every call.
 */
package wifi.print.manager;

import com.gprinterio.GpCom;
import com.gprinterio.GpDevice;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

public class WiFiMachineChecker {
    private static WiFiMachineChecker instance = new WiFiMachineChecker();
    private LabelMachine mLabelMachine = new LabelMachine();
    private WifiMachine mWifiMachine = new WifiMachine();

    public static WiFiMachineChecker getInstance() {
        return instance;
    }

    private WiFiMachineChecker() {
    }

    /**
     * True only if a socket to port 9100 opened; it is closed again before returning, which takes
     * at least 1.2 s in wifiClose.
     */
    public boolean checkWifi(String ip) {
        return mWifiMachine.checkWifiEnable(ip);
    }

    public boolean checkLabelIp(String ip) {
        return mLabelMachine.checkLabelIp(ip);
    }

    private static class WifiMachine {
        private WifiCheckSocket socket = new WifiCheckSocket();

        private WifiMachine() {
        }

        /**
         * Any AsynEventException, including one for a null ip, is logged and turned into false.
         * When OpenPrinter fails with an I/O error, it has already closed its resources.
         */
        private boolean checkWifiEnable(String ip) {
            try {
                socket.OpenPrinter(ip);
                socket.wifiClose();
                return true;
            } catch (AsynEventException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static class LabelMachine {
        private GpDevice mDevice = new GpDevice();

        private LabelMachine() {
        }

        boolean checkLabelIp(String ip) {
            // Returns false for an address that ValidateUtil.validateEmpty flags, without touching
            // the device.
            if (ValidateUtil.validateEmpty(ip)) {
                return false;
            }
            GpCom.ERROR_CODE error_code = mDevice.openEthernetPort(ip, 9100);
            // Closes the port whatever the open result was, so the device is left closed after
            // each check.
            mDevice.closePort();
            return error_code == GpCom.ERROR_CODE.SUCCESS;
        }
    }
}
