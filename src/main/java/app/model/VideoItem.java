/*
 * Extends a feed entry with a MediaInfo and the File it came from. Two items are equal when their
 * media paths match. When parceled, it writes the parent fields first, then media and file, so its
 * Parcel constructor can let the parent read the first three fields before reading the rest.
 */
package app.model;

import android.os.Parcel;

import java.io.File;

public class VideoItem extends FeedItem {
    public MediaInfo media;
    public File file;

    /**
     * Items are compared by media.path, and hashed by it to match. A null media or path throws.
     */
    public boolean equals(Object other) {
        return other instanceof VideoItem ? this.media.path.equals(((VideoItem)other).media.path) : super.equals(other);
    }

    public int hashCode() {
        return media.path.hashCode();
    }

    public String toString() {
        return new StringBuilder("FbVideo{media=")
                .append(media.path)
                .append('}')
                .toString();
    }

    /**
     * Writes the three FeedItem fields itself, in the order FeedItem's Parcel constructor expects,
     * so that super(in) in VideoItem(Parcel) consumes exactly these values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(author, flags);
        dest.writeLong(index);
        dest.writeLong(timestamp);
        dest.writeParcelable(media, flags);
        // File is Serializable, so it travels through the Parcel by Java serialization rather than
        // as a Parcelable.
        dest.writeSerializable(file);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoItem(Author author, long index, long timeStamp, MediaInfo media, File file) {
        super(author, index, timeStamp);
        this.media = media;
        this.file = file;
    }

    protected VideoItem(Parcel in) {
        super(in);
        this.media = in.readParcelable(MediaInfo.class.getClassLoader());
        this.file = (File) in.readSerializable();
    }

    /**
     * Hides FeedItem.CREATOR, so a Parcel read through this type yields a VideoItem that includes
     * media and file.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
