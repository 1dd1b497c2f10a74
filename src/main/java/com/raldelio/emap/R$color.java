package com.raldelio.emap;

/**
 * No colour constants are declared; nothing in this group is referenced by name.
 */
public final class R$color {
}
