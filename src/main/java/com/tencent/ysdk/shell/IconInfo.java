package com.tencent.ysdk.shell;

import android.graphics.Bitmap;

/**
 * One tips bubble of the floating icon (from the message list's data_v2) and the picture the icon
 * wears after the bubble collapses into it. The setters use the server's names, the getters the
 * views' names: toast text is the content, toast type the show type, countdown seconds the
 * countdown; the collapse image is the icon's url, shown after the countdown (delay) for the
 * restore time (duration).
 */
public class IconInfo {
    private int toastType;
    private String buttonText = "";
    private String toastText = "";
    private String highlightText = "";
    private String highlightColor = "";
    private String unfoldIconImage = "";
    private String jumpUrl = "";
    private boolean collapsed;
    private int countdownSeconds;
    private String collapseIconImage = "";
    private String collapseJumpUrl = "";
    private int restoreDefaultTime;
    private String messageId = "";
    private String messageContent = "";
    private int bussinessId;
    private String scene = "";
    private boolean showButton = true;
    private Bitmap image;

    public void setToastType(int toastType) { this.toastType = toastType; }
    public int getShowType() { return toastType; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public String getButtonText() { return buttonText; }
    public void setToastText(String toastText) { this.toastText = toastText; }
    public String getContent() { return toastText; }
    public void setHighlightText(String highlightText) { this.highlightText = highlightText; }
    public String getHighlightText() { return highlightText; }
    public void setHighlightColor(String highlightColor) { this.highlightColor = highlightColor; }
    public String getHighlightColor() { return highlightColor; }
    public void setUnfoldIconImage(String unfoldIconImage) { this.unfoldIconImage = unfoldIconImage; }
    public String getUnfoldIconImage() { return unfoldIconImage; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public String getJumpUrl() { return jumpUrl; }
    public void setCollapsed(boolean collapsed) { this.collapsed = collapsed; }
    public boolean isCollapsed() { return collapsed; }
    public void setCountdownSeconds(int countdownSeconds) { this.countdownSeconds = countdownSeconds; }
    public int getCountdown() { return countdownSeconds; }
    public void setCollapseIconImage(String collapseIconImage) { this.collapseIconImage = collapseIconImage; }
    public String getUrl() { return collapseIconImage; }
    public void setCollapseJumpUrl(String collapseJumpUrl) { this.collapseJumpUrl = collapseJumpUrl; }
    public void setRestoreDefaultTime(int restoreDefaultTime) { this.restoreDefaultTime = restoreDefaultTime; }
    public int getDuration() { return restoreDefaultTime; }
    public int getDelay() { return collapsed ? countdownSeconds : 0; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getMessageId() { return messageId; }
    /** The red-dot key of the icon while it wears this bubble's picture. */
    public String getKey() { return messageId; }
    public void setMessageContent(String messageContent) { this.messageContent = messageContent; }
    public String getMessageContent() { return messageContent; }
    public void setBussinessId(int bussinessId) { this.bussinessId = bussinessId; }
    public int getBussinessId() { return bussinessId; }
    public void setScene(String scene) { this.scene = scene; }
    public String getScene() { return scene; }
    public void setShowButton(boolean showButton) { this.showButton = showButton; }
    /** Without the button the bubble only closes; it does not jump. */
    public boolean canJump() { return showButton; }
    /** A bubble that does not collapse into the icon has no countdown or back button. */
    public boolean isCountdownHidden() { return !collapsed; }
    public void setImage(Bitmap image) { this.image = image; }
    public Bitmap getImage() { return image; }
}
