/* Stand-in for the WeChat share SDK's media object type (a messaging app that isn't here). */
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
