/*
 * Wraps a Baidu SpeechSynthesizer to read text aloud, either at once with speak or in two steps:
 * prepareSpeak starts synthesis and pauses it, and continueSpeak later resumes it. Calls tagged
 * with a voiceId record their text and flags in maps and sparse arrays. The listener uses these to
 * retry a failed voiceId once, pausing the retry again unless continueSpeak has already marked
 * that id ready. Public methods lock on the synthesizer instance, and both the calls and the
 * listener callbacks update isSpeaking.
 */
package com.alsalio.normandie.utils;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * 语音服务
 * 使用方法：
 * 1.VoiceSpeak speak = new VoiceSpeak(mContext);
 * 2.调用speak(String)方法
 * 3.在调用onDestory()方法后,不可以继续调用该语音播报库
 */
public class VoiceSpeak
{
    /** 语音合成器名称*/
    private static final String TAG = "VoiceSpeak";
    /** 应用申请的API_KEY|SECRET_KEY*/
    static final String API_KEY = "YOUR_API_KEY";
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**是否正在播放*/
    private boolean isSpeaking;
    /** 百度语音类*/
    private SpeechSynthesizer mSpeechSynthesizer;
    /** 播放语音监听器*/
    private MySpeechSynthesizerListener mSpeechSynthesizerListener;
    /** Context*/
    private Context mContext;
    /** 播放语音标记*/
    int voiceId = -1;
    /** 是否可继续播放Array*/
    SparseBooleanArray readToPlayAudioArray;
    /** 是否已下载*/
    SparseBooleanArray audioDownloaded;
    /** 重试次数*/
    SparseIntArray errorCountArray;
    /** voiceId对应的播放文本*/
    ArrayMap<Integer,String>voiceStringMap;

    public VoiceSpeak(Context context)
    {
        mContext = context;
        /** 百度语音监听器*/
        mSpeechSynthesizerListener = new MySpeechSynthesizerListener();
        /** 百度语音合成类*/
        mSpeechSynthesizer = new SpeechSynthesizer(context, TAG, mSpeechSynthesizerListener);
        mSpeechSynthesizer.setApiKey(API_KEY, SECRET_KEY);
        // 音频流类型
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置合成的参数
        setParams();
        // 标记是否可以播放音频
        readToPlayAudioArray = new SparseBooleanArray();
        // 标记是否下载音频
        audioDownloaded = new SparseBooleanArray();
        // 记录重试次数
        errorCountArray = new SparseIntArray();
        // 记录所有播放的text
        voiceStringMap = new ArrayMap<>();
    }


    // 声音合成参数
    protected void setParams() {
        // 发音人
        mSpeechSynthesizer.setParam("per", "0");
        // 音量
        mSpeechSynthesizer.setParam("vol", "9");
        // 语速
        mSpeechSynthesizer.setParam("spd", "5");
        // 音调
        mSpeechSynthesizer.setParam("pit", "7");
        // 音频格式
        mSpeechSynthesizer.setParam("aue", "3");
        // 采样率
        mSpeechSynthesizer.setParam("rate", "2");
    }

    /**
     * 语音播报
     */
    public void speak(String text){
        synchronized (mSpeechSynthesizer){
            if (mSpeechSynthesizer != null) {
                // Resetting to -1 keeps an error on this untracked text from retrying an earlier
                // tracked text.
                voiceId = -1;
                mSpeechSynthesizer.speak(text);
                isSpeaking = true;
            }
        }
    }

    /**
     * 语音播报，并记录voiceId对应的文本
     */
    public void speak(String text,int voiceId)
    {
        synchronized (mSpeechSynthesizer) {
            if (mSpeechSynthesizer != null) {
                this.voiceId = voiceId;
                // Storing the text lets onError speak it again for a retry.
                voiceStringMap.put(voiceId, text);
                mSpeechSynthesizer.speak(text);
                isSpeaking = true;
            }
        }
    }

    /**
     * 准备语音播报方法
     */
    public void prepareSpeak(String text, int voiceId){
        synchronized (mSpeechSynthesizer){
            if (mSpeechSynthesizer != null) {
                this.voiceId = voiceId;
                voiceStringMap.put(voiceId, text);
                mSpeechSynthesizer.speak(text);
                // Pausing right after starting keeps the synthesized audio from playing until
                // continueSpeak resumes it. Marking the id downloaded tells continueSpeak there is
                // something to resume. isSpeaking is not set here.
                mSpeechSynthesizer.pause();
                audioDownloaded.put(voiceId, true);
            }
        }
    }

    /**
     * 继续播放
     */
    public void continueSpeak(){
        synchronized (mSpeechSynthesizer){
            // Readiness is recorded before the downloaded check, so a retry that onError starts
            // later is not paused. Example: after prepareSpeak("A", 7), continueSpeak marks 7
            // ready and resumes; if 7 then fails, its retry plays straight through.
            readToPlayAudioArray.put(voiceId, true);
            try {
                // Ids spoken with speak(text, id) but never prepared are absent from
                // audioDownloaded, so nothing is resumed for them. Any exception from resume is
                // ignored.
                if(audioDownloaded.indexOfKey(voiceId)>=0 && mSpeechSynthesizer != null) {
                    isSpeaking = true;
                    mSpeechSynthesizer.resume();
                }
            }catch (Exception x){};
        }
    }

    /**
     * 取消播放
     */
    public void cancel(){
        synchronized (mSpeechSynthesizer){
            if(mSpeechSynthesizer != null) {
                mSpeechSynthesizer.cancel();
            }
            // Per-id flags are cleared, but retry counts and stored texts are kept, so an id that
            // was already retried gets no further retry after a cancel.
            audioDownloaded.clear();
            readToPlayAudioArray.clear();
            voiceId = -1;
        }
    }

    /**
     * 销毁语音播报
     */
    public void onDestory(){
        synchronized (mSpeechSynthesizer){
            isSpeaking = false;
            mSpeechSynthesizer.cancel();
            mSpeechSynthesizer = null;
            audioDownloaded = null;
            readToPlayAudioArray = null;
            voiceId = -1;
            mContext = null;
        }
    }

    /**
     * 百度语音播报监听器
     */
    class MySpeechSynthesizerListener implements SpeechSynthesizerListener{
        @Override
        public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
        }
        @Override
        public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        }
        @Override
        public void onNewDataArrive(SpeechSynthesizer speechSynthesizer,byte[] audioData, boolean isLastData)
        {
            Log.e("SynthesizerListener", "onNewDataArrive");
            // Logs the byte count of each audio chunk, tagging the last one with "(end)".
            Log.d("", "新的音频数据:" + audioData.length + (isLastData ? "(end)" : ""));
        }
        @Override
        public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {
        }
        @Override
        public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int i) {
        }
        @Override
        public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
        }
        @Override
        public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
        }
        @Override
        public void onCancel(SpeechSynthesizer speechSynthesizer) {
            // Only the isSpeaking reset has an effect here; nothing follows the voiceId check.
            isSpeaking = false;
            if(voiceId == -1)
                return;
        }
        @Override
        public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
            isSpeaking = false;
            if(voiceId == -1)
                return;
        }
        @Override
        public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
            isSpeaking = false;
            if(voiceId == -1)
                return;
            // 每个voiceId只重试一次
            if(errorCountArray.indexOfKey(voiceId) < 0 || errorCountArray.get(voiceId)<1) {
                errorCountArray.put(voiceId, 1);
                String voiceStr = voiceStringMap.get(voiceId);
                synchronized (mSpeechSynthesizer) {
                    if (mSpeechSynthesizer != null) {
                        // Cancelling first clears the failed job before the stored text is spoken
                        // again.
                        mSpeechSynthesizer.cancel();
                        mSpeechSynthesizer.speak(voiceStr);
                        // A retry for an id that was prepared but not yet continued is paused
                        // again, matching the state prepareSpeak left. An id already marked by
                        // continueSpeak plays at once.
                        if (readToPlayAudioArray.get(voiceId, false) == false)
                            mSpeechSynthesizer.pause();
                    }
                }
            }
        }
    }

    private String errorCodeAndDescription(int errorCode)
    {
        String errorDescription = SpeechError.errorDescription(errorCode);
        // Joins the library's description with the numeric code in parentheses; for example, code
        // 5 gives the description followed by "(5)".
        return errorDescription + "(" + errorCode + ")";
    }

    /** 是否正在播放*/
    public boolean isSpeaking()
    {
        // Set true by both speak methods and by continueSpeak, and false by the finish, cancel and
        // error callbacks and by onDestory, so it follows the last of these events.
        return isSpeaking;
    }
}
