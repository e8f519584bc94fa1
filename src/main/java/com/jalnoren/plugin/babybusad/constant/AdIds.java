/*
 * Holds string ad identifiers in three nested groups of id, alt and extra values. Interface fields
 * are implicitly public static final, so callers read them as constants, for example
 * AdIds.Primary.primaryId.
 */
package com.jalnoren.plugin.babybusad.constant;

public interface AdIds {
    interface Primary {
        String primaryId = "D38F6CAAE_B473_7B44_409F_26855947A3DC";
        String primaryAltId = "Y982F29C8_E1E6_ABB4_FA1F_9C524878E429";
        String primaryExtraId = "N967BFF16_FCC9_E9FB_85A4_ED68CDDCA7DF";
    }

    interface Secondary {
        String secondaryId = "4a488a42-3766-4d29-8757-658d00841dd5";
        String secondaryAltId = "bccced08-250d-4233-a56c-023ea9e63e6c";
        String secondaryExtraId = "1b98510d-6364-4798-b068-1dfe248c6b18";
    }

    interface Tertiary {
        String tertiaryId = "1dd79298-d3d7-44e0-b230-68dc3917c2d9";
        String tertiaryAltId = "5397d41e-1b1d-4737-96bd-9e0512a8dbf8";
        String tertiaryExtraId = "4bd6e8d7-67ff-4bbd-9ab8-d5c2b84dacb3";
    }
}
