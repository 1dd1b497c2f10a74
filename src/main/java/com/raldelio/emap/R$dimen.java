package com.raldelio.emap;

/**
 * No dimension constants are declared; nothing in this group is referenced by name.
 */
public final class R$dimen {
}
