package com.raldelio.emap;

public final class R$styleable {
    /**
     * Attribute ids; their order sets the index used to read styled attributes.
     */
    public static final int[] attrs={ 2130771968, 2130771969, 2130771970 };
}
