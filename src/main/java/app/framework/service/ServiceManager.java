package app.framework.service;

import app.base.service.ServiceLocator;

/**
 * The settings tables under the name the welfare views use: the one ServiceLocator.
 */
public final class ServiceManager {
    public static final ServiceLocator INSTANCE = ServiceLocator.INSTANCE;

    private ServiceManager() {
    }
}
