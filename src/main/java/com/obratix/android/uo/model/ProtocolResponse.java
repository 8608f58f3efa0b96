/*
 * Wraps a ProtocolModel with a response code and message and makes the three of them a Parcelable.
 * The nested model is written with writeParcelable and read back with readParcelable using
 * ProtocolModel's class loader, so ProtocolModel.CREATOR decodes the inner fields. The Parcel
 * constructor and readFromParcel both read code and message after the model, matching
 * writeToParcel's order.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ProtocolResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtocolModel protocolModel;
    /**
     * Separate from ProtocolModel's own code field. Both values travel in the parcel, one nested
     * inside the other.
     */
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolModel getProtocolModel() {
        return protocolModel;
    }

    public void setProtocolModel(ProtocolModel protocolModel) {
        this.protocolModel = protocolModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2759, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeParcelable records the model's class name before its fields and also accepts a null
        // protocolModel, which readParcelable later returns as null.
        parcel.writeParcelable(this.protocolModel, i);
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor. Unlike the
     * constructor, it first calls PatchProxy.proxy and leaves every field unchanged when that
     * reports isSupported.
     */
    public void readFromParcel(Parcel parcel) {
        if (PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2760, new Class[]{Parcel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The class loader lets readParcelable resolve the recorded class name to ProtocolModel
        // and its CREATOR.
        this.protocolModel = (ProtocolModel) parcel.readParcelable(ProtocolModel.class.getClassLoader());
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProtocolResponse() {
    }

    public ProtocolResponse(Parcel in) {
        protocolModel = (ProtocolModel) in.readParcelable(ProtocolModel.class.getClassLoader());
        code = in.readInt();
        message = in.readString();
    }

    /**
     * As in ProtocolModel, the creator is declared without type arguments. Its overridden methods
     * return Object and delegate to the typed Impl methods.
     */
    public static final Parcelable.Creator<ProtocolResponse> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] newArray(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2762, new Class[]{Integer.TYPE}, Object[].class);
            if (result.isSupported) {
                return (Object[]) result.result;
            }
            return newArrayImpl(i);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2763, new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return createFromParcelImpl(parcel);
        }

        public ProtocolResponse createFromParcelImpl(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2761, new Class[]{Parcel.class}, ProtocolResponse.class);
            if (result.isSupported) {
                return (ProtocolResponse) result.result;
            }
            return new ProtocolResponse(parcel);
        }

        // No proxy check here. It returns a new array of nulls of length i.
        public ProtocolResponse[] newArrayImpl(int i) {
            return new ProtocolResponse[i];
        }
    };
}
