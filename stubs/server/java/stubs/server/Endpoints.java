/*
 * Part of the server stand-in (see StubServer): the list of endpoints, one line an area.
 */
package stubs.server;

final class Endpoints {

	static void register(StubServer server) {
		SipServersEndpoints.register(server);
		MessagesEndpoints.register(server);
		RechargeEndpoints.register(server);
		AttachmentEndpoints.register(server);
		RegistrationEndpoints.register(server);
		ProfileEndpoints.register(server);
	}
}
