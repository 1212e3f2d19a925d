/*
 * Part of the server stand-in (see StubServer): the servers' in-memory state. Endpoints read and
 * change it under the server's lock; tests set it up and read it back.
 */
package stubs.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubState {

	/** Accounts by login. */
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();

	/** Each area's own state, one object a class. */
	private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();

	void clear() {
		accounts.clear();
		areas.clear();
	}

	/** The state an area keeps in a class of its own, made on first use. */
	public <T> T area(Class<T> type) {
		Object state = areas.get(type);
		if (state == null) {
			try {
				state = type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			areas.put(type, state);
		}
		return type.cast(state);
	}

	public Account account(String login) {
		return accounts.get(login);
	}

	public Account addAccount(String login, String password) {
		Account account = new Account(login, password);
		accounts.put(login, account);
		return account;
	}

	/** One account on the servers. */
	public static final class Account {
		public final String login;
		public String password;

		Account(String login, String password) {
			this.login = login;
			this.password = password;
		}
	}
}
