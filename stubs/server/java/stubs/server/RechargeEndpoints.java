/*
 * Part of the server stand-in (see StubServer): the billing, rates, recommendation, plans and shop
 * (SOAP) endpoints of the recharge screen, over each account's wallet and the tables in State.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RechargeEndpoints {

	/** The recharge area's state: wallets by login, rates by ISO code, shop amounts and plans. */
	public static final class State {
		public final Map<String, Wallet> wallets = new HashMap<String, Wallet>();
		/** ISO code to {call rates, SMS rates}, each a list of {description, rate}. */
		public final Map<String, String[][][]> rates = new LinkedHashMap<String, String[][][]>();
		/** The shop's auto-charge amounts: {amount, description}. */
		public final List<String[]> amounts = new ArrayList<String[]>();
		/** Plans by id: {name, price, description}. */
		public final Map<Integer, String[]> plans = new LinkedHashMap<Integer, String[]>();
		public final Set<String> purchaseTokens = new HashSet<String>();
		public final List<String> recommended = new ArrayList<String>();
		/** Replies of the shop are held this long (ms), as a slow server would. */
		public long shopDelay;
		/** Services that are down ("host/path"): they answer 503 with no body. */
		public final Set<String> down = new HashSet<String>();

		public State() {
			rates.put("PL", new String[][][] { { { "Poland landline", "0.02" }, { "Poland mobile", "0.05" } }, { { "Poland", "0.04" } } });
			rates.put("DE", new String[][][] { { { "Germany landline", "0.01" }, { "Germany mobile", "0.06" } }, { { "Germany", "0.07" } } });
			rates.put("US", new String[][][] { { { "United States", "0.01" } }, { { "United States", "0.03" } } });
			amounts.add(new String[] { "5", "Five" });
			amounts.add(new String[] { "10", "Ten" });
			amounts.add(new String[] { "20", "Twenty" });
			plans.put(1, new String[] { "Europe 100", "3.00", "100 minutes to Europe" });
			plans.put(2, new String[] { "World 50", "5.00", "50 minutes worldwide" });
		}

		public Wallet wallet(String login) {
			Wallet wallet = wallets.get(login);
			if (wallet == null) {
				wallet = new Wallet();
				wallets.put(login, wallet);
			}
			return wallet;
		}
	}

	/** One account's money: balance, currency and bonuses ({description, amount left}). */
	public static final class Wallet {
		public double balance;
		public String currency = "USD";
		public final List<String[]> bonuses = new ArrayList<String[]>();

		String text() {
			return Currency.getInstance(currency).getSymbol(Locale.US) + String.format(Locale.US, "%.2f", balance);
		}
	}

	static void register(StubServer server) {
		server.route("billing.example/balance.ashx", new Down(new Balance()));
		server.route("billing.example/getbalance.ashx", new Down(new BalanceList()));
		server.route("billing.example/resellerbalance.ashx", new Down(new ResellerBalance()));
		server.route("billing.example/googlepayment.ashx", new Down(new GooglePayment()));
		server.route("service.example/rates.ashx", new Down(new Rates()));
		server.route("service.example/reco.ashx", new Down(new Recommendation()));
		server.route("plans.example/pl.ashx", new Down(new Plans()));
		server.route("shop.example/osand/wsOnlineShop.asmx", new Down(new Shop()));
	}

	/** An endpoint that answers 503 with no body while its service is down. */
	static final class Down implements StubServer.Endpoint {
		final StubServer.Endpoint endpoint;

		Down(StubServer.Endpoint endpoint) {
			this.endpoint = endpoint;
		}

		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			if (state.area(State.class).down.contains(request.host + request.path)) {
				return new StubResponse(503, "text/plain", new byte[0]);
			}
			return endpoint.handle(request, state);
		}
	}

	/** The account whose login and password match, or null. */
	static StubState.Account account(StubState state, String login, String password) {
		StubState.Account account = login == null ? null : state.account(login);
		return account != null && account.password.equals(password) ? account : null;
	}

	/** The account of a Basic Authorization header user:password (or user:sha1hex(password)). */
	static StubState.Account basic(StubRequest request, StubState state, boolean sha1) throws Exception {
		String auth = request.basicAuth();
		if (auth == null || auth.indexOf(':') < 0) {
			return null;
		}
		StubState.Account account = state.account(auth.substring(0, auth.indexOf(':')));
		String secret = auth.substring(auth.indexOf(':') + 1);
		if (account == null) {
			return null;
		}
		return (sha1 ? sha1Hex(account.password) : account.password).equals(secret) ? account : null;
	}

	static String sha1Hex(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** POST l, p: {"bt", "bv", "bc", "bonuses": [{"d", "a"}]}. */
	static final class Balance implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			StubState.Account account = account(state, request.param("l"), request.param("p"));
			if (account == null) {
				return StubResponse.json(new JSONObject().put("error", "401").toString());
			}
			Wallet wallet = state.area(State.class).wallet(account.login);
			JSONArray bonuses = new JSONArray();
			for (String[] bonus : wallet.bonuses) {
				bonuses.put(new JSONObject().put("d", bonus[0]).put("a", bonus[1]));
			}
			return StubResponse.json(new JSONObject().put("bt", wallet.text()).put("bv", wallet.balance).put("bc", wallet.currency)
					.put("bonuses", bonuses).toString());
		}
	}

	/** GET with Basic user:password: ["<balance text>"]. */
	static final class BalanceList implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			StubState.Account account = basic(request, state, false);
			if (account == null) {
				return StubResponse.status(401, "unauthorized");
			}
			return StubResponse.json(new JSONArray().put(state.area(State.class).wallet(account.login).text()).toString());
		}
	}

	/** POST with Basic user:sha1hex(password): {"bt"}. */
	static final class ResellerBalance implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			StubState.Account account = basic(request, state, true);
			if (account == null) {
				return StubResponse.status(401, "unauthorized");
			}
			return StubResponse.json(new JSONObject().put("bt", state.area(State.class).wallet(account.login).text()).toString());
		}
	}

	/**
	 * POST receipt (the store's purchase JSON), signature: credits the amount of the product
	 * "recharge_<amount>" once a purchase token; [{"status", "notificationId", "orderId", "message"}].
	 */
	static final class GooglePayment implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			StubState.Account account = basic(request, state, false);
			if (account == null) {
				return StubResponse.status(401, "unauthorized");
			}
			JSONObject receipt = new JSONObject(request.param("receipt"));
			String token = receipt.getString("purchaseToken");
			String product = receipt.getString("productId");
			JSONObject reply = new JSONObject().put("notificationId", token).put("orderId", receipt.getString("orderId"));
			State area = state.area(State.class);
			if (request.param("signature") == null || request.param("signature").isEmpty()) {
				reply.put("status", "2").put("message", "no signature");
			} else if (!product.startsWith("recharge_") || !area.purchaseTokens.add(token)) {
				reply.put("status", "1").put("message", "unknown product or purchase already credited");
			} else {
				area.wallet(account.login).balance += Double.parseDouble(product.substring("recharge_".length()));
				reply.put("status", "0").put("message", "credited");
			}
			return StubResponse.json(new JSONArray().put(reply).toString());
		}
	}

	/** POST cc=getList: [ISO codes]; cc=<ISO>: {"cr": [{"d", "r"}], "sr": [...]}. */
	static final class Rates implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			State area = state.area(State.class);
			String code = request.param("cc");
			if ("getList".equals(code)) {
				return StubResponse.json(new JSONArray(area.rates.keySet()).toString());
			}
			String[][][] table = area.rates.get(code);
			JSONObject reply = new JSONObject();
			for (int i = 0; table != null && i < 2; i++) {
				JSONArray rows = new JSONArray();
				for (String[] row : table[i]) {
					rows.put(new JSONObject().put("d", row[0]).put("r", row[1]));
				}
				reply.put(i == 0 ? "cr" : "sr", rows);
			}
			return StubResponse.json(reply.toString());
		}
	}

	/** POST t=pn, v=<phone> with Basic auth: 426 taken, 427 already recommended, 401. */
	static final class Recommendation implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			if (basic(request, state, false) == null) {
				return StubResponse.text("401");
			}
			List<String> recommended = state.area(State.class).recommended;
			if (!"pn".equals(request.param("t")) || recommended.contains(request.param("v"))) {
				return StubResponse.text("427");
			}
			recommended.add(request.param("v"));
			return StubResponse.text("426");
		}
	}

	/**
	 * POST m=getPlans: [{"id", "name", "price"}], "" when none; m=getPlan, pm={"id"}: the plan with
	 * its description, "" when unknown; m=buyPlan: the plan bought, else a code (401, 404, 402 not
	 * enough money).
	 */
	static final class Plans implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			StubState.Account account = basic(request, state, false);
			if (account == null) {
				return StubResponse.text("401");
			}
			State area = state.area(State.class);
			String method = request.param("m");
			if ("getPlans".equals(method)) {
				JSONArray plans = new JSONArray();
				for (Map.Entry<Integer, String[]> plan : area.plans.entrySet()) {
					plans.put(new JSONObject().put("id", plan.getKey()).put("name", plan.getValue()[0]).put("price", plan.getValue()[1]));
				}
				return StubResponse.text(plans.length() == 0 ? "" : plans.toString());
			}
			int id = new JSONObject(request.param("pm")).getInt("id");
			String[] plan = area.plans.get(id);
			if ("getPlan".equals(method)) {
				return StubResponse.text(plan == null ? "" : new JSONObject().put("id", id).put("name", plan[0]).put("price", plan[1])
						.put("description", plan[2]).toString());
			}
			Wallet wallet = area.wallet(account.login);
			if (plan == null) {
				return StubResponse.text("404");
			}
			if (wallet.balance < Double.parseDouble(plan[1])) {
				return StubResponse.text("402");
			}
			wallet.balance -= Double.parseDouble(plan[1]);
			return StubResponse.text(new JSONObject().put("id", id).put("name", plan[0]).put("balance", wallet.text()).toString());
		}
	}

	/** SOAP 1.2 GetAutoChargeAmounts(idClient, clientType): the shop's amounts with descriptions. */
	static final class Shop implements StubServer.Endpoint {
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			State area = state.area(State.class);
			if (area.shopDelay > 0) {
				state.wait(area.shopDelay);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body));
			Element call = (Element) envelope.getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Body").item(0).getFirstChild();
			String ns = "http://www.vendor.example/";
			StringBuilder body = new StringBuilder();
			int status = 200;
			if (call == null || !"GetAutoChargeAmounts".equals(call.getLocalName()) || !ns.equals(call.getNamespaceURI())
					|| call.getElementsByTagNameNS(ns, "clientType").getLength() == 0) {
				status = 500;
				body.append("<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">")
						.append("Unknown call</soap:Text></soap:Reason></soap:Fault>");
			} else {
				body.append("<GetAutoChargeAmountsResponse xmlns=\"").append(ns).append("\"><GetAutoChargeAmountsResult>");
				for (String[] amount : area.amounts) {
					body.append("<AutoChargeAmount><Amount>").append(amount[0]).append("</Amount><Description>").append(amount[1])
							.append("</Description></AutoChargeAmount>");
				}
				body.append("</GetAutoChargeAmountsResult></GetAutoChargeAmountsResponse>");
			}
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
					+ body + "</soap:Body></soap:Envelope>";
			return new StubResponse(status, "application/soap+xml; charset=utf-8", xml.getBytes("UTF-8"));
		}
	}
}
