/*
 * Holds the profile fields, filled from the server's JSON or from a Parcel. The screen sends it to
 * an editor and receives it back as a Parcelable. toParams turns it into the form fields of a
 * save. Unset values are stored as the server's placeholders rather than null, except the
 * birthday, which the default constructor leaves null.
 */
package com.cyteria.flexiroam.features.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The account's profile as the server keeps it. Names, city and sex are "NULL" while unset, the
 * country "" and the birthday 1900-01-01.
 */
public class UserProfile implements Parcelable {

	/**
	 * Used by Android to rebuild the profile from a Parcel, such as the "extraUserProfile" extra.
	 */
	public static final Parcelable.Creator CREATOR = new UserProfileCreator();

	private String firstName = "NULL";
	private String lastName = "NULL";
	private String city = "NULL";
	private String sex = "NULL";
	private String countryIso = "";
	private String username = "";
	private Date birthday;
	String lastChange = "";
	String displayName = "";

	UserProfile() {
	}

	/** The fields of the server's profile reply. */
	UserProfile(JSONObject json) throws ParseException {
		// A missing key keeps the "NULL" placeholder as the fallback.
		firstName = json.optString("fn", firstName);
		lastName = json.optString("ln", lastName);
		city = json.optString("city", city);
		sex = json.optString("sex", sex);
		// No fallback here: a missing key gives "".
		countryIso = json.optString("cc");
		username = json.optString("un");
		lastChange = json.optString("lc");
		// A missing "bd" becomes the placeholder date, and a malformed one throws ParseException.
		birthday = parseDate(json.optString("bd", "1900-01-01"));
	}

	UserProfile(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		city = in.readString();
		sex = in.readString();
		countryIso = in.readString();
		username = in.readString();
		// Fields are read in exactly the order writeToParcel writes them; changing one side breaks
		// the other.
		long time = in.readLong();
		// Long.MIN_VALUE marks a null birthday, matching writeToParcel.
		birthday = time == Long.MIN_VALUE ? null : new Date(time);
		lastChange = in.readString();
		displayName = in.readString();
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(firstName);
		out.writeString(lastName);
		out.writeString(city);
		out.writeString(sex);
		out.writeString(countryIso);
		out.writeString(username);
		out.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
		out.writeString(lastChange);
		out.writeString(displayName);
	}

	public int describeContents() {
		return 0;
	}

	/** The form fields that the server's profile save takes. */
	String[] toParams() {
		// Alternating key/value strings for MyProfileActivity.post. username, lastChange and
		// displayName are not sent.
		return new String[] { "m", "set", "fn", firstName, "ln", lastName, "city", city, "sex", sex, "cc", countryIso,
				"bd", birthday == null ? "1900-01-01" : format().format(birthday) };
	}

	/** First and last name as far as they are set, else the username. */
	String getFullName() {
		// Example: firstName "Ann" and lastName "NULL" give "Ann ", trimmed to "Ann". With both
		// unset the result is " ", which trims to empty, so the username is returned.
		String name = ("NULL".equals(firstName) ? "" : firstName) + " " + ("NULL".equals(lastName) ? "" : lastName);
		return name.trim().length() > 0 ? name.trim() : username;
	}

	private static SimpleDateFormat format() {
		// A new instance on each call, since SimpleDateFormat is not thread-safe and so is never
		// shared.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}

	/** Takes "1990-03-07" and "1990-3-7" alike. */
	public static Date parseDate(String date) throws ParseException {
		return format().parse(date);
	}

	public static boolean isPlaceholderDate(Date date) {
		// Compares by formatted day, so any time on that day counts as the placeholder.
		return "1900-01-01".equals(format().format(date));
	}

	public String formatBirthday(Context context) {
		// Uses the device's short date format, for example 07/03/1990 or 3/7/1990 depending on the
		// locale.
		return DateFormat.getDateFormat(context).format(birthday);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCountryIso() {
		return countryIso;
	}

	public void setCountryIso(String countryIso) {
		this.countryIso = countryIso;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
