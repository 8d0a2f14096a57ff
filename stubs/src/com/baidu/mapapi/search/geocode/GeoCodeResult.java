// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry):
// GeoCodeResult, the answer of an address-to-point search (the app never asks one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
