/*
 * Holds one feed entry: an Author, an index and a timestamp, all final. It implements Parcelable
 * so it can be passed in a Bundle or Intent. writeToParcel writes the fields in the order author,
 * index, timestamp, and the Parcel constructor reads them back in that same order. Subclasses call
 * that constructor first and then read their own fields after it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedItem implements Parcelable {
    public final Author author;
    public final long index, timestamp;

    protected FeedItem(Parcel in) {
        author = in.readParcelable(Author.class.getClassLoader());
        index = in.readLong();
        timestamp = in.readLong();
    }

    /**
     * Package-private, so only code in app.model, such as VideoItem, can build items directly.
     */
    FeedItem(Author author, long index, long timestamp) {
        this.author = author;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("FbItem{author=")
                .append(author)
                .append(", index=")
                .append(index)
                .append(", timeStamp=")
                .append(timestamp)
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(author, flags);
        dest.writeLong(index);
        dest.writeLong(timestamp);
    }

    /**
     * Rebuilds an item through the Parcel constructor; the field order must stay in step with
     * writeToParcel.
     */
    public static final Parcelable.Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
