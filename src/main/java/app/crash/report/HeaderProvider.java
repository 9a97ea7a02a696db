/*
 * Supplies extra headers for a scene code, or null when it has none.
 */
package app.crash.report;

import androidx.annotation.Nullable;

import com.bytedance.u.nr.fx_2;

import java.util.Map;

public interface HeaderProvider {
    @Nullable
    Map<? extends String, ? extends String> getHeadersFor(final fx_2 sceneCode);
}
