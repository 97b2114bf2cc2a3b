/*
 * Builds contact records for an event from scanned QR content, and turns them into display strings
 * and Android parcels. A vCard-style result is mapped field by field. Any other result is split on
 * a separator, and each part is routed by its position, looked up in the current event's database.
 * Both scan constructors stamp the application's current event id and the current time, and set
 * myCarte to false. writeToParcel and the private Parcel constructor must handle the same fields
 * in the same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends EncounterBase {

	public Encounter() {
	}

	public Encounter(Long id) {
		super(id);
	}

	public Encounter(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String company, String function, Date date, Boolean myCarte) {
		super(id, evt_id, firstname, lastname, phone, mail, address, badge, site, company, function, date, myCarte);
	}

	/**
	 * Create an Encounter from a Vcard QrCode result.
	 */
	public Encounter(AddressBookParsedResult result) {
		// A scanned card is marked as not the user's own card, tied to the event the application
		// currently has open, and dated now.
		setMyCarte(false);
		setEvt_id(Application.getInstance().getEventId());
		setDate(new Date());
		// Every address entry is kept, joined with newlines, so {"1 Main St", "Lyon"} becomes "1
		// Main St\nLyon".
		String[] adress = result.getAddresses();
		if (!CollectionsUtils.isEmpty(adress)) {
			setAddress(CollectionsUtils.join("\n", Arrays.asList(adress)));
		}
		String[] name = result.getNames();
		if (name != null) {
			// Element 1 becomes the last name, and every other element joins the first name with
			// spaces. {"Jean","Dupont","Pierre"} gives firstname "Jean Pierre" and lastname
			// "Dupont". A single name gives that firstname and a null lastname, and an empty array
			// gives an empty firstname.
			String lastname = name.length > 1 ? name[1] : null;
			StringBuilder firstnameBuilder = new StringBuilder();
			int i = 0;
			for (String part : name) {
				// i is incremented after the comparison, so exactly the element at index 1,
				// already taken as the last name, is skipped.
				if ((i++) != 1) { firstnameBuilder.append(part).append(' '); }
			}
			setFirstname(firstnameBuilder.toString().trim());
			setLastname(lastname);
		}
		setCompany(result.getOrg());
		String[] email = result.getEmails();
		// Only the first email, phone number and URL are kept; later entries are dropped.
		if (!CollectionsUtils.isEmpty(email)) {
			setMail(email[0]);
		}
		String[] phone = result.getPhoneNumbers();
		if (!CollectionsUtils.isEmpty(phone)) {
			setPhone(phone[0]);
		}
		String[] urls = result.getURLs();
		if (!CollectionsUtils.isEmpty(urls)) {
			setSite(urls[0]);
		}
		// The vCard note is stored as the badge and the title as the function.
		setBadge(result.getNote());
		setFunction(result.getTitle());
	}

	/** Create an Encounter from a ParsedResult */
	public Encounter(ParsedResult result) {
		// Obtenir le texte brut du QrCode et séparer selon le
		// qrCodeSeparator
		setMyCarte(false);
		setEvt_id(Application.getInstance().getEventId());
		setDate(new Date());
		// Limit -1 keeps trailing empty parts, so positions stay aligned with field indexes: with
		// a separator of ; the text "Doe;;" yields three parts, the last two empty. String.split
		// treats the separator as a regular expression.
		String[] split = result.toString().split(LeadsQRCode.getQrCodeSeparator(), -1);
		for (int i = 0; i < split.length; i++) {
			// Tenter de charger le champ correspondant au numero de split
			LeadsQRCodeFields leadsQRCodeFields = getDaoSession().getLeadsQRCodeFieldsDao().queryBuilder().where(LeadsQRCodeFieldsDao.Properties.Index.eq(i)).build().unique();
			if (leadsQRCodeFields != null) {
				// Faire dans l'encounter le set sur le champ avec le nom
				// provenant de LeadsQRCodeFields
				switch (leadsQRCodeFields.getType()) {
					case "lastname":
						setLastname(split[i]);
						break;
					case "firstname":
						setFirstname(split[i]);
						break;
					case "email":
						setMail(split[i]);
						break;
					case "phone":
						setPhone(split[i]);
						break;
					case "badge":
						setBadge(split[i]);
						break;
					case "address":
						setAddress(split[i]);
						break;
					// Both address and country write the address property, so when both are
					// defined the part with the higher index is the one kept.
					case "country":
						setAddress(split[i]);
						break;
					case "company":
						setCompany(split[i]);
						break;
					case "function":
						setFunction(split[i]);
						break;
					// Unrecognised field types are ignored without error.
					default:
						break;
				}
			}
		}
	}

	/**
	 * Returns function then company, skipping nulls but not empty strings. The array is sized to
	 * the non-null count, so a null function with company "Acme" gives {"Acme"}, and both null
	 * give an empty array.
	 */
	public String[] getDescriptions() {
		String[] s = new String[(function != null ? 1 : 0) + (company != null ? 1 : 0)];
		int i = 0;
		if (function != null) {
			s[i++] = function;
		}
		if (company != null) {
			s[i++] = company;
		}
		return s;
	}

	/**
	 * Recreates an Encounter through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {
		@Override
		public Encounter createFromParcel(Parcel source) {
			return new Encounter(source);
		}

		@Override
		public Encounter[] newArray(int size) {
			return new Encounter[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so null fields survive the round trip; date
		// sits between site and company, unlike the constructor argument order.
		dest.writeValue(this.id);
		dest.writeValue(this.evt_id);
		dest.writeValue(this.firstname);
		dest.writeValue(this.lastname);
		dest.writeValue(this.phone);
		dest.writeValue(this.mail);
		dest.writeValue(this.address);
		dest.writeValue(this.badge);
		dest.writeValue(this.site);
		dest.writeValue(this.date);
		dest.writeValue(this.company);
		dest.writeValue(this.function);
		dest.writeValue(this.myCarte);
	}

	/**
	 * Reads the values back in the exact order writeToParcel wrote them; each cast depends on that
	 * order.
	 */
	private Encounter(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		this.id = (Long) in.readValue(classLoader);
		this.evt_id = (Long) in.readValue(classLoader);
		this.firstname = (String) in.readValue(classLoader);
		this.lastname = (String) in.readValue(classLoader);
		this.phone = (String) in.readValue(classLoader);
		this.mail = (String) in.readValue(classLoader);
		this.address = (String) in.readValue(classLoader);
		this.badge = (String) in.readValue(classLoader);
		this.site = (String) in.readValue(classLoader);
		this.date = (Date) in.readValue(classLoader);
		this.company = (String) in.readValue(classLoader);
		this.function = (String) in.readValue(classLoader);
		this.myCarte = (Boolean) in.readValue(classLoader);
	}

	/**
	 * Builds a multi-line summary: "first last" on the first line, then each non-empty phone,
	 * mail, site, address and badge on its own line, each ending with a newline. Company and
	 * function are left out. With only firstname "Ann" set, the result is "Ann \n", because the
	 * space after the first name is added whether or not a last name follows.
	 */
	@Override
	public String toString() {
		String s = "";
		s += firstname == null ? "" : firstname + " ";
		s += lastname == null ? "" : lastname;
		if (s.length() > 0) { s += "\n"; }
		if (phone != null) {
			if (phone.length() > 0) {
				s += phone + "\n";
			}
		}
		if (mail != null) {
			if (mail.length() > 0) {
				s += mail + "\n";
			}
		}
		if (site != null) {
			if (site.length() > 0) {
				s += site + "\n";
			}
		}
		if (address != null) {
			if (address.length() > 0) {
				s += address + "\n";
			}
		}
		if (badge != null) {
			if (badge.length() > 0) {
				s += badge + "\n";
			}
		}
		return s;
	}

	/**
	 * Joins first and last name with one space only when both are non-empty; null and empty names
	 * are both skipped, so "Ann" with lastname "" gives "Ann".
	 */
	public String getName() {
		final StringBuilder nameBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(firstname)) {
			nameBuilder.append(firstname);
		}
		if (!TextUtils.isEmpty(lastname)) {
			if (nameBuilder.length() > 0) { nameBuilder.append(' '); }
			nameBuilder.append(lastname);
		}
		return nameBuilder.toString();
	}

	/**
	 * Order is last name then first name, the reverse of getName; empty names are left out, so the
	 * list holds zero to two entries.
	 */
	public Iterable<String> getIterableNames() {
		final List<String> list = new ArrayList<String>();
		final String lastname = getLastname();
		if (!TextUtils.isEmpty(lastname)) {
			list.add(lastname);
		}
		final String firstname = getFirstname();
		if (!TextUtils.isEmpty(firstname)) {
			list.add(firstname);
		}
		return list;
	}

	/**
	 * Each of these iterables holds the single value when it is non-empty, otherwise nothing.
	 */
	public Iterable<String> getIterableAddresses() {
		final List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(address)) {
			list.add(address);
		}
		return list;
	}

	public Iterable<String> getIterablePhones() {
		final List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(phone)) {
			list.add(phone);
		}
		return list;
	}

	public Iterable<String> getIterableEmails() {
		final List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(mail)) {
			list.add(mail);
		}
		return list;
	}

	/**
	 * Uses the session for the application's current event id, the same id the scan constructors
	 * write to evt_id.
	 */
	private DaoSession getDaoSession() {
		return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
	}
}
