package com.FENNOTIA.listen;

public final class R {
}
