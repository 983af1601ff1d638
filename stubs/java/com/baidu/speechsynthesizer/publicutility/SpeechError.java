// Stand-in for the Baidu speech synthesis SDK (not served by a registry): no speech engine here;
// speak reports start and finish at once, pause/resume/cancel report back as the SDK does.
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {
    public final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public static String errorDescription(int errorCode) {
        return "speech error";
    }
}
