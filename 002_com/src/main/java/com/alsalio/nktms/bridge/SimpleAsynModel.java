package com.alsalio.nktms.bridge;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

/**
 * Runs one local task (no server call) on the pool and reports to the listener like a request.
 */
public class SimpleAsynModel<C, E> extends BaseAsynModel<C, E> {

    public interface ISimpleTask<C, E> {
        E onExecute(int what, C condition) throws Throwable;
    }

    private final C condition;
    private final ISimpleTask<C, E> task;
    private String tag;

    private SimpleAsynModel(IBaseVListener<E> listener, C condition, ISimpleTask<C, E> task) {
        super(listener);
        this.condition = condition;
        this.task = task;
    }

    public static <C, E> SimpleAsynModel<C, E> doTask(int what, IBaseVListener listener, C condition, ISimpleTask<C, E> task) {
        SimpleAsynModel<C, E> model = new SimpleAsynModel<C, E>(listener, condition, task);
        model.tag = model.submit(what);
        return model;
    }

    @Override
    public E onExecute(int requestCode, C condition) throws Throwable {
        return task.onExecute(requestCode, condition);
    }

    @Override
    public C getCondition() {
        return condition;
    }

    /**
     * Drops the task if it is still queued.
     */
    public void onDestroy() {
        UmbraTPoolManager.remove(tag);
    }
}
