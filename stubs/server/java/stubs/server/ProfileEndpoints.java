/*
 * Part of the server stand-in (see StubServer): the account's profile on the voip server (details,
 * ID, e-mail, avatar, DID numbers) and its password (scp.ashx). Requests carry the account's
 * login and password as Basic authorization; replies are a code of 3 characters or JSON.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProfileEndpoints {

	/** One account's profile. Unset names, city and sex are "NULL", the birthday 1900-01-01. */
	public static final class Profile {
		public final Map<String, String> fields = new HashMap<String, String>();
		public String username = "";
		public String email = "";
		public String lastChange = "";
		public byte[] avatar;
		public final List<String> numbers = new ArrayList<String>();
		public String selected = "";
		/** The user chose a password; an account made by phone number has only the one it was given. */
		public boolean passwordChosen;
	}

	/** The profiles by login; down makes the service fail every request. */
	public static final class Profiles {
		public final Map<String, Profile> byLogin = new HashMap<String, Profile>();
		public boolean down;

		public Profile profile(String login) {
			Profile profile = byLogin.get(login);
			if (profile == null) {
				profile = new Profile();
				byLogin.put(login, profile);
			}
			return profile;
		}
	}

	static void register(StubServer server) {
		ProfileEndpoint endpoint = new ProfileEndpoint();
		for (String path : new String[] { "profile", "username", "email", "avatar", "did", "scp" }) {
			server.route("voip.example/" + path + ".ashx", endpoint);
		}
	}

	static final String[] DETAILS = { "fn", "ln", "city", "sex", "cc", "bd" };

	static final class ProfileEndpoint implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			Profiles profiles = state.area(Profiles.class);
			StubState.Account account = RechargeEndpoints.basic(request, state, false);
			if (profiles.down) {
				return RegistrationEndpoints.code(405);
			}
			if (account == null) {
				return RegistrationEndpoints.code(401);
			}
			Profile profile = profiles.profile(account.login);
			String path = request.path;
			if (path.equals("/username.ashx")) {
				return username(profiles, profile, request.param("u"));
			} else if (path.equals("/email.ashx")) {
				return email(profiles, profile, request.param("e"));
			} else if (path.equals("/avatar.ashx")) {
				profile.avatar = Base64.getDecoder().decode(request.param("a"));
				if (profile.avatar.length == 0) {
					return RegistrationEndpoints.code(400);
				}
				profile.lastChange = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
				return StubResponse.text(profile.lastChange);
			} else if (path.equals("/did.ashx")) {
				return numbers(profile, request.param("n"));
			} else if (path.equals("/scp.ashx")) {
				return password(account, profile, request.param("op"), request.param("np"));
			} else if ("set".equals(request.param("m"))) {
				return save(profile, request);
			}
			return StubResponse.json(json(profile));
		}
	}

	static String json(Profile profile) {
		StringBuilder json = new StringBuilder("{");
		for (String name : DETAILS) {
			String value = profile.fields.get(name);
			json.append(RegistrationEndpoints.quote(name)).append(':')
					.append(RegistrationEndpoints.quote(value != null ? value : name.equals("bd") ? "1900-01-01" : name.equals("cc") ? "" : "NULL")).append(',');
		}
		json.append("\"un\":").append(RegistrationEndpoints.quote(profile.username)).append(",\"em\":")
				.append(RegistrationEndpoints.quote(profile.email)).append(",\"lc\":").append(RegistrationEndpoints.quote(profile.lastChange));
		if (profile.avatar != null) {
			json.append(",\"av\":").append(RegistrationEndpoints.quote(Base64.getEncoder().encodeToString(profile.avatar)));
		}
		return json.append('}').toString();
	}

	/** fn, ln, city, sex (f, m or empty), cc, bd (a date): 200, or 400 for a bad sex or date. */
	static StubResponse save(Profile profile, StubRequest request) {
		String sex = request.param("sex");
		String birthday = request.param("bd");
		if (sex == null || !sex.matches("[fm]?|NULL") || birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return RegistrationEndpoints.code(400);
		}
		for (String name : DETAILS) {
			if (request.param(name) != null) {
				profile.fields.put(name, request.param(name));
			}
		}
		return RegistrationEndpoints.code(200);
	}

	/** 200 taken as the account's ID, 408 another account has it as login or ID. */
	static StubResponse username(Profiles profiles, Profile profile, String username) {
		for (Map.Entry<String, Profile> other : profiles.byLogin.entrySet()) {
			if (other.getValue() != profile && (other.getKey().equalsIgnoreCase(username) || other.getValue().username.equalsIgnoreCase(username))) {
				return RegistrationEndpoints.code(408);
			}
		}
		profile.username = username;
		return RegistrationEndpoints.code(200);
	}

	/** 200 saved, 409 another account has it, 410 not an address the server takes. */
	static StubResponse email(Profiles profiles, Profile profile, String email) {
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
			return RegistrationEndpoints.code(410);
		}
		for (Profile other : profiles.byLogin.values()) {
			if (other != profile && other.email.equalsIgnoreCase(email)) {
				return RegistrationEndpoints.code(409);
			}
		}
		profile.email = email;
		return RegistrationEndpoints.code(200);
	}

	/** Without n: {"numbers":[...],"selected":...}; with n: 200 chosen, 404 not the account's. */
	static StubResponse numbers(Profile profile, String number) {
		if (number == null) {
			StringBuilder json = new StringBuilder("{\"numbers\":[");
			for (int i = 0; i < profile.numbers.size(); i++) {
				json.append(i > 0 ? "," : "").append(RegistrationEndpoints.quote(profile.numbers.get(i)));
			}
			return StubResponse.json(json.append("],\"selected\":").append(RegistrationEndpoints.quote(profile.selected)).append('}').toString());
		}
		if (!profile.numbers.contains(number)) {
			return RegistrationEndpoints.code(404);
		}
		profile.selected = number;
		return RegistrationEndpoints.code(200);
	}

	/**
	 * No parameters: 437 the account may set a first password, 438 it has one. np alone sets the
	 * first password (200, or 403 when it has one); op and np change it: 440 wrong old password,
	 * 439 a new one shorter than 6 or the same. Set takes 439 too.
	 */
	static StubResponse password(StubState.Account account, Profile profile, String oldPassword, String newPassword) {
		boolean offered = account.login.matches("\\d+") && !profile.passwordChosen;
		if (newPassword == null) {
			return RegistrationEndpoints.code(offered ? 437 : 438);
		}
		if (oldPassword == null && !offered) {
			return RegistrationEndpoints.code(403);
		}
		if (oldPassword != null && !oldPassword.equals(account.password)) {
			return RegistrationEndpoints.code(440);
		}
		if (newPassword.length() < 6 || newPassword.equals(account.password)) {
			return RegistrationEndpoints.code(439);
		}
		account.password = newPassword;
		profile.passwordChosen = true;
		return RegistrationEndpoints.code(200);
	}
}
