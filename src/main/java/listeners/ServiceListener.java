package listeners;

import android.app.Service;

import app.euc.BleConnection;

/** Ties a wheel adapter to the service that owns its connection. */
public final class ServiceListener implements BleConnection.BaseListener {
    private final Service service;

    public ServiceListener(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
