/*
 * Part of the server stand-in (see StubServer): the SIP servers' load balancer. balancing.ashx
 * answers the SIP servers it balances over, each with the dial prefix it serves, and the TURN
 * host, as {"servers":[{"prefix":"44","dns":"uk.voip.example"}],"turn":"turn.example"}; "turn"
 * is left out while no TURN host is set.
 */
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SipServersEndpoints {

	/** The balancer's state: SIP server host by dial prefix, and the TURN host or null. */
	public static final class State {
		public final Map<String, String> servers = new LinkedHashMap<String, String>();
		public String turn;

		public State() {
			servers.put("", "voip.example");
		}
	}

	static void register(StubServer server) {
		server.route("servers.example/balancing.ashx", new StubServer.Endpoint() {
			@Override
			public StubResponse handle(StubRequest request, StubState state) throws Exception {
				State balancer = state.area(State.class);
				StringBuilder reply = new StringBuilder("{\"servers\":[");
				for (Map.Entry<String, String> entry : balancer.servers.entrySet()) {
					if (reply.charAt(reply.length() - 1) != '[')
						reply.append(',');
					reply.append("{\"prefix\":\"").append(entry.getKey()).append("\",\"dns\":\"").append(entry.getValue()).append("\"}");
				}
				reply.append(']');
				if (balancer.turn != null)
					reply.append(",\"turn\":\"").append(balancer.turn).append('"');
				return StubResponse.json(reply.append('}').toString());
			}
		});
	}
}
