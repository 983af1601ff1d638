package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;

import com.alsalio.normandie.activity.BasePermissionActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫码界面的提示音(报警、重复、扫码、错误)，播放时同时震动
 */
public class PlayVoiceBaseActivity extends BasePermissionActivity {

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            loadSounds();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if(soundPool!=null)
            soundPool.release();
        super.onDestroy();
    }


    public void playWrongSound(){
        playSoundAndVibrate(4);
    }

    private void playSoundAndVibrate(int rid) {
        playSoundId(rid, 0);
        vibrate();
    }

    private void loadSounds()
            throws IOException
    {
        soundPool = new SoundPool(4, 3, 0);
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(Integer.valueOf(1), soundPool.load(getResources().getAssets().openFd("alarm.ogg"), 1));
        soundIds.put(Integer.valueOf(2), soundPool.load(getResources().getAssets().openFd("repeat.ogg"), 1));
        soundIds.put(Integer.valueOf(3), soundPool.load(getResources().getAssets().openFd("scan.ogg"), 1));
        soundIds.put(Integer.valueOf(4), soundPool.load(getResources().getAssets().openFd("wrong.ogg"), 1));
    }

    private void playSoundId(int Id, int loop)
    {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float volumnCurrent = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeMax = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = volumnCurrent / volumeMax;
        soundPool.play(soundIds.get(Integer.valueOf(Id)).intValue(), volume, volume, 1, loop, 1.0F);
    }

    public void playScanSound(){
        playSoundAndVibrate(3);
    }

    public void playRepeatSound(){
        playSoundAndVibrate(2);
    }

    public void playAlarmSound(){
        playSoundAndVibrate(1);
    }



    public void playResultSound(int code){
        if(code==1){
            playScanSound();
        }else if(code==2){
            playScanSound();
        }else if(code==6){
            playScanSound();
        }else{
            playAlarmSound();
        }
    }


    /** 震动 */
    public void vibrate(){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = new long[] {  };
        if(vibrator!=null)
            vibrator.vibrate(pattern, -1);
    }
}
