/*
 * Checks that RestTimeLoader takes the default rest time from the stub server. It waits for
 * RestTimeHelper's default-load flag to turn false, then reads a use time of "40".
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.restcheck.RestTimeLoader;
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper;

import org.junit.Test;

/** Job 12: the default rest time from stubs/server, loaded once. */
public class RestTimeLoaderTest extends AppTestBase {

    @Test
    public void theServersDefaultUseTimeIsTakenOnce() throws Exception {
        RestTimeLoader.INSTANCE.loadRestTime();
        await(() -> !RestTimeHelper.isLoadDefaultRestTime());
        assertEquals("40", RestTimeHelper.getUseTime());
    }
}
