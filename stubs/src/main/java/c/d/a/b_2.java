/*
 * Stand-in for the XmlPullParserException that ksoap2's transport throws (under the name the
 * callers use): a reply that is not a SOAP envelope.
 */
package c.d.a;

public class b_2 extends Exception {

	public b_2(String message, Throwable cause) {
		super(message, cause);
	}
}
