/*
 * Holds the crash filter, header providers, extra parameters and several callback lists, which
 * SdkState shares as one instance. Getters hand back the live collections rather than copies, so
 * callers change registry state directly.
 */
package app.crash.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.u.nr.fx_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
    private Map<fx_2, List<HeaderProvider>> headerProviders;
    private Map<String, String> extraParams;

    /**
     * The four lists are copy-on-write, so one thread may iterate while another adds. The two maps
     * are plain HashMaps with no such guarantee.
     */
    private final List<Object> interceptors;
    private final List<Object> listeners;
    private final List<Object> observers;
    private final List<Object> pendingEvents;
    private CrashFilter crashFilter;

    public CallbackRegistry() {
        headerProviders = new HashMap<>();
        extraParams = new HashMap<>();

        interceptors = new CopyOnWriteArrayList<>();
        listeners = new CopyOnWriteArrayList<>();
        observers = new CopyOnWriteArrayList<>();
        pendingEvents = new CopyOnWriteArrayList<>();
        crashFilter = null;
    }

    @Nullable
    public CrashFilter getCrashFilter() {
        return crashFilter;
    }

    @NonNull
    public List<Object> getListeners() {
        return listeners;
    }

    @NonNull
    public List<Object> getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Returns null when no list is stored for the given scene code.
     */
    @Nullable
    public List<HeaderProvider> getHeaders(final fx_2 sceneCode) {
        return headerProviders.get(sceneCode);
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Null is accepted and puts the filter back to its state right after construction, where
     * getCrashFilter returns null.
     */
    public void setCrashFilter(CrashFilter filter) {
        crashFilter = filter;
    }

    /**
     * Copies every entry in, overwriting values for keys already present. A null map throws
     * NullPointerException.
     */
    public void addExtraParams(Map<? extends String, ? extends String> params) {
        this.extraParams.putAll(params);
    }
}
