/*
 * Checked exception carrying a user-facing message that also reports itself to analytics whenever
 * its stack trace is printed.
 */
package talsaLin.talsaLin;

import com.alsalio.normandie.NormandieHelper;
import com.umeng.analytics.MobclickAgent;

public class IMachineException extends Exception {
    private String messge;

    public IMachineException(String messge) {
        super(messge);
        this.messge = messge;
    }

    public String getMessge() {
        return messge;
    }

    /**
     * Every printStackTrace call on this exception, including catch blocks that only log it, sends
     * it to MobclickAgent with the application held by NormandieHelper.
     */
    @Override
    public void printStackTrace() {
        super.printStackTrace();
        MobclickAgent.reportError(NormandieHelper.getInstance().getApplication(), this);
    }

}
