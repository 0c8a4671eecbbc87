package net.veltavex.droidssider.events;

import com.a.a.a.d;

/**
 * Keeps one d per event kind, created with the hub and never reassigned, so each getter always
 * returns the same instance for its kind.
 */
public class EventHub  {
	
	private d handlerStart   = new d();
	private d handlerStop    = new d();
	private d handlerPause   = new d();
	private d handlerResume  = new d();
	private d handlerError   = new d();
	private d handlerClose   = new d();
	private d handlerReset   = new d();
	private d handlerUpdate  = new d();
	
	public d getHandlerStop() {
		return handlerStop;
	}

	/**
	 * Each notify method hands this hub and the payload, as given, to the matching d.
	 */
	public void notifyStop(EventPayload payload) {
		handlerStop.a(this, payload);
	}

	public d getHandlerPause() {
		return handlerPause;
	}

	public void notifyReset(EventPayload payload) {
		handlerReset.a(this, payload);
	}

	public d getHandlerResume() {
		return handlerResume;
	}

	public void notifyUpdate(EventPayload payload) {
		handlerUpdate.a(this, payload);
	}

	public d getHandlerError() {
		return handlerError;
	}

	public void notifyPause(EventPayload payload) {
		handlerPause.a(this, payload);
	}

	public d getHandlerStart() {
		return handlerStart;
	}

	public d getHandlerClose() {
		return handlerClose;
	}

	public void notifyClose(EventPayload payload) {
		handlerClose.a(this, payload);
	}

	public d getHandlerUpdate() {
		return handlerUpdate;
	}

	public void notifyStart(EventPayload payload) {
		handlerStart.a(this, payload);
	}

	public void notifyResume(EventPayload payload) {
		handlerResume.a(this, payload);
	}

	public void notifyError(EventPayload payload) {
		handlerError.a(this, payload);
	}
}
