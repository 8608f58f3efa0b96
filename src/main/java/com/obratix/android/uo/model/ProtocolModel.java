/*
 * Holds the switches and version for the privacy-policy and user-agreement prompts and carries
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel handle
 * the same nine fields in the same order, and that order is the only thing that lets a written
 * parcel be read back. CREATOR passes createFromParcel through createFromParcelImpl to that
 * constructor. toString, writeToParcel and every CREATOR method except newArrayImpl first call
 * PatchProxy.proxy and return its result when it reports isSupported.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 个人信息收集协议信息
 */
public class ProtocolModel implements Parcelable {
    /**
     * Static field passed to the PatchProxy.proxy calls in toString and writeToParcel. It is
     * separate from the field of the same name inside CREATOR.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String privacyUrl;//个人隐私自定义url
    public int protocolVersion;//协议版本号
    /**
     * By the adjoining comments the switch fields hold 0 or 1. Nothing here checks that range, so
     * any int set directly or read from a parcel is kept.
     */
    public int privacySwitch;//个人隐私协议开关（0:关，1：开）
    public int userAgreementSwitch;//用户协议开关（0:关，1：开）
    public int privacyPopSwitch;// 在全局弹框个人隐私协议信息（0:关，1：开）（判断是否同意状态)
    public int userPopSwitch; //  在全局弹框用户协议信息（0:关，1：开）（判断是否同意状态)
    public int reminderPopSwitch;// 用户首次进入游戏弹框是否有勾选弹框（0:关，1：开）(判断是否弹框）
    public int uoPushSetting;//无需重复授权开关
    public int code;//错误码

    public ProtocolModel() {
    }

    /**
     * Reads one string and then eight ints, in exactly the order writeToParcel writes them. If a
     * field is added or moved in only one place, every later value lands in the wrong field.
     */
    public ProtocolModel(Parcel in) {
        privacyUrl = in.readString();
        protocolVersion = in.readInt();
        privacySwitch = in.readInt();
        userAgreementSwitch = in.readInt();
        privacyPopSwitch = in.readInt();
        userPopSwitch = in.readInt();
        reminderPopSwitch = in.readInt();
        uoPushSetting = in.readInt();
        code = in.readInt();
    }

    /**
     * The creator is declared without type arguments, so the overridden methods return Object and
     * Object[]. The typed ProtocolModel results come from the Impl methods.
     */
    public static final Creator<ProtocolModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel in) {
            // When the proxy reports isSupported, its result is returned as the new object and the
            // parcel is not read at all.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2758, new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return createFromParcelImpl(in);
        }

        @Override
        public Object[] newArray(int size) {
            // size is boxed into the argument array, and Integer.TYPE is given as its declared
            // type.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2757, new Class[]{Integer.TYPE}, Object[].class);
            if (result.isSupported) {
                return (Object[]) result.result;
            }
            return newArrayImpl(size);
        }

        public ProtocolModel createFromParcelImpl(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2756, new Class[]{Parcel.class}, ProtocolModel.class);
            if (result.isSupported) {
                return (ProtocolModel) result.result;
            }
            return new ProtocolModel(in);
        }

        public ProtocolModel[] newArrayImpl(int size) {
            // No proxy check here. It always allocates a new array of nulls of length size, and a
            // negative size throws NegativeArraySizeException.
            return new ProtocolModel[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPrivacyPopSwitch() {
        return privacyPopSwitch;
    }

    public void setPrivacyPopSwitch(int privacyPopSwitch) {
        this.privacyPopSwitch = privacyPopSwitch;
    }

    public int getPrivacySwitch() {
        return privacySwitch;
    }

    public void setPrivacySwitch(int privacySwitch) {
        this.privacySwitch = privacySwitch;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getReminderPopSwitch() {
        return reminderPopSwitch;
    }

    public void setReminderPopSwitch(int reminderPopSwitch) {
        this.reminderPopSwitch = reminderPopSwitch;
    }

    public int getUserPopSwitch() {
        return userPopSwitch;
    }

    public void setUserPopSwitch(int userPopSwitch) {
        this.userPopSwitch = userPopSwitch;
    }

    public int getUserAgreementSwitch() {
        return userAgreementSwitch;
    }

    public void setUserAgreementSwitch(int userAgreementSwitch) {
        this.userAgreementSwitch = userAgreementSwitch;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getUoPushSetting() {
        return uoPushSetting;
    }

    public void setUoPushSetting(int uoPushSetting) {
        this.uoPushSetting = uoPushSetting;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2754, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // protocolVersion is printed inside single quotes like privacyUrl even though it is an
        // int. A null privacyUrl prints as 'null'.
        return "ProtocolModel{privacyUrl='" + this.privacyUrl + "', protocolVersion='" + this.protocolVersion + "', privacySwitch=" + this.privacySwitch + ", userAgreementSwitch=" + this.userAgreementSwitch + ", privacyPopSwitch=" + this.privacyPopSwitch + ", userPopSwitch=" + this.userPopSwitch + ", reminderPopSwitch=" + this.reminderPopSwitch + ", uoPushSetting=" + this.uoPushSetting + ", code=" + this.code + '}';
    }

    @Override
    public int describeContents() {
        // 0 tells Parcel that the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When the proxy reports isSupported the method returns here, and no field is written to
        // the parcel.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2755, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeString accepts null and readString returns it as null, so a missing privacyUrl
        // survives the round trip.
        parcel.writeString(this.privacyUrl);
        parcel.writeInt(this.protocolVersion);
        parcel.writeInt(this.privacySwitch);
        parcel.writeInt(this.userAgreementSwitch);
        parcel.writeInt(this.privacyPopSwitch);
        parcel.writeInt(this.userPopSwitch);
        parcel.writeInt(this.reminderPopSwitch);
        parcel.writeInt(this.uoPushSetting);
        parcel.writeInt(this.code);
    }
}
