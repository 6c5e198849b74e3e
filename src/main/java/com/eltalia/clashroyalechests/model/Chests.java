/*
 * Parcelable model holding an upcoming list and one string per chest kind, so it can travel
 * between Android components inside a Bundle or Intent. Getters and setters hand the field
 * references in and out directly, with no checks or copies. writeToParcel and the protected Parcel
 * constructor must stay in lockstep, and CREATOR is what the platform calls to rebuild instances
 * from a Parcel.
 */
package com.eltalia.clashroyalechests.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Chests implements Parcelable {


    private List<String> upcoming;
    private String superMagical;
    private String megaLightning;
    private String magical;
    private String legendary;
    private String epic;
    private String giant;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the list first, then
     * superMagical, megaLightning, magical, legendary, epic, giant. Reordering, or adding a field
     * on one side only, shifts every later read and yields wrong values.
     */
    protected Chests(Parcel in) {
        upcoming = in.createStringArrayList();
        superMagical = in.readString();
        megaLightning = in.readString();
        magical = in.readString();
        legendary = in.readString();
        epic = in.readString();
        giant = in.readString();
    }

    /**
     * Static factory that Parcel uses to rebuild Chests; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Creator<Chests> CREATOR = new Creator<Chests>() {
        @Override
        public Chests createFromParcel(Parcel in) {
            return new Chests(in);
        }

        @Override
        public Chests[] newArray(int size) {
            return new Chests[size];
        }
    };

    
    public List<String> getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(List<String> upcoming) {
        this.upcoming = upcoming;
    }

    public String getSuperMagical() {
        return superMagical;
    }

    public void setSuperMagical(String superMagical) {
        this.superMagical = superMagical;
    }

    public String getMegaLightning() {
        return megaLightning;
    }

    public void setMegaLightning(String megaLightning) {
        this.megaLightning = megaLightning;
    }

    public String getMagical() {
        return magical;
    }

    public void setMagical(String magical) {
        this.magical = magical;
    }

    public String getLegendary() {
        return legendary;
    }

    public void setLegendary(String legendary) {
        this.legendary = legendary;
    }

    public String getEpic() {
        return epic;
    }

    public void setEpic(String epic) {
        this.epic = epic;
    }

    public String getGiant() {
        return giant;
    }

    public void setGiant(String giant) {
        this.giant = giant;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList accepts a null list and createStringArrayList then returns null, so an
        // unset upcoming list comes back as null after the round trip.
        dest.writeStringList(upcoming);
        dest.writeString(superMagical);
        dest.writeString(megaLightning);
        dest.writeString(magical);
        dest.writeString(legendary);
        dest.writeString(epic);
        dest.writeString(giant);
    }
}
