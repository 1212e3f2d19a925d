/*
 * Part of the server stand-in (see StubServer): login, sign-up by ID with its activation link,
 * and sign-up by phone with a code sent by SMS or told in a call. Results are JSON, errors a
 * result code of 3 characters, both with status 200.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RegistrationEndpoints {

	static final int MAX_SMS = 3;
	static final int MAX_ATTEMPTS = 3;
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The registration servers' own state. */
	public static final class Registration {
		/** Logins of ID accounts waiting for their link, by the activation code that the mail carries. */
		public final Map<String, String> pending = new HashMap<String, String>();
		/** Numbers the service treats apart: "blacklisted", "deactivated", "assigned", "taken", "undeliverable". */
		public final Map<String, String> numbers = new HashMap<String, String>();
		/** The code sent to each number, by SMS or in a call. */
		public final Map<String, String> codes = new HashMap<String, String>();
		public final Map<String, Integer> smsCount = new HashMap<String, Integer>();
		public final Map<String, Integer> wrongCodes = new HashMap<String, Integer>();
		/** Numbers called with their code, and those whose user said that no code came. */
		public final List<String> calls = new ArrayList<String>();
		public final List<String> feedback = new ArrayList<String>();
		/** The SMS gateway fails every request. */
		public boolean gatewayDown;
	}

	static void register(StubServer server) {
		server.route("service.example/login.ashx", new Login());
		server.route("service.example/register.ashx", new Register());
		server.route("service.example/activate.ashx", new Activate());
		server.route("service.example/signup.ashx", new SignUp());
	}

	static StubResponse code(int code) {
		return StubResponse.text(String.valueOf(code));
	}

	static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String randomDigits(int length) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < length; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}

	/** l, p: the account's login, or 404 unknown, 401 wrong password, 403 not activated yet. */
	static final class Login implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			StubState.Account account = state.account(request.param("l"));
			if (account == null) {
				return code(404);
			} else if (!account.password.equals(request.param("p"))) {
				return code(401);
			} else if (state.area(Registration.class).pending.containsValue(account.login)) {
				return code(403);
			}
			return StubResponse.json("{\"login\":" + quote(account.login) + "}");
		}
	}

	/** l, p, c: a new ID account, waiting for its link; or 400 bad ID, 409 taken. */
	static final class Register implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			String login = request.param("l");
			String password = request.param("p");
			if (login == null || !login.matches("[A-Za-z][A-Za-z0-9._@-]{2,63}") || password == null || password.isEmpty()) {
				return code(400);
			}
			if (state.account(login) != null) {
				return code(409);
			}
			state.addAccount(login, password);
			state.area(Registration.class).pending.put(randomDigits(12), login);
			return StubResponse.json("{\"login\":" + quote(login) + ",\"activation\":\"mail\"}");
		}
	}

	/** code: activates the account that the link was mailed for, or 404. */
	static final class Activate implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			String login = state.area(Registration.class).pending.remove(request.param("code"));
			return login == null ? code(404) : StubResponse.json("{\"login\":" + quote(login) + "}");
		}
	}

	/**
	 * action (sms, activate, callback, feedback), number with its calling code, cc, code. The
	 * account of a number has the number as its login.
	 */
	static final class SignUp implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			Registration registration = state.area(Registration.class);
			String action = request.param("action");
			String number = request.param("number");
			if (number == null || !number.matches("[1-9]\\d{6,14}")) {
				return code(400);
			}
			if ("activate".equals(action)) {
				return activate(registration, state, number, request.param("cc"), request.param("code"));
			}
			if ("feedback".equals(action)) {
				registration.feedback.add(number);
				return StubResponse.json("{\"feedback\":\"ok\"}");
			}
			if ("callback".equals(action)) {
				if (!registration.codes.containsKey(number)) {
					return code(404);
				}
				registration.calls.add(number);
				return StubResponse.json("{\"call\":\"started\"}");
			}
			String status = registration.numbers.get(number);
			if ("blacklisted".equals(status)) {
				return code(403);
			} else if ("deactivated".equals(status)) {
				return code(410);
			} else if ("assigned".equals(status)) {
				return code(423);
			} else if ("taken".equals(status)) {
				return code(409);
			} else if (registration.gatewayDown) {
				return code(500);
			}
			Integer count = registration.smsCount.get(number);
			int sent = count == null ? 0 : count.intValue();
			if (sent >= MAX_SMS) {
				return code(429);
			}
			registration.smsCount.put(number, Integer.valueOf(sent + 1));
			if (registration.codes.containsKey(number)) {
				return StubResponse.json("{\"sms\":\"pending\"}");
			}
			registration.codes.put(number, randomDigits(4));
			registration.wrongCodes.remove(number);
			return StubResponse.json("{\"sms\":\"" + ("undeliverable".equals(status) ? "failed" : "sent") + "\"}");
		}

		private static StubResponse activate(Registration registration, StubState state, String number, String cc, String code) {
			String expected = registration.codes.get(number);
			if (expected == null) {
				return code(404);
			}
			Integer wrong = registration.wrongCodes.get(number);
			int attempts = wrong == null ? 0 : wrong.intValue();
			if (attempts >= MAX_ATTEMPTS) {
				return code(429);
			}
			if (!expected.equals(code)) {
				registration.wrongCodes.put(number, Integer.valueOf(attempts + 1));
				return code(401);
			}
			registration.codes.remove(number);
			registration.smsCount.remove(number);
			StubState.Account account = state.account(number);
			boolean existing = account != null;
			if (!existing) {
				account = state.addAccount(number, randomDigits(8));
			}
			String phone = cc != null && number.startsWith(cc) ? number.substring(cc.length()) : number;
			return StubResponse.json("{\"idd\":" + quote("+" + cc) + ",\"phone\":" + quote(phone) + ",\"password\":"
					+ quote(account.password) + ",\"existing\":" + existing + "}");
		}
	}
}
