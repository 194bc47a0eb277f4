package com.ximalaya.subting.android;

public final class R {
}
