/*
 * Holds the view given at construction and an optional model set later; getModel returns null
 * until setModel has been called.
 */
package com.alsalio.nktms.presenter.base;

/**
 * Presenter层的基类
 */
public class BasePresenter<T extends IView, U extends ViewModel> {

    private U model;

    private T mView;

    public BasePresenter(T view) {
        mView = view;
    }

    public void setModel(U model) {
        this.model = model;
    }

    protected U getModel() {
        return model;
    }

    public T getActiveView() {
        return mView;
    }

}
