package app.media;

import java.util.UUID;

/** DRM scheme ids: COMMON is the common PSSH system id (1077efec-c0b2-4d02-ace3-3c1e52e2fb4b). */
public final class DrmUuids {
    public static final UUID COMMON = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);

    private DrmUuids() {
    }
}
