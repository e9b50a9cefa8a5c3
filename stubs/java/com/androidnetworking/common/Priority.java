// Stand-in for Fast Android Networking's Priority (the library is not served by any registry here).
// Accepted by the download builder; requests here are not reordered by it.
package com.androidnetworking.common;

/**
 * The library's Priority also has LOW, HIGH and IMMEDIATE; this stub has only MEDIUM.
 */
public enum Priority {
    MEDIUM
}
