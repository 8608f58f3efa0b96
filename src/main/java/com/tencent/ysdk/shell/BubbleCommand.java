package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * What follows a closed message: the floating icon shows a short bubble with the message's title
 * (the message stays in the box under its id).
 */
public class BubbleCommand implements IBubbleCommand {
    private final MsgItem item;

    public BubbleCommand(MsgItem item) {
        this.item = item;
    }

    @Override
    public void execute() {
        if (item == null || StringUtils2.isEmpty(item.getTitle())) {
            return;
        }
        IconInfo info = new IconInfo();
        info.setToastType(2);
        info.setToastText(item.getTitle());
        info.setCountdownSeconds(3);
        info.setCollapsed(false);
        info.setShowButton(false);
        info.setMessageId(item.getMessageId());
        RedDotManager.getInstance().showToast(info);
    }
}
