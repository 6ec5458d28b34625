/*
 * Holds three strings and carries them across a Parcel: writeToParcel writes userName, userUrl and
 * userIcon in that order, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who a feed item is shown under; for a recording, its file name and path.
 */
public class Author implements Parcelable {
    public final String userName;
    public final String userUrl;
    public final String userIcon;

    public Author(String userName, String userUrl, String userIcon) {
        this.userName = userName;
        this.userUrl = userUrl;
        this.userIcon = userIcon;
    }

    /**
     * Must read in the same order writeToParcel writes; since all three are strings, swapping two
     * reads would swap the fields without any error.
     */
    protected Author(Parcel in) {
        userName = in.readString();
        userUrl = in.readString();
        userIcon = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userUrl);
        dest.writeString(userIcon);
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
