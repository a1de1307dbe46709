package app.render;

import java.util.HashMap;

import app.render2.RenderHelper;

/**
 * The licence request side of a DRM session (MultiTypeHolder.createRequest): the default licence
 * server, the forced one, the data source settings the requests go through (RenderHelper(7):
 * connect and read timeouts), and the request headers, changed under the map's lock.
 */
public final class ExchangeTracker {
    public final String defaultLicenseUrl;
    public final String licenseUrl;
    public final RenderHelper dataSource;
    public final HashMap<String, String> headers = new HashMap<>();

    public ExchangeTracker(String defaultLicenseUrl, String licenseUrl, RenderHelper dataSource) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.licenseUrl = licenseUrl;
        this.dataSource = dataSource;
    }
}
