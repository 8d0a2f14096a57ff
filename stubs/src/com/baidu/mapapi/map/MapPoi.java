// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one draws
// with native code and Baidu's map tiles): MapPoi, a point of interest shown on the
// map. The stand-in map shows none, so onMapPoiClick is never called.
package com.baidu.mapapi.map;

public class MapPoi {
}
