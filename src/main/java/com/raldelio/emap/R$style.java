package com.raldelio.emap;

/**
 * No style constants are declared; nothing in this group is referenced by name.
 */
public final class R$style {
}
