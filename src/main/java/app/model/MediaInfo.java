/*
 * Describes a media file by its path and aspect ratio, and carries both through a Parcel. The path
 * is written first and the ratio second, and the Parcel constructor reads them back in the same
 * order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {
    public final String path;
    public final float aspectRatio;

    public MediaInfo(String absolutePath) {
        this.path = absolutePath;
        // Every instance built from a path gets a fixed 16:9 ratio, about 1.778, whatever the real
        // video dimensions are.
        this.aspectRatio = 16f / 9f;
    }

    protected MediaInfo(Parcel in) {
        this.path = in.readString();
        this.aspectRatio = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeFloat(this.aspectRatio);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
