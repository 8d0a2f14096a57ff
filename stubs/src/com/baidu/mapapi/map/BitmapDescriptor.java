// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one draws
// with native code and Baidu's map tiles): BitmapDescriptor, the image of a marker
// (a drawable resource of the app).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
