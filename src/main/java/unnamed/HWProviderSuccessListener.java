/*
 * Holds an HWProvider, fixed once at construction in a final field, inside a Huawei tasks success
 * listener.
 */
package unnamed;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class HWProviderSuccessListener implements OnSuccessListener {

    private final HWProvider provider;

    public HWProviderSuccessListener(HWProvider provider) {
        this.provider = provider;
    }

}
