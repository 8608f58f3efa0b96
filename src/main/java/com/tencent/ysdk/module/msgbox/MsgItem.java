/*
 * Carries one message-box message as plain fields with getters and setters, plus a nested
 * MsgAction for the step after closing and an optional IBubbleCommand run on tap. cloneSelf gives
 * a field-by-field copy, and toString gives a log line of most fields.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.icon.IBubbleCommand;

/**
 * One message of the message box as the server sends it: its id, type (1 pop window, 2/5 tips,
 * 3 toast, 4 web page), texts, button, picture, timing, and what to do after closing.
 */
public class MsgItem implements Cloneable {
    /**
     * String fields start empty, so a getter returns "" rather than null unless a setter was given
     * null.
     */
    private String messageId = "";
    private String bussinessId = "";
    private int messageType;
    private String title = "";
    private String text = "";
    private String bgPicUrl = "";
    private String h5Url = "";
    private String pushButtonText = "";
    private String pushButtonUrl = "";
    private int showDelaySec;
    private long showAfterSec;
    private int showFrequency;
    private long endTime;
    private int showType;
    private long duration;
    private MsgAction msgAction;
    /**
     * Starts null and is not part of toString; like msgAction, the object passed to the setter is
     * kept by reference.
     */
    private IBubbleCommand bubbleCommand;

    /** What happens after the message is closed. */
    public static class MsgAction {
        /**
         * actionType defaults to 0 and text to an empty string; MsgAction has only setters and
         * toString, so these values are read back only through that text.
         */
        private int actionType;
        private String text = "";

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // This text is embedded in MsgItem.toString, which prints "null" in its place when no
            // action was set.
            return "MsgAction{actionType=" + actionType + ", text=" + text + "}";
        }
    }

    /** A copy that shares no mutable state worth separating: the fields are values. */
    public MsgItem cloneSelf() {
        try {
            // Object.clone copies each field as is, so the copy shares the same MsgAction and
            // IBubbleCommand objects with this item, and a change to either shows in both.
            return (MsgItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // MsgItem implements Cloneable, so super.clone does not throw here; the AssertionError
            // only wraps the checked exception.
            throw new AssertionError(e);
        }
    }

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getBussinessId() { return bussinessId; }
    public void setBussinessId(String bussinessId) { this.bussinessId = bussinessId; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getBgPicUrl() { return bgPicUrl; }
    public void setBgPicUrl(String bgPicUrl) { this.bgPicUrl = bgPicUrl; }
    public String getH5Url() { return h5Url; }
    public void setH5Url(String h5Url) { this.h5Url = h5Url; }
    public String getPushButtonText() { return pushButtonText; }
    public void setPushButtonText(String pushButtonText) { this.pushButtonText = pushButtonText; }
    public String getPushButtonUrl() { return pushButtonUrl; }
    public void setPushButtonUrl(String pushButtonUrl) { this.pushButtonUrl = pushButtonUrl; }
    /**
     * showDelaySec, showFrequency, endTime and showType have setters but no getters in this class,
     * so outside it they show only through toString.
     */
    public void setShowDelaySec(int showDelaySec) { this.showDelaySec = showDelaySec; }
    public long getShowAfterSec() { return showAfterSec; }
    public void setShowAfterSec(long showAfterSec) { this.showAfterSec = showAfterSec; }
    public void setShowFrequency(int showFrequency) { this.showFrequency = showFrequency; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setShowType(int showType) { this.showType = showType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setMsgAction(MsgAction msgAction) { this.msgAction = msgAction; }
    public IBubbleCommand getBubbleCommand() { return bubbleCommand; }
    public void setBubbleCommand(IBubbleCommand bubbleCommand) { this.bubbleCommand = bubbleCommand; }

    @Override
    public String toString() {
        // bgPicUrl, the push button fields, duration and bubbleCommand are left out of this line.
        return "MsgItem{messageId=" + messageId + ", bussinessId=" + bussinessId + ", messageType=" + messageType
                + ", title=" + title + ", text=" + text + ", h5Url=" + h5Url + ", showDelaySec=" + showDelaySec
                + ", showAfterSec=" + showAfterSec + ", showFrequency=" + showFrequency + ", endTime=" + endTime
                + ", showType=" + showType + ", msgAction=" + msgAction + "}";
    }
}
