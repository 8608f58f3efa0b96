/*
 * Like HWProviderFailureListener, keeps the HWProvider given at construction in a final field,
 * typed as an OnFailureListener.
 */
package unnamed;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnFailureListener;

public final class HWProviderFailureListenerB implements OnFailureListener {

    private final HWProvider provider;

    public HWProviderFailureListenerB(HWProvider provider) {
        this.provider = provider;
    }

}
