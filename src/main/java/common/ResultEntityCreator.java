/*
 * Parcelable creator for ResultEntity: unparceling goes to ResultEntity's Parcel constructor, and
 * arrays are sized as asked.
 */
package common;

import aai.liveness.http.entity.ResultEntity;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultEntityCreator implements Parcelable.Creator<ResultEntity> {
    /**
     * kind is ignored.
     */
    public ResultEntityCreator(int kind) {
    }

    @Override
    public ResultEntity createFromParcel(Parcel parcel) {
        return new ResultEntity(parcel);
    }

    @Override
    public ResultEntity[] newArray(int size) {
        return new ResultEntity[size];
    }
}
