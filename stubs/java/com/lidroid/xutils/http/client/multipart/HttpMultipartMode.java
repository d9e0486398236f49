// Stand-in for xUtils 2's multipart mode: names Apache httpmime's modes.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
    BROWSER_COMPATIBLE
}
