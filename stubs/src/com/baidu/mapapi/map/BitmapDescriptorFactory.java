// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one draws
// with native code and Baidu's map tiles): BitmapDescriptorFactory, which makes
// marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
