// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry):
// ReverseGeoCodeResult, the address found for a point (see GeoCoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
