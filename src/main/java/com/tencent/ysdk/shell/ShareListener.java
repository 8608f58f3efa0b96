package com.tencent.ysdk.shell;

import com.tencent.tauth.IUiListener;

/**
 * Hears how a QQ or Qzone share ended.
 */
public interface ShareListener extends IUiListener {
}
