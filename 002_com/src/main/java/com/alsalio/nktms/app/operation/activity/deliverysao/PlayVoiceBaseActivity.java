/*
 * Base screen for scanning pages that plays short audio cues, each paired with a vibration, and
 * checks camera permission through overridable callbacks. Four assets are loaded into a SoundPool
 * at creation, keyed 1 alarm, 2 repeat, 3 scan and 4 wrong. Every public play method maps onto one
 * of these keys and plays it at the music stream's relative volume before vibrating. The pool is
 * released in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alsalio.normandie.activity.HeaderActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫码界面的提示音(报警、重复、扫码、错误)，播放时同时震动
 */
public class PlayVoiceBaseActivity extends HeaderActivity {

    /**
     * Lets onRequestPermissionsResult pick out the answer to this screen's camera request.
     */
    private static final int REQUEST_CODE_SCAN_PERMISSION = 0x5c;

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
        // Up to 4 simultaneous streams, on stream type 3 (the music stream), with source quality
        // 0.
        soundPool = new SoundPool(4, 3, 0);
        soundIds = new HashMap<Integer, Integer>();
        // load returns the pool's sound id, and play needs that id, so each key maps to it.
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
        // Volume follows the user's music setting, for example current 6 of max 15 gives 0.4 on
        // both channels. Loop 0 plays once, at priority 1 and normal rate.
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



    public void playWrongVoice() {
        playWrongSound();
    }

    public void playNormalVoice() {
        playScanSound();
    }

    public void playRepeatVoice() {
        playRepeatSound();
    }

    public void playAlarmVoice() {
        playAlarmSound();
    }

    public void playVoiceByStatus(int status) {
        playResultSound(status);
    }

    /** Asks for the camera before scanning with it; the answer comes to the two callbacks below. */
    public void permissScanCode() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onSucssScancodePermissionOk();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_SCAN_PERMISSION) {
            // An empty grantResults, as when the request is cancelled, counts as a failure.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSucssScancodePermissionOk();
            } else {
                onSucssScancodePermissionFail();
            }
        }
    }

    /**
     * Empty hooks that subclasses override to react to the camera permission outcome.
     */
    public void onSucssScancodePermissionOk() {
    }

    public void onSucssScancodePermissionFail() {
    }

    public void playResultSound(int code){
        // Codes 1, 2 and 6 play the scan sound, and every other code plays the alarm; for example,
        // code 3 gives the alarm.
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
        // No delay, then a 200 ms vibration; a repeat index of -1 plays the pattern once.
        long[] pattern = new long[] { 0, 200 };
        if(vibrator!=null)
            vibrator.vibrate(pattern, -1);
    }
}
