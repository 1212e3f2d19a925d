/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the outgoing SoapObject as a SOAP 1.1 or
 * 1.2 envelope (version 110 or 120; with dotNet, children take the request's namespace) and reads
 * a reply's body back into SoapObject objects.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {

	public boolean dotNet;
	final int version;
	private SoapObject out;
	private Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		out = (SoapObject) soapObject;
	}

	/** The first property of the reply's body element; a SOAP fault throws. */
	public Object getResponse() throws IOException {
		if (bodyIn instanceof String) {
			// A fault throws a plain IOException holding its flattened text, where ksoap2 throws a
			// SoapFault with the code and string parsed out.
			throw new IOException("SOAP fault: " + bodyIn);
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String envelopeNamespace() {
		return version == 120 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
	}

	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(envelopeNamespace()).append("\"><v:Body>");
		// Without dotNet the request element gets no namespace here, while ksoap2 still qualifies
		// it with a prefixed namespace.
		writeElement(xml, out.name, out, " xmlns=\"" + escape(out.namespace) + "\"");
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	private void writeElement(StringBuilder xml, String name, Object value, String attributes) {
		xml.append('<').append(name).append(dotNet ? attributes : "").append('>');
		if (value instanceof SoapObject) {
			SoapObject object = (SoapObject) value;
			for (int i = 0; i < object.getPropertyCount(); i++) {
				writeElement(xml, object.names.get(i), object.values.get(i), "");
			}
		} else {
			xml.append(escape(String.valueOf(value)));
		}
		xml.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply envelope: the body's first element, or a fault's text. */
	public void read(Reader reply) throws IOException, XmlPullParserException {
		XmlPullParser parser = android.util.Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(reply);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				Object body = readElement(parser);
				bodyIn = "Fault".equals(parser.getName()) ? String.valueOf(flatten(body)) : body;
				return;
			}
		}
		throw new XmlPullParserException("no SOAP body");
	}

	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				element.addProperty(name, readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		// A text-only element comes back as a String, where ksoap2 gives a SoapPrimitive.
		return element.getPropertyCount() == 0 ? text.toString() : element;
	}

	private static String flatten(Object value) {
		if (!(value instanceof SoapObject)) {
			return String.valueOf(value);
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((SoapObject) value).getPropertyCount(); i++) {
			text.append(flatten(((SoapObject) value).getProperty(i))).append(' ');
		}
		return text.toString().trim();
	}
}
