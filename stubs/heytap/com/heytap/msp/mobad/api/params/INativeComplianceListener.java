// Stand-in for the HeyTap (OPPO) mobile ad SDK: what a compliance view reports
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeComplianceListener {
    void onClick(View view);

    void onClose();
}
