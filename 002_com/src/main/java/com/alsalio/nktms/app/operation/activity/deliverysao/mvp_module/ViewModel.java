package com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module;

import java.io.Serializable;

/**
 * 所有viewModel基类
 */

public class ViewModel  implements Serializable{
}
