// Stand-in for the AMap SDK's AMapException.
package com.amap.api.maps;

public class AMapException extends Exception {
}
