package net.veltavex.droidssider.scan;

/**
 * The strongest security that a network's capabilities name, and whether WPS is on.
 */
public enum Security { OPEN, WEP, WPA, WPA_WPS, WPA2, WPA2_WPS }
