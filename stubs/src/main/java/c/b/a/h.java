/*
 * Stand-in for ksoap2's SoapObject (under the names the callers use): a named element with
 * properties in order; a property is a String or another h.
 */
package c.b.a;

import java.util.ArrayList;
import java.util.List;

public class h {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public h(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** addProperty */
	public h b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** getPropertyCount */
	public int g_() {
		return values.size();
	}

	/** getProperty(index) */
	public Object a_(int index) {
		return values.get(index);
	}

	/** getPropertyAsString(name) */
	public String a(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return String.valueOf(values.get(index));
	}
}
