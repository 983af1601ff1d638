package com.alsalio.nktms.presenter.base;

import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;

/**
 * 扫码MvpView
 *
 */
public interface BaseScanIView extends IView{

    /**
     * 获取 PlayVoiceBaseActivity，用于播放声音和提示
     */
    public PlayVoiceBaseActivity getPlayVoiceActivity();
}
