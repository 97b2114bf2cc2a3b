/*
 * Holds an event's settings, splash and sponsor options, dates and location, and adds Android
 * parcel support, an in-memory demo marker and formatting helpers over the base entity's fields.
 * writeToParcel and the protected Parcel constructor must process the same fields in the same
 * order. Only those fields travel through a parcel. flags is read as a bit set, and bit 0 drives
 * isMooBoxActivated.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Authenticable;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoEvent extends InfoEventBase implements Authenticable {

	public static final String ORDER_ORDER= "order";
	public static final String ORDER_RANDOM = "random";
	public static final String ORDER_RANDOM_ORDER = "randomOrder";

	/**
	 * Bit mask tested against flags by isMooBoxActivated.
	 */
	private static final int FLAG_MOOBOX = 1;

    public InfoEvent() {
    }

    public InfoEvent(Long id) {
        super(id);
    }

    public InfoEvent(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs, final String spimg, final Integer sptime, String splink, final Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2, Long idAuthRoot, Long idTopBar, Long idBottomNav, Boolean isEventV6, Long idGDPR) {
        super(id, lang, type, icon, splash, plang, langs, spimg, sptime, splink, spreload, timezone, name, start, end, password, distitle, discontent, venue, address, country, city, lat, lgt, flags, splashSponsorOrder, splashSponsorReload, authRequired, authLoginHint, authPasswordHint, auth_v2, idAuthRoot, idTopBar, idBottomNav, isEventV6, idGDPR);
    }
    
    
    public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
	    @Override
	    public InfoEvent createFromParcel(Parcel source) {
		    return new InfoEvent(source);
	    }
	
	    @Override
	    public InfoEvent[] newArray(int size) {
		    return new InfoEvent[size];
	    }
    };
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Primitive writes turn nulls into defaults. A null sptime, lat, lgt or flags is written
		// as 0, and a null spreload or splashSponsorReload as false. A restored instance therefore
		// holds 0 or false rather than null. Only the values written here are carried by the
		// parcel.
		dest.writeLong(this.id);
		dest.writeString(this.lang);
		dest.writeString(this.type);
		dest.writeString(this.icon);
		dest.writeString(this.splash);
		dest.writeString(this.spimg);
		dest.writeInt(this.sptime == null ? 0 : this.sptime);
		dest.writeString(this.splink);
		dest.writeByte((byte) (Boolean.TRUE.equals(this.spreload) ? 1 : 0));
		dest.writeString(this.timezone);
		dest.writeString(this.name);
		dest.writeString(this.password);
		dest.writeString(this.distitle);
		dest.writeString(this.discontent);
		dest.writeString(this.venue);
		dest.writeString(this.address);
		dest.writeString(this.country);
		dest.writeString(this.city);
		dest.writeFloat(this.lat == null ? 0 : this.lat);
		dest.writeFloat(this.lgt == null ? 0 : this.lgt);
		dest.writeInt(this.flags == null ? 0 : this.flags);
		// Dates go through writeValue, which tags the type and allows null.
		dest.writeValue(this.start);
		dest.writeValue(this.end);
		dest.writeString(this.splashSponsorOrder);
		dest.writeByte((byte) (Boolean.TRUE.equals(this.splashSponsorReload) ? 1 : 0));
	}
	
	/**
	 * Must read in exactly the order written above; reading a float where a string was written
	 * would shift every later field.
	 */
	protected InfoEvent(Parcel in) {
		this.id = in.readLong();
		this.lang = in.readString();
		this.type = in.readString();
		this.icon = in.readString();
		this.splash = in.readString();
		this.spimg = in.readString();
		this.sptime = in.readInt();
		this.splink = in.readString();
		this.spreload = in.readByte() != 0;
		this.timezone= in.readString();
		this.name = in.readString();
		this.password = in.readString();
		this.distitle = in.readString();
		this.discontent = in.readString();
		this.venue = in.readString();
		this.address = in.readString();
		this.country = in.readString();
		this.city= in.readString();
		this.lat = in.readFloat();
		this.lgt = in.readFloat();
		this.flags = in.readInt();
		this.start = (Date) in.readValue(getClass().getClassLoader());
		this.end = (Date) in.readValue(getClass().getClassLoader());
		this.splashSponsorOrder = in.readString();
		this.splashSponsorReload = in.readByte() != 0;
	}

	/**
	 * Not written to the parcel, so a restored instance reports false.
	 */
	private boolean isDemo;

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    /**
     * Formats "City (Country)" when both are non-empty, otherwise just the one present, or "" when
     * neither is. City "Lyon" with country "France" gives "Lyon (France)", and country alone gives
     * "France".
     */
    public String getPlacesScreen() {
	    String s = "";
	    if (getCity() != null && getCity().length() > 0) { s += getCity(); }
	    if (getCity() != null && getCity().length() > 0 && getCountry() != null && getCountry().length() > 0) {
		    s += " (";
	    }
	    if(getCountry() != null && getCountry().length() > 0) { s += getCountry(); }
	    if (getCity() != null && getCity().length() > 0 && getCountry() != null && getCountry().length() > 0) {
		    s += ")";
	    }
	    return s;
    }

    /**
     * Appends venue and address, each followed by a space, skipping only nulls. Venue "Hall A"
     * with a null address gives "Hall A ", and an empty venue still adds a lone space.
     */
    public String getCompleteAddress() {
	    String completeAddress = "";

	    if(getVenue() !=null) { completeAddress += getVenue() + " "; }
	    if(getAddress() != null) { completeAddress += getAddress() + " "; }

	    return completeAddress;
    }

    /**
     * Tests bit 0 of flags: flags 3 gives true, 2 gives false, and null gives false.
     */
    public boolean isMooBoxActivated() {
	    return flags != null && (flags & FLAG_MOOBOX) != 0;
    }
}
