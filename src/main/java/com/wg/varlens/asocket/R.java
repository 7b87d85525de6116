package com.wg.varlens.asocket;

public final class R {

    private R() {}
}
