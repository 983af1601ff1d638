/*
 * Receives named actions with variable arguments and answers either with a boolean or with a
 * result object.
 */
package com.alsalio.nktms.lib.xbase;

public interface IBundleBridge {
    String ACTION_EXECUTE = "action.execute";
    String ACTION_VERIFY = "action.verify";

    boolean onAction(String action, Object... objs);

    Object onExecuteAction(String action, Object... objs);
}
