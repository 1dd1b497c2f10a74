package com.raldelio.emap;

public final class R {
}
