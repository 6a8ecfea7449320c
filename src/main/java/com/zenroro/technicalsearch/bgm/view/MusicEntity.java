/*
 * Plain data holder for one music track, with public fields read and written directly, made
 * Parcelable so it can be passed between components. writeToParcel and the Parcel constructor must
 * stay in step: they handle the same fields in the same order. A field added to one must be added
 * to the other at the same position, or every later value is read into the wrong field.
 */
package com.zenroro.technicalsearch.bgm.view;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MusicEntity implements Parcelable {

    /**
     * Defaults to the null character; the parcel carries it as an int.
     */
    public char state = '\0';

    public int id;

    public String title;

    //名字
    public String display_name;

    //路径
    public String path;

    //时长
    public int duration;

    public String albums;
    public String artist;
    public String singer;
    public String durationStr;
    public long size;
    public Uri fileUri;


    public MusicEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side silently
     * shifts values into the wrong fields.
     */
    protected MusicEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        display_name = in.readString();
        path = in.readString();
        duration = in.readInt();
        albums = in.readString();
        artist = in.readString();
        singer = in.readString();
        durationStr = in.readString();
        size = in.readLong();
        state = (char) in.readInt();
        // Uri's class loader is needed to rebuild the nested Parcelable; a null fileUri is written
        // and read back as null.
        fileUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(display_name);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(albums);
        dest.writeString(artist);
        dest.writeString(singer);
        dest.writeString(durationStr);
        dest.writeLong(size);
        // The char is widened to its int code point here, and the Parcel constructor casts it back
        // to char.
        dest.writeInt(state);
        dest.writeParcelable(fileUri, flags);
    }

    @Override
    public String toString() {
        return "MusicEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", display_name='" + display_name + '\'' +
                ", path='" + path + '\'' +
                ", duration='" + duration + '\'' +
                ", albums=" + albums +
                ", artist=" + artist +
                ", singer=" + singer +
                ", durationStr=" + durationStr +
                ", size=" + size +
                ", state=" + state +
                ", fileUri=" + fileUri +
                '}';
    }
}
