package com.alsalio.nktms.presenter.base;

/**
 * 基类
 *
 */
public interface IView {

}
