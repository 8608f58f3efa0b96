/*
 * Models a signed-in account, keeps four of its fields in the private "user" SharedPreferences
 * file, and carries all serialized fields between components as a Parcelable. load, save and clear
 * are static and share that file and its keys userID, channelUID, channelToken and channelUName.
 * Other fields, such as user_token or sessionid, are not stored there and are absent from a loaded
 * User. load, save, clear, writeToParcel and every CREATOR method except newArrayImpl first call
 * PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.obratix.android.uo.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class User implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String userID;// 聚合用户的用户id
    public String channelID;// 渠道id
    public String sessionid;// 聚合用户的session
    public String channelUID;// 用户在渠道的uid
    public String channelToken;// 用户在渠道的token
    public String channelUName;// 用户在渠道的用户名
    public String extra;//额外信息
    public int auth_stats;// 用户状态 1-认证  0-未认证
    public int age;
    public String channelPayToken;// 支付时使用这个填充到pay接口字段
    public String pf;
    public String pfkey;
    public String tencentLoginType;// qq=1, wx=2
    public String coolpadExpiresIn;
    public String coolpadOpenId;
    public String coolpadRefrestoken;
    public String creator;
    public String hf_verified_uid;
    public String toutiao_channel_uid;// 头条渠道uid
    public String user_token;//用户的uToken
    public long apply_time;//注销申请时间：-1 没有注销  0 已经注销 其他 -注销申请的时间戳
    public long close_time;//解禁时间，如果有的话
    public long server_time;//服务器当前时间戳
    public String tips;//注释
    public String gameRoleJSONString;// 游戏角色节点接口回调回来的的数据，临时存储

    /**
     * Fills only the four fields that save persists. All other fields keep Java defaults: null
     * strings and zero numbers.
     */
    public User(String userID, String channelUID, String channelToken, String channelUName) {
        this.userID = userID;
        this.channelToken = channelToken;
        this.channelUID = channelUID;
        this.channelUName = channelUName;
    }

    public static User load(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2766, new Class[]{Context.class}, User.class);
        if (result.isSupported)
            return (User) result.result;

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Only userID and channelToken must be present. If either is missing, load returns null
        // instead of a partly filled User. channelUID and channelUName may be missing, and they
        // then come back null.
        if (sp.contains("userID") && sp.contains("channelToken")) {
            String userID = sp.getString("userID", null);
            String channelUID = sp.getString("channelUID", null);
            String channelToken = sp.getString("channelToken", null);
            String channelUName = sp.getString("channelUName", null);
            return new User(userID, channelUID, channelToken, channelUName);
        }
        return null;
    }

    public static boolean save(Context context, User mUser) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, mUser}, null, changeQuickRedirect, true, 2764, new Class[]{Context.class, User.class}, Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result).booleanValue();

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded. SharedPreferences
        // treats putString with null as a removal, so saving a user whose channelToken is null
        // makes a later load return null.
        return sp.edit().putString("userID", mUser.userID).putString("channelUID", mUser.channelUID).putString("channelToken", mUser.channelToken).putString("channelUName", mUser.channelUName).commit();
    }

    public static boolean clear(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2765, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result).booleanValue();

        // Removes every key in the "user" file, not only the four that save writes, and commits
        // synchronously.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2767, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This order of writeString, writeInt and writeLong calls is the wire format. The Parcel
        // constructor reads the same sequence, and a single mismatch shifts every later value.
        parcel.writeString(userID);
        parcel.writeString(channelID);
        parcel.writeString(sessionid);
        parcel.writeString(channelUID);
        parcel.writeString(channelToken);
        parcel.writeString(channelUName);
        parcel.writeString(extra);
        parcel.writeInt(auth_stats);
        parcel.writeInt(age);
        parcel.writeString(channelPayToken);
        parcel.writeString(pf);
        parcel.writeString(pfkey);
        parcel.writeString(tencentLoginType);
        parcel.writeString(coolpadExpiresIn);
        parcel.writeString(coolpadOpenId);
        parcel.writeString(coolpadRefrestoken);
        parcel.writeString(creator);

        parcel.writeString(hf_verified_uid);
        parcel.writeString(user_token);
        // The three timestamps are written as longs to match readLong in the Parcel constructor.
        // Writing them as ints would misalign tips and gameRoleJSONString.
        parcel.writeLong(apply_time);
        parcel.writeLong(close_time);
        parcel.writeLong(server_time);
        parcel.writeString(tips);
        parcel.writeString(gameRoleJSONString);
    }

    public User() {
    }

    /**
     * Must mirror writeToParcel call for call, both in the order and in the read type for each
     * field.
     */
    public User(Parcel in) {
        userID = in.readString();
        channelID = in.readString();
        sessionid = in.readString();
        channelUID = in.readString();
        channelToken = in.readString();
        channelUName = in.readString();
        extra = in.readString();
        auth_stats = in.readInt();
        age = in.readInt();
        channelPayToken = in.readString();
        pf = in.readString();
        pfkey = in.readString();
        tencentLoginType = in.readString();
        coolpadExpiresIn = in.readString();
        coolpadOpenId = in.readString();
        coolpadRefrestoken = in.readString();
        creator = in.readString();

        hf_verified_uid = in.readString();
        user_token = in.readString();
        apply_time = in.readLong();
        close_time = in.readLong();
        server_time = in.readLong();
        tips = in.readString();
        gameRoleJSONString = in.readString();
    }

    /**
     * Follows the same pattern as the other creators: the overridden methods return Object and
     * hand off to the typed Impl methods after the proxy check.
     */
    public static final Creator<User> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] newArray(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2769, new Class[]{Integer.TYPE}, Object[].class);
            if (result.isSupported) {
                return (Object[]) result.result;
            }
            return newArrayImpl(i);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2770, new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // Runs only when the proxy does not report isSupported. createFromParcelImpl makes its
            // own proxy check before building from the Parcel constructor.
            return createFromParcelImpl(parcel);
        }

        public User createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2768, new Class[]{Parcel.class}, User.class);
            if (result.isSupported) {
                return (User) result.result;
            }
            return new User(parcel);
        }

        public User[] newArrayImpl(int i) {
            return new User[i];
        }
    };
}
