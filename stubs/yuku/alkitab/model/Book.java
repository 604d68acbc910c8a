// Stand-in for the alkitab Book model (not served by any registry): one book of the Bible, passed in Intents (Parcelable) and stored as JSON.
package yuku.alkitab.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Book implements Parcelable {
    /** 0-based: 0 = Genesis ... 65 = Revelation. */
    public int bookId;
    public String shortName;
    public int chapter_count;
    /** Number of verses of each chapter, indexed by chapter - 1. */
    public int[] verse_counts;

    public Book() {
    }

    protected Book(Parcel in) {
        bookId = in.readInt();
        shortName = in.readString();
        chapter_count = in.readInt();
        verse_counts = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(shortName);
        dest.writeInt(chapter_count);
        dest.writeIntArray(verse_counts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    @Override
    public String toString() {
        return "Book{bookId=" + bookId + ", shortName=" + shortName + ", chapter_count=" + chapter_count
                + ", verse_counts=" + Arrays.toString(verse_counts) + "}";
    }
}
