package kr.co.belrolor.ebook.data.remote.model.drm;

import kr.co.belrolor.ebook.sync.object.AResultBase;

/**
 * Licence reply: on success the DRM licence and the rental period it covers.
 */
public class ResLicenseDRM extends AResultBase {
    public String license;
    public String rentStartDate;
    public String rentEndDate;
}
