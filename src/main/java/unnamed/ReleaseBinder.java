/*
 * Binder handed to clients of the release service; it holds the service and adds no methods of its
 * own.
 */
package unnamed;

import android.os.Binder;

import com.ximalaya.subting.android.service.ResourceReleaseService;

public class ReleaseBinder extends Binder {

    final ResourceReleaseService service;

    public ReleaseBinder(ResourceReleaseService service) {
        this.service = service;
    }

}
