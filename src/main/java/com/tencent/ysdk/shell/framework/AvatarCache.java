/*
 * Holds one process-wide record of a user's openId, nickname, avatar URL and decoded avatar
 * bitmap. Reads return data only when the given or logged-in openId matches the stored one.
 * showAvatar either posts the cached bitmap to the view or starts AvatarLoader on a new thread;
 * the loader fills avatarBitmap and posts ImageSetTask.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.StringUtils2;
import com.tencent.ysdk.shell.UserManager;

// Used to cache the logged-in user's avatar and nickname
public class AvatarCache {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    public volatile static AvatarCache instance;

    public String openId;
    public String nickname;
    public String avatarUrl;
    public Bitmap avatarBitmap;

    public AvatarCache() {
        openId = "";
        nickname = "";
        avatarUrl = "";
        avatarBitmap = null;
    }

    /**
     * Only drops the static reference; the next getInstance creates an empty record, while this
     * object keeps its fields.
     */
    public void clear() {
        instance = null;
    }

    public static AvatarCache getInstance() {
        if (instance == null) {
            synchronized (AvatarCache.class) {
                if (instance == null) {
                    instance = new AvatarCache();
                }
            }
        }

        return instance;
    }

    public String getNickname(){
        String nickname = "";
        UserLoginRet loginRet = UserManager.getInstance().getLoginRet();
        // Returns "" unless the logged-in openId is non-empty and equal to the stored one.
        if(!StringUtils2.isEmpty(loginRet.open_id) && loginRet.open_id.equals(openId)){
            nickname = this.nickname;
        }
        return nickname;
    }
    /**
     * Fields are overwritten when openId is empty or is not the same String instance as the stored
     * one. avatarBitmap is cleared when the fields are overwritten.
     */
    public void updateUser(String openId,String nickname, String avatarUrl) {
        // equals compares content, so an equal non-empty openId keeps all stored values and the
        // cached bitmap, while an empty openId always overwrites them.
        if (StringUtils2.isEmpty(openId) || !openId.equals(this.openId)) {
            this.openId = openId;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.avatarBitmap = null;
        }
    }

    public String getAvatarUrl(String openId){
        // An empty or different openId gets "" rather than another user's URL.
        if(StringUtils2.isEmpty(openId) || !openId.equals(this.openId)){
            return "";
        }
        return avatarUrl;
    }

    public void showAvatar(ImageView imageView){
        UserLoginRet loginRet = UserManager.getInstance().getLoginRet();
        if(!StringUtils2.isEmpty(loginRet.open_id) && loginRet.open_id.equals(openId)) {
            // A cached bitmap is set through post so it runs on the view's thread. Without one, a
            // non-empty URL starts a new download thread on each call until a bitmap is cached.
            if (avatarBitmap != null) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(avatarBitmap);
                    }
                });
            }else if(!StringUtils2.isEmpty(avatarUrl)){
                new Thread(new AvatarLoader(this, imageView)).start();
            }
        }
    }
}
