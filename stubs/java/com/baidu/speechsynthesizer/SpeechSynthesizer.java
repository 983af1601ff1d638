// Stand-in for the Baidu speech synthesis SDK (not served by a registry): no speech engine here;
// speak reports start and finish at once, pause/resume/cancel report back as the SDK does.
package com.baidu.speechsynthesizer;

import android.content.Context;

public class SpeechSynthesizer {
    private final SpeechSynthesizerListener listener;

    public SpeechSynthesizer(Context context, String tag, SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int speak(String text) {
        listener.onStartWorking(this);
        listener.onSpeechStart(this);
        listener.onSpeechFinish(this);
        return 0;
    }

    public void pause() {
        listener.onSpeechPause(this);
    }

    public void resume() {
        listener.onSpeechResume(this);
    }

    public void cancel() {
        listener.onCancel(this);
    }
}
