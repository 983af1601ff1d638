/*
 * Single-method callback signalling that a freight calculation should run.
 */
package com.alsalio.nktms.ui.view.make;

/**
 * 运费计算触发器
 */
public interface FreightCalculateListener {
    void onCalculateTrigger();
}
