/*
 * Holds string ad keys in three nested groups; as interface fields they are implicitly public
 * static final constants.
 */
package com.jalnoren.plugin.babybusad.constant;

public interface AdKeys {
    interface Alternate {
        String alternateId = "F3CAB82FDF30AA4B0E6D61BC6C51B120";
        String alternateExtraId = "E3AD2F4985FF242604FC2289FEE6112B";
    }

    interface Fallback {
        String fallbackId = "D50AE11F34A56F11A2DA2222343BC43B";
    }

    interface Quaternary {
        String quaternaryId = "1080D3BCC7E20FBA60825F23E77C6101";
    }
}
