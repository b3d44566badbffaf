package app.core.common.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvelix.common.appupdate.UpdateController;

/**
 * Rebuilds the update's VersionInfo from a parcel, as it is passed to the update dialog.
 */
public class VersionInfoCreator implements Parcelable.Creator<UpdateController.VersionInfo> {

    @Override
    public UpdateController.VersionInfo createFromParcel(Parcel in) {
        return new UpdateController.VersionInfo(in);
    }

    @Override
    public UpdateController.VersionInfo[] newArray(int size) {
        return new UpdateController.VersionInfo[size];
    }
}
