package com.alsalio.nktms.presenter.base;

import java.io.Serializable;

/**
 * Model基类
 */
public class ViewModel implements Serializable {
}
