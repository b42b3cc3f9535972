/*
 * Carries a result record (code, success flag, data, exception, message, extra, transaction id,
 * pricing strategy) through Android Parcels and renders it as text. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package aai.liveness.http.entity;

import common.ResultEntityCreator;

import sdk.SdkConfig;

import ai.advance.common.entity.BaseResultEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultEntity extends BaseResultEntity implements Parcelable {
    /**
     * Factory that Parcelable requires for unparcelling, built from ResultEntityCreator with the
     * argument 26.
     */
    public static final Creator<ResultEntity> CREATOR = new ResultEntityCreator(26);

    public ResultEntity(Parcel parcel) {
        this.code = parcel.readString();
        // success travels as one byte, so any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        this.success = parcel.readByte() != 0;
        this.data = parcel.readString();
        // The cast expects the serialized object to be an Exception; any other type throws
        // ClassCastException here.
        this.exception = (Exception) parcel.readSerializable();
        this.message = parcel.readString();
        this.extra = parcel.readString();
        this.transactionId = parcel.readString();
        this.pricingStrategy = parcel.readString();
    }

    public ResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Field labels come from SdkConfig.decode; the string fields are wrapped in single quotes,
        // while success and exception are not.
        return SdkConfig.decode("==we5RXa05WR0xWdzVmUxxwe5RXc05WR0xWdzVmU") + SdkConfig.decode("=cSPlR2bjBCLxcSPlR2cjBCL") + this.code + '\'' + SdkConfig.decode("==QPzNXZjNWdzBCLxxQPzNXZjNWdzBCL") + this.success + SdkConfig.decode("=cSPhRXYkBCLxcSPhRXYkBCL") + this.data + '\'' + SdkConfig.decode("942bpRHclNGelBCL942cpRHclNGelBCL") + this.exception + SdkConfig.decode("=cSPldWYzNXZtBCLxcSPldWYzNXZtBCL") + this.message + '\'' + SdkConfig.decode("n0TYyRHelBCLn0TYyRHelBCL") + this.extra + '\'' + SdkConfig.decode("=cSPklkbvlGdjF2cuFmc0BCLxcSPklkcvlGdjF2cuFmc0BCL") + this.transactionId + '\'' + SdkConfig.decode("==wJ9k3ZlRXYyR3Un5WajlmcwBCLxxwJ9k3ZlRXYyR3Un5WcjlmcwBCL") + this.pricingStrategy + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeByte(this.success ? (byte) 1 : (byte) 0);
        parcel.writeString(this.data);
        parcel.writeSerializable(this.exception);
        parcel.writeString(this.message);
        parcel.writeString(this.extra);
        parcel.writeString(this.transactionId);
        parcel.writeString(this.pricingStrategy);
    }
}
