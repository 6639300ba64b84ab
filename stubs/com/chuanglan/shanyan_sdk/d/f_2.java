// Stand-in for the Chuanglan Shanyan one-click login SDK (com.chuanglan.shanyan_sdk), which is not served.
// The repo holds the one-click flow itself; only these two SDK types are referenced from it.
package com.chuanglan.shanyan_sdk.d;

/** HTTP method of the SDK's requests (named f in the SDK, f_2 in this repo). */
public enum f_2 {
    GET, POST
}
