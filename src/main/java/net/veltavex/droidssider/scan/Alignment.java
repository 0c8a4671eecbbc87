package net.veltavex.droidssider.scan;

/**
 * How a trace's markers line up with the plot: not at all, centred on their value, or bordering
 * it.
 */
public enum Alignment { NONE, CENTERED, BORDERING }
