// Stand-in for the Baidu speech synthesis SDK (not served by a registry): no speech engine here;
// speak reports start and finish at once, pause/resume/cancel report back as the SDK does.
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public interface SpeechSynthesizerListener {
    void onStartWorking(SpeechSynthesizer synthesizer);

    void onSpeechStart(SpeechSynthesizer synthesizer);

    void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, boolean isLastData);

    void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress);

    void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);

    void onSpeechPause(SpeechSynthesizer synthesizer);

    void onSpeechResume(SpeechSynthesizer synthesizer);

    void onCancel(SpeechSynthesizer synthesizer);

    void onSpeechFinish(SpeechSynthesizer synthesizer);

    void onError(SpeechSynthesizer synthesizer, SpeechError error);
}
