/*
 * Display contract: show takes one item, and attach hands over an untyped callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

/** Shows message-box items. */
public interface ShowableView {
    void show(MsgItem item);

    void attach(Object callback);
}
