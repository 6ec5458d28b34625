/*
 * Describes a sound kit: Gson fills it from JSON, and Parcelable lets it pass between Android
 * components. writeToParcel and the Parcel constructor must read and write fields in the same
 * order. Strings and ints go in directly, and the files and beatSchool maps travel as
 * Java-serialized objects. dbType is not written, so a kit rebuilt from a parcel has dbType 0.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class SoundKit implements Parcelable {

    /**
     * Defaults to an empty string rather than null when JSON or the no-argument constructor leaves
     * it unset.
     */
    @SerializedName("id")
    public String id = "";
    @SerializedName("name")
    public String name;
    @SerializedName("orderBy")
    public int orderBy;
    @SerializedName("author")
    public String author;
    @SerializedName("tempo")
    public int tempo;
    @SerializedName("version")
    public String version;
    @SerializedName("price")
    public int price;
    @SerializedName("icon")
    public String icon;
    @SerializedName("imagePreview1")
    public String imagePreview1;
    @SerializedName("audioPreview1URL")
    public String audioPreview1URL;
    @SerializedName("audioPreview1Name")
    public String audioPreview1Name;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("files")
    public HashMap<Integer, PadSound> files;
    @SerializedName("beatSchool")
    public HashMap<String, List<Lesson2>> beatSchool;
    @SerializedName("videoPreview")
    public String videoPreview;
    @SerializedName("videoTutorial")
    public String videoTutorial;
    @SerializedName("dbType")
    public int dbType;

    /**
     * Android uses this to rebuild kits and arrays of kits from a Parcel.
     */
    public static final Creator<SoundKit> CREATOR = new Creator<SoundKit>() {
        @Override
        public SoundKit createFromParcel(Parcel in) {
            return new SoundKit(in);
        }

        @Override
        public SoundKit[] newArray(int size) {
            return new SoundKit[size];
        }
    };

    public SoundKit() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only would shift every later value. Version comes before tempo here to match the
     * writer.
     */
    public SoundKit(Parcel in) {
        id = in.readString();
        name = in.readString();
        orderBy = in.readInt();
        author = in.readString();
        version = in.readString();
        tempo = in.readInt();
        price = in.readInt();
        icon = in.readString();
        imagePreview1 = in.readString();
        audioPreview1URL = in.readString();
        audioPreview1Name = in.readString();
        tags = in.createStringArrayList();
        // Unchecked casts; they hold as long as the writer stored these same map types.
        files = (HashMap<Integer, PadSound>) in.readSerializable();
        beatSchool = (HashMap<String, List<Lesson2>>) in.readSerializable();
        videoPreview = in.readString();
        videoTutorial = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.orderBy);
        parcel.writeString(this.author);
        parcel.writeString(this.version);
        parcel.writeInt(this.tempo);
        parcel.writeInt(this.price);
        parcel.writeString(this.icon);
        parcel.writeString(this.imagePreview1);
        parcel.writeString(this.audioPreview1URL);
        parcel.writeString(this.audioPreview1Name);
        parcel.writeStringList(this.tags);
        parcel.writeSerializable(this.files);
        parcel.writeSerializable(this.beatSchool);
        parcel.writeString(this.videoPreview);
        parcel.writeString(this.videoTutorial);
    }
}
