package com.alsalio.normandie.print.entity;

/**
 * The print plug-in's answer, sent back as JSON in the print callback broadcast: whether the job
 * completed, and its message.
 */
public class PrintResultEntity {

    private boolean complete;
    private String resultMsg;

    public boolean isComplete() {
        return complete;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
