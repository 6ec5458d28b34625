/*
 * Holds one song's metadata, pad sound files and lesson patterns. Gson fills it from JSON whose
 * keys match the @SerializedName annotations, or Android rebuilds it from a Parcel. JSON_62 is a
 * complete JSON document in that shape for the song with id "62". writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order, and CREATOR is how Android reaches
 * that constructor. The files and beatSchool maps go through the parcel as single Java-serialized
 * objects, not field by field.
 */
package dc.com.dumpad.pro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Implementing Parcelable lets a Song go into an Intent or Bundle. The public no-argument
 * constructor lets Gson create instances while keeping field initializers such as the empty id.
 */
public class Song implements Parcelable {

    /**
     * Gson can read this JSON into a Song. orderBy is the string "60", yet it lands in the int
     * field because Gson parses numeric strings into ints. The "files" keys "1" to "24" become
     * Integer map keys. "beatSchool" has key "a" with seven lessons (ids 0 to 6) and key "b" with
     * ten (ids 7 to 16). Each lesson's "pads" maps pad keys to lists of start positions. In every
     * lesson here, the single "undefined" start equals sequencerSize minus 2: 33 gives 31, and 257
     * gives 255.
     */
    public static String JSON_62 = "{\"id\":\"62\",\"orderBy\":\"60\",\"name\":\"Deep Future Bass\",\"author\":\"Demo Artist\",\"tempo\":150,"
            + "\"icon\":\"http://content-cdn.example/shared/files/dpm/cover_icons/deep_future_bass.jpg\",\"hasInfo\":true,"
            + "\"imagePreview1\":\"http://content-cdn.example/shared/files/dpm/covers/deep_future_bass.jpg\",\"audioPreview1URL\""
            + ":\"http://content-cdn.example/shared/files/dpm/audio_previews/future_dreams_preview.mp3\",\"audioPreview1Name\":"
            + "\"Future Dreams\",\"tags\":[\"#futurebass\",\"#new\"],"
            + "\"beatSchool\":{\"a\":[{\"name\":\"01\",\"id\":0,\"orderBy\":0,\"sequencerSize\":33,"
            + "\"pads\":{\"9\":[{\"start\":0},{\"start\":12},{\"start\":20}],\"10\":[{\"start\":4},{\"start\":16},{\"start\":28}],"
            + "\"11\":[{\"start\":8},{\"start\":24}],\"undefined\":[{\"start\":31}]}},{\"name\":\"02\",\"id\":1,\"orderBy\":1,\"sequencerSize\":65,"
            + "\"pads\":{\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],"
            + "\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60}],\"11\":[{\"start\":8},"
            + "{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"03\",\"id\":2,\"orderBy\":2,"
            + "\"sequencerSize\":65,\"pads\":{\"0\":[{\"start\":0}],\"1\":[{\"start\":12}],\"3\":[{\"start\":32}],\"4\":[{\"start\":44}],"
            + "\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],"
            + "\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60}],\"11\":[{\"start\":8},{\"start\":24},"
            + "{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"04\",\"id\":3,\"orderBy\":3,\"sequencerSize\":65,"
            + "\"pads\":{\"0\":[{\"start\":0}],\"1\":[{\"start\":12}],\"2\":[{\"start\":24}],\"3\":[{\"start\":32}],"
            + "\"4\":[{\"start\":44}],\"5\":[{\"start\":56}],\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],"
            + "\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60}],"
            + "\"11\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},"
            + "{\"name\":\"05\",\"id\":4,\"orderBy\":4,\"sequencerSize\":129,\"pads\":{\"0\":[{\"start\":0},{\"start\":64}],"
            + "\"1\":[{\"start\":12},{\"start\":76}],\"3\":[{\"start\":32},{\"start\":96}],\"4\":[{\"start\":44},{\"start\":108}],"
            + "\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52},{\"start\":64},{\"start\":76},{\"start\":84},"
            + "{\"start\":96},{\"start\":108},{\"start\":116}],\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60},"
            + "{\"start\":68},{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124}],\"11\":[{\"start\":8},{\"start\":24},{\"start\":40},"
            + "{\"start\":56},{\"start\":72},{\"start\":88},{\"start\":104},{\"start\":120}],\"undefined\":[{\"start\":127}]}},{\"name\":\"06\",\"id\":5,"
            + "\"orderBy\":5,\"sequencerSize\":129,\"pads\":{\"0\":[{\"start\":0},{\"start\":64}],\"1\":[{\"start\":12},{\"start\":76}],\"2\":[{\"start\":24},"
            + "{\"start\":88}],\"3\":[{\"start\":32},{\"start\":96}],\"4\":[{\"start\":44},{\"start\":108}],\"5\":[{\"start\":56}],\"8\":[{\"start\":120}],"
            + "\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52},{\"start\":64},{\"start\":76},{\"start\":84},"
            + "{\"start\":96},{\"start\":108},{\"start\":116}],\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60},"
            + "{\"start\":68},{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124}],\"11\":[{\"start\":8},{\"start\":24},{\"start\":40},"
            + "{\"start\":56},{\"start\":72},{\"start\":88},{\"start\":104},{\"start\":120}],\"undefined\":[{\"start\":127}]}},{\"name\":\"07\",\"id\":6,\"orderBy\":6,"
            + "\"sequencerSize\":129,\"pads\":{\"0\":[{\"start\":0},{\"start\":64}],\"1\":[{\"start\":12},{\"start\":76}],\"2\":[{\"start\":24},{\"start\":88}],\"3\":"
            + "[{\"start\":32},{\"start\":96}],\"4\":[{\"start\":44},{\"start\":108}],\"5\":[{\"start\":56}],\"6\":[{\"start\":0}],\"7\":[{\"start\":64}],\"8\":"
            + "[{\"start\":120}],\"9\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52},{\"start\":64},{\"start\":76},{\"start\":84},"
            + "{\"start\":96},{\"start\":108},{\"start\":116}],\"10\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60},{\"start\":68},"
            + "{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124}],\"11\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56},{\"start\":72},"
            + "{\"start\":88},{\"start\":104},{\"start\":120}],\"undefined\":[{\"start\":127}]}}],\"b\":[{\"name\":\"08\",\"id\":7,\"orderBy\":7,\"sequencerSize\":65,\"pads\":{\"21\":"
            + "[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"09\",\"id\":8,"
            + "\"orderBy\":8,\"sequencerSize\":65,\"pads\":{\"12\":[{\"start\":0}],\"13\":[{\"start\":12}],\"14\":[{\"start\":32}],\"17\":[{\"start\":44}],"
            + "\"21\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"10\",\"id\":9,"
            + "\"orderBy\":9,\"sequencerSize\":65,\"pads\":{\"12\":[{\"start\":0}],\"13\":[{\"start\":12}],\"14\":[{\"start\":44}],\"17\":[{\"start\":32}],\"21\":[{\"start\":0},"
            + "{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},"
            + "{\"start\":60}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"11\",\"id\":10,\"orderBy\":10,"
            + "\"sequencerSize\":65,\"pads\":{\"12\":[{\"start\":0}],\"13\":[{\"start\":12}],\"14\":[{\"start\":32}],\"17\":[{\"start\":44}],\"20\":[{\"start\":56}],\"21\":"
            + "[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"12\",\"id\":11,"
            + "\"orderBy\":11,\"sequencerSize\":65,\"pads\":{\"12\":[{\"start\":0}],\"13\":[{\"start\":12}],\"14\":[{\"start\":44}],\"17\":[{\"start\":32}],\"19\":[{\"start\":56}],"
            + "\"21\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"13\",\"id\":12,"
            + "\"orderBy\":12,\"sequencerSize\":129,\"pads\":{\"12\":[{\"start\":0},{\"start\":64}],\"13\":[{\"start\":12},{\"start\":76}],\"14\":[{\"start\":32},{\"start\":108}],"
            + "\"17\":[{\"start\":44},{\"start\":96}],\"19\":[{\"start\":56}],\"20\":[{\"start\":120}],\"21\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},"
            + "{\"start\":52},{\"start\":64},{\"start\":76},{\"start\":84},{\"start\":96},{\"start\":108},{\"start\":116}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60},{\"start\":68},{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},"
            + "{\"start\":56},{\"start\":72},{\"start\":88},{\"start\":104},{\"start\":120}],\"undefined\":[{\"start\":127}]}},{\"name\":\"14\",\"id\":13,\"orderBy\":13,"
            + "\"sequencerSize\":65,\"pads\":{\"15\":[{\"start\":12},{\"start\":44}],\"16\":[{\"start\":32}],\"18\":[{\"start\":0}],\"19\":[{\"start\":56}],\"21\":[{\"start\":0},"
            + "{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60}],"
            + "\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"15\",\"id\":14,\"orderBy\":14,\"sequencerSize\":65,"
            + "\"pads\":{\"15\":[{\"start\":12},{\"start\":44}],\"16\":[{\"start\":32}],\"18\":[{\"start\":0}],\"20\":[{\"start\":56}],\"21\":[{\"start\":0},{\"start\":12},"
            + "{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60}],"
            + "\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},{\"start\":56}],\"undefined\":[{\"start\":63}]}},{\"name\":\"16\",\"id\":15,\"orderBy\":15,\"sequencerSize\":129,"
            + "\"pads\":{\"15\":[{\"start\":12},{\"start\":44},{\"start\":76},{\"start\":108}],\"16\":[{\"start\":32},{\"start\":96}],\"18\":[{\"start\":0},{\"start\":64}],"
            + "\"19\":[{\"start\":56}],\"20\":[{\"start\":120}],\"21\":[{\"start\":0},{\"start\":12},{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52},"
            + "{\"start\":64},{\"start\":76},{\"start\":84},{\"start\":96},{\"start\":108},{\"start\":116}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},"
            + "{\"start\":48},{\"start\":60},{\"start\":68},{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124}],\"23\":[{\"start\":8},{\"start\":24},"
            + "{\"start\":40},{\"start\":56},{\"start\":72},{\"start\":88},{\"start\":104},{\"start\":120}],\"undefined\":[{\"start\":127}]}},{\"name\":\"17\",\"id\":16,"
            + "\"orderBy\":16,\"sequencerSize\":257,\"pads\":{\"12\":[{\"start\":0},{\"start\":64}],\"13\":[{\"start\":12},{\"start\":76}],\"14\":[{\"start\":32},{\"start\":108}],"
            + "\"15\":[{\"start\":140},{\"start\":172},{\"start\":204},{\"start\":236}],\"16\":[{\"start\":160},{\"start\":224}],\"17\":[{\"start\":44},{\"start\":96}],"
            + "\"18\":[{\"start\":128},{\"start\":192}],\"19\":[{\"start\":56},{\"start\":184}],\"20\":[{\"start\":120},{\"start\":248}],\"21\":[{\"start\":0},{\"start\":12},"
            + "{\"start\":20},{\"start\":32},{\"start\":44},{\"start\":52},{\"start\":64},{\"start\":76},{\"start\":84},{\"start\":96},{\"start\":108},{\"start\":116},"
            + "{\"start\":128},{\"start\":140},{\"start\":148},{\"start\":160},{\"start\":172},{\"start\":180},{\"start\":192},{\"start\":204},{\"start\":212},"
            + "{\"start\":224},{\"start\":236},{\"start\":244}],\"22\":[{\"start\":4},{\"start\":16},{\"start\":28},{\"start\":36},{\"start\":48},{\"start\":60},{\"start\":68},"
            + "{\"start\":80},{\"start\":92},{\"start\":100},{\"start\":112},{\"start\":124},{\"start\":132},{\"start\":144},{\"start\":156},{\"start\":164},{\"start\":176},"
            + "{\"start\":188},{\"start\":196},{\"start\":208},{\"start\":220},{\"start\":228},{\"start\":240},{\"start\":252}],\"23\":[{\"start\":8},{\"start\":24},{\"start\":40},"
            + "{\"start\":56},{\"start\":72},{\"start\":88},{\"start\":104},{\"start\":120},{\"start\":136},{\"start\":152},{\"start\":168},{\"start\":184},{\"start\":200},"
            + "{\"start\":216},{\"start\":232},{\"start\":248}],\"undefined\":[{\"start\":255}]}}]},\"files\":{\"1\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_chords_01.wav\",\"choke\":1,\"color\":\"green\",\"stopOnRelease\":\"0\"},\"2\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_chords_02.wav\",\"choke\":1,\"color\":\"green\",\"stopOnRelease\":\"0\"},\"3\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_keys_01.wav\",\"choke\":2,\"color\":\"purple\",\"stopOnRelease\":\"0\"},\"4\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_chords_03.wav\",\"choke\":1,\"color\":\"green\",\"stopOnRelease\":\"0\"},\"5\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_chords_04.wav\",\"choke\":1,\"color\":\"green\",\"stopOnRelease\":\"0\"},\"6\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_keys_02.wav\",\"choke\":2,\"color\":\"purple\",\"stopOnRelease\":\"0\"},\"7\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_vox_01.wav\",\"choke\":3,\"color\":\"blue\",\"stopOnRelease\":\"0\"},\"8\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_vox_02.wav\",\"choke\":3,\"color\":\"blue\",\"stopOnRelease\":\"0\"},\"9\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_keys_03.wav\",\"choke\":2,\"color\":\"purple\",\"stopOnRelease\":\"0\"},\"10\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_kick_01.wav\",\"choke\":0,\"color\":\"red\",\"stopOnRelease\":\"0\"},\"11\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_hat_01.wav\",\"choke\":0,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"12\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_a_snap_01.wav\",\"choke\":0,\"color\":\"red\",\"stopOnRelease\":\"0\"},\"13\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_gatedchords_01.wav\",\"choke\":1,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"14\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_gatedchords_02.wav\",\"choke\":1,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"15\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_gatedchords_03.wav\",\"choke\":1,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"16\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_lead_02.wav\",\"choke\":1,\"color\":\"red\",\"stopOnRelease\":\"0\"},\"17\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_lead_03.wav\",\"choke\":1,\"color\":\"red\",\"stopOnRelease\":\"0\"},\"18\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_gatedchords_04.wav\",\"choke\":1,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"19\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_lead_01.wav\",\"choke\":1,\"color\":\"red\",\"stopOnRelease\":\"0\"},\"20\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_keys_01.wav\",\"choke\":1,\"color\":\"blue\",\"stopOnRelease\":\"0\"},\"21\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_keys_02.wav\",\"choke\":1,\"color\":\"blue\",\"stopOnRelease\":\"0\"},\"22\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_kick_01.wav\",\"choke\":0,\"color\":\"purple\",\"stopOnRelease\":\"0\"},\"23\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_hat_01.wav\",\"choke\":0,\"color\":\"yellow\",\"stopOnRelease\":\"0\"},\"24\":{\"looped\":false,"
            + "\"filename\":\"deepfutbass_b_snare_01.wav\",\"choke\":0,\"color\":\"green\",\"stopOnRelease\":\"0\"}}"
            + ",\"price\":100,\"videoPreview\":\"https://www.youtube.com/watch?v=XYtjLzMhYC0\",\"videoTutorial\":\"https://www.youtube.com/watch?v=WsdSRJRfxr8&feature=youtu.be\"}";


    /**
     * Defaults to the empty string, so a song parsed from JSON without an "id" key has "" rather
     * than null. JSON_62 sets it to "62".
     */
    @SerializedName("id")
    public String id = "";

    /**
     * Only filled from JSON or a parcel. The no-argument constructor leaves it null.
     */
    @SerializedName("name")
    public String name;

    /**
     * Sort key. Gson accepts both a number and a numeric string such as "60" in JSON_62. A
     * non-numeric string makes parsing fail.
     */
    @SerializedName("orderBy")
    public int orderBy;

    @SerializedName("author")
    public String author;

    /**
     * JSON_62 has no "version" key, so after parsing it stays null. writeString and readString
     * carry that null through a parcel unchanged.
     */
    @SerializedName("version")
    public String version;

    /**
     * Read straight from the JSON number, 150 in JSON_62. It is 0 when the key is missing.
     */
    @SerializedName("tempo")
    public int tempo;

    /**
     * 100 in JSON_62. Like tempo, it stays 0 when the key is absent.
     */
    @SerializedName("price")
    public int price;

    /**
     * Stored exactly as given in JSON. Nothing in this class loads, checks or rewrites the
     * address.
     */
    @SerializedName("icon")
    public String icon;

    @SerializedName("imagePreview1")
    public String imagePreview1;

    /**
     * Set independently of audioPreview1Name. Either can be null when the JSON lacks its key, so
     * readers should not assume they come as a pair.
     */
    @SerializedName("audioPreview1URL")
    public String audioPreview1URL;

    @SerializedName("audioPreview1Name")
    public String audioPreview1Name;

    /**
     * Keeps the order of the JSON array, for example "#futurebass" then "#new" for JSON_62. It is
     * null if the key is absent.
     */
    @SerializedName("tags")
    public List<String> tags;

    /**
     * Keyed by pad number. Gson turns the JSON object keys "1" to "24" of JSON_62 into Integer
     * keys 1 to 24, and a key that is not a number makes parsing fail. In a parcel the whole map
     * is written as one serialized object.
     */
    @SerializedName("files")
    public HashMap<Integer, Pad> files;

    /**
     * Keyed by section name ("a" and "b" in JSON_62), each holding its lessons in JSON array
     * order. Like files, it crosses a parcel through Java serialization, so the map and every
     * Lesson in it must be serializable for writeToParcel to succeed.
     */
    @SerializedName("beatSchool")
    public HashMap<String, List<Lesson>> beatSchool;

    @SerializedName("videoPreview")
    public String videoPreview;

    @SerializedName("videoTutorial")
    public String videoTutorial;

    /**
     * Absent from JSON_62 and not part of the parcel format. It is 0 after parsing that string and
     * 0 on any Song rebuilt through CREATOR.
     */
    @SerializedName("dbType")
    public int dbType;

    /**
     * Used by Gson and by code that builds a song by hand. Every field starts at its default, with
     * id set to "".
     */
    public Song() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel values carry no names, so
     * reordering either method alone would put data into the wrong fields or fail partway. It is
     * reached through CREATOR.
     */
    protected Song(Parcel in) {
        // Reading starts with id because writeToParcel writes id first. Each readString returns
        // null where null was written.
        id = in.readString();
        name = in.readString();
        // orderBy, tempo and price are read as ints at the same positions where writeInt stored
        // them. Reading one as a string would shift every later field.
        orderBy = in.readInt();
        author = in.readString();
        version = in.readString();
        tempo = in.readInt();
        price = in.readInt();
        icon = in.readString();
        imagePreview1 = in.readString();
        audioPreview1URL = in.readString();
        audioPreview1Name = in.readString();
        // Returns null when writeStringList was given null, and otherwise a new ArrayList with the
        // same strings in the same order.
        tags = in.createStringArrayList();
        // The unchecked cast only confirms the object is a HashMap, and anything else throws
        // ClassCastException here. Key and value types are not checked until the map is used.
        files = (HashMap<Integer, Pad>) in.readSerializable();
        // Same rule as files. The map must come back from the matching writeSerializable call, or
        // the cast fails or the contents have unexpected types.
        beatSchool = (HashMap<String, List<Lesson>>) in.readSerializable();
        videoPreview = in.readString();
        videoTutorial = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor mirrors, so a new field must
     * be added at the same position in both. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(orderBy);
        dest.writeString(author);
        dest.writeString(version);
        dest.writeInt(tempo);
        dest.writeInt(price);
        dest.writeString(icon);
        dest.writeString(imagePreview1);
        dest.writeString(audioPreview1URL);
        dest.writeString(audioPreview1Name);
        // writeStringList accepts null and records it, so the reading side gets null back rather
        // than an empty list.
        dest.writeStringList(tags);
        // writeSerializable runs Java serialization on the map. If any key or value cannot be
        // serialized, it throws a RuntimeException and the Song cannot be parceled.
        dest.writeSerializable(files);
        dest.writeSerializable(beatSchool);
        dest.writeString(videoPreview);
        dest.writeString(videoTutorial);
    }

    /**
     * Android requires a public static field named exactly CREATOR to rebuild Parcelable objects.
     * This one forwards each parcel to the protected constructor.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            // Returns an array of nulls of the given length, for Android to fill when it unparcels
            // a Song array.
            return new Song[size];
        }
    };
}
