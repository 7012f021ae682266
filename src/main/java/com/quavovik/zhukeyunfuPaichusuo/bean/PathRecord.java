/*
 * Carries one run between screens and into storage. Run screens fill it through the setters and
 * addPoint; writeToParcel flattens it, and the Parcel constructor, reached through CREATOR,
 * rebuilds it. Both methods must use the same order (id, date, distance, duration, averagespeed,
 * startpoint, endpoint, pathline), or values land in the wrong fields. pathline is kept non-null
 * by its initializer, the Parcel constructor and setPathline, so addPoint and toString use it
 * without checks.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One run: its path points, start and end, date ("yyyy.MM.dd HH:mm"), distance, duration (seconds)
 * and average speed, all kept as the strings the run screens write. It travels between screens as
 * the Parcelable extra "recorditem"; save() stores the text fields through LitePal (the points are
 * kept by DbAdapter's record table).
 */
public class PathRecord extends DataSupport implements Parcelable {
    private int id;
    private String date;
    private String distance;
    private String duration;
    private String averagespeed;
    private LatLng startpoint;
    private LatLng endpoint;
    private List<LatLng> pathline = new ArrayList<LatLng>();

    public PathRecord() {
    }

    protected PathRecord(Parcel in) {
        id = in.readInt();
        date = in.readString();
        distance = in.readString();
        duration = in.readString();
        averagespeed = in.readString();
        // readParcelable needs LatLng's class loader to find its CREATOR; a point written as null
        // comes back as null.
        startpoint = in.readParcelable(LatLng.class.getClassLoader());
        endpoint = in.readParcelable(LatLng.class.getClassLoader());
        // writeTypedList of a null list reads back as null here, which is why the check below
        // restores an empty list.
        pathline = in.createTypedArrayList(LatLng.CREATOR);
        if (pathline == null) {
            pathline = new ArrayList<LatLng>();
        }
    }

    public static final Creator<PathRecord> CREATOR = new Creator<PathRecord>() {
        @Override
        public PathRecord createFromParcel(Parcel in) {
            return new PathRecord(in);
        }

        @Override
        public PathRecord[] newArray(int size) {
            return new PathRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(averagespeed);
        dest.writeParcelable(startpoint, flags);
        dest.writeParcelable(endpoint, flags);
        dest.writeTypedList(pathline);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAveragespeed() {
        return averagespeed;
    }

    public void setAveragespeed(String averagespeed) {
        this.averagespeed = averagespeed;
    }

    public LatLng getStartpoint() {
        return startpoint;
    }

    public void setStartpoint(LatLng startpoint) {
        this.startpoint = startpoint;
    }

    public LatLng getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(LatLng endpoint) {
        this.endpoint = endpoint;
    }

    public List<LatLng> getPathline() {
        return pathline;
    }

    public void setPathline(List<LatLng> pathline) {
        this.pathline = pathline != null ? pathline : new ArrayList<LatLng>();
    }

    public void addPoint(LatLng point) {
        // setPathline stores the caller's list rather than a copy, so after it this appends to
        // that same list.
        pathline.add(point);
    }

    @Override
    public String toString() {
        // Prints the point count rather than the points themselves.
        return "PathRecord{id=" + id + ", date=" + date + ", distance=" + distance + ", duration=" + duration
                + ", averagespeed=" + averagespeed + ", points=" + pathline.size() + "}";
    }
}
