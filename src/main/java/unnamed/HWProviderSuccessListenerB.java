/*
 * Like HWProviderSuccessListener, keeps the HWProvider given at construction in a final field,
 * typed as an OnSuccessListener.
 */
package unnamed;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class HWProviderSuccessListenerB implements OnSuccessListener {

    private final HWProvider provider;

    public HWProviderSuccessListenerB(HWProvider provider) {
        this.provider = provider;
    }

}
