package com.alsalio.nktms.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.bridge.pool.DefaultTaskRunnable;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;

/**
 * One async call: getCondition builds what is sent, onExecute runs it on a pool thread, and the
 * listener hears beforeHandlerMessage, then onHandlerResult or onError, on the main thread.
 *
 * @param <C> what is sent
 * @param <E> the result
 */
public abstract class BaseAsynModel<C, E> {

    private static Handler sMainHandler;

    private final IBaseVListener<E> mListener;

    public BaseAsynModel(IBaseVListener<E> listener) {
        mListener = listener;
    }

    public abstract E onExecute(int requestCode, C condition) throws Throwable;

    public abstract C getCondition();

    /**
     * Queues the call; the tag lets the pool drop it while it waits.
     */
    public String submit(int requestCode) {
        DefaultTaskRunnable<C, E> runnable = new DefaultTaskRunnable<>(this, requestCode);
        String tag;
        synchronized (HttpListenerStack.class) {
            tag = UmbraTPoolManager.submitTask(runnable);
            HttpListenerStack.push(mListener, tag);
        }
        if (mListener != null) {
            post(() -> mListener.onLoading(requestCode));
        }
        return tag;
    }

    /**
     * Runs the call on the calling thread; the outcome is the return value or the throwable.
     */
    public E executeSync() throws Throwable {
        return onExecute(0, getCondition());
    }

    public void execute(final int requestCode, final String tag) {
        try {
            final E result = onExecute(requestCode, getCondition());
            onResult(requestCode, tag, result);
        } catch (AsynEventException e) {
            onError(requestCode, tag, e);
        } catch (Throwable e) {
            e.printStackTrace();
            onError(requestCode, tag, new AsynEventException(100, e.getMessage()));
        }
    }

    protected void onResult(final int requestCode, final String tag, final E result) {
        post(() -> {
            if (deliverable(tag)) {
                mListener.beforeHandlerMessage(requestCode);
                mListener.onHandlerResult(requestCode, result);
            }
        });
    }

    public void onError(final int requestCode, final String tag, final AsynEventException error) {
        post(() -> {
            if (deliverable(tag)) {
                mListener.beforeHandlerMessage(requestCode);
                mListener.onError(requestCode, error.getMessage(), error);
            }
        });
    }

    private boolean deliverable(String tag) {
        if (mListener == null || !HttpListenerStack.contains(mListener)) {
            return false;
        }
        HttpListenerStack.finish(mListener, tag);
        return true;
    }

    private static synchronized void post(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
