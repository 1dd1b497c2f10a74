package com.raldelio.emap;

/**
 * Empty; MapActivity inflates its options menu from a literal id.
 */
public final class R$menu {
}
