// Stand-in for the AMap search SDK (not served by a registry): no map service here, so every
// search answers on the main thread with an empty result and the code NO_SERVICE (-1).
package com.amap.api.services.route;

public class DriveRouteResult {
}
