/*
 * A single mutable slot for a MediationInitConfig.
 */
package mediation;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;

public final class InitHolder {
    public MediationInitConfig config;
}
