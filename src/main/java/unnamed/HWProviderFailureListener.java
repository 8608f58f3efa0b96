/*
 * Holds an HWProvider, fixed once at construction in a final field, inside a Huawei tasks failure
 * listener.
 */
package unnamed;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnFailureListener;

public final class HWProviderFailureListener implements OnFailureListener {

    private final HWProvider provider;

    public HWProviderFailureListener(HWProvider provider) {
        this.provider = provider;
    }

}
