/*
 * Sends sound and tip requests from scan screens to the PlayVoiceBaseActivity that the view
 * supplies. Each call asks the view for that activity again, so the view must return a usable
 * activity whenever a method runs. The superclass is bound to BaseScanIView and ViewModel, so
 * getActiveView returns a BaseScanIView whatever T is.
 */
package com.alsalio.nktms.presenter.base;

/**
 * 扫码Presenter
 *
 */
public class BaseScanPresenter <T extends BaseScanIView,U extends ViewModel> extends BasePresenter<BaseScanIView,ViewModel> {

    public BaseScanPresenter(BaseScanIView view){
        super(view);
    }

    /**
     * 根据状态播放声音
     */
    public void playVoiceByStatus(int scanStatus){
        // The status code is passed on unchanged; the activity decides which sound it maps to.
        getActiveView().getPlayVoiceActivity().playVoiceByStatus(scanStatus);
    }

    /**
     * 播放警报声音
     */
    public void playAlarmVoice(){
        getActiveView().getPlayVoiceActivity().playAlarmVoice();
    }

    /**
     * 播放正常扫码声音
     */
    public void playNormalVoice(){
        getActiveView().getPlayVoiceActivity().playNormalVoice();
    }

    /**
     * 播放错码声音
     */
    public void playWrongVoice(){
        getActiveView().getPlayVoiceActivity().playWrongVoice();
    }

    /**
     * 播放重复扫码声音
     */
    public void playRepeatVoice(){
        getActiveView().getPlayVoiceActivity().playRepeatVoice();
    }

    /**
     * 在toolbar下显示提示
     */
    public void showTipsBelowToolBar(String tips ,boolean b){
        // The text and flag are passed on as they are; the activity's showTipsBelowToolBar gives
        // the flag its meaning.
        getActiveView().getPlayVoiceActivity().showTipsBelowToolBar(tips, b);
    }

}
