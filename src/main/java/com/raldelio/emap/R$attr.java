package com.raldelio.emap;

/**
 * No attribute constants; only the styleable array below lists attribute ids.
 */
public final class R$attr {
}
