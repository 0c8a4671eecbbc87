/*
 * Carries one value of any type, set once and returned by getValue.
 */
package net.veltavex.droidssider.events;

import com.a.a.a.a;

public class EventPayload extends a {

	private Object value;
	
	public EventPayload(Object value) {
		super();
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
}
