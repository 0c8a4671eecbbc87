/*
 * Parses, compares and prints BSSIDs as a single long, so they hash and sort numerically.
 */
package net.veltavex.droidssider.scan;

/**
 * A MAC address such as "00:11:22:33:44:55" held as a 48-bit number. A null address (Wi-Fi
 * reports none) is held as -1, which no real address equals.
 */
public class Bssid {
	private final long value;

	public Bssid(String address) {
		// Colons are stripped and the twelve hex digits parsed in base 16; text that is not hex
		// makes Long.parseLong throw NumberFormatException.
		value = address == null ? -1 : Long.parseLong(address.replace(":", ""), 16);
	}

	public long toLong() {
		return value;
	}

	public int compareWith(Bssid other) {
		return Long.compare(value, other.value);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Bssid && ((Bssid) other).value == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String toString() {
		if (value == -1) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		// Prints the six bytes from the top (shift 40) down in two-digit lower-case hex, so
		// "AA:BB:CC:DD:EE:FF" reads back as "aa:bb:cc:dd:ee:ff".
		for (int shift = 40; shift >= 0; shift -= 8) {
			text.append(String.format("%02x", (value >> shift) & 0xff));
			if (shift > 0) {
				text.append(':');
			}
		}
		return text.toString();
	}
}
