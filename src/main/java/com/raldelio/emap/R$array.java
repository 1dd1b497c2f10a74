package com.raldelio.emap;

/**
 * Generated array ids; each value must equal the id the build assigns.
 */
public final class R$array {
    public static final int UMageList=2130968578;
    public static final int UMgenderList=2130968579;
}
